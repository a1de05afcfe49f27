// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the HTTP client.
package com.bytedance.sdk.openadsdk.j.e;

import java.io.IOException;

/** Sends a request and returns its response. */
public interface b {
    a a(f request) throws IOException;
}
