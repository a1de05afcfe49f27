// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// a task's listener.
package com.bytedance.sdk.openadsdk.j.d;

import com.bytedance.sdk.openadsdk.j.l;

/** Hears a task's progress, on the main thread. */
public interface a {
    void a(l task, int percent);
}
