// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// an HTTP request.
package com.bytedance.sdk.openadsdk.j.e;

import java.util.Map;

/** An HTTP request for the client j.e.b. */
public class f {
    /** Method: 0 GET, 4 HEAD. */
    public int a;
    /** URL. */
    public String b;
    /** Connect and read timeouts in ms; 0 keeps the default. */
    public int c;
    public int d;
    /** Headers. */
    public Map<String, String> e;
}
