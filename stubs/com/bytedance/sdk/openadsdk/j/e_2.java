// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the global flags (j.e in the SDK).
package com.bytedance.sdk.openadsdk.j;

/** Global switches, off until set. */
final class e_2 {

    /** Send Cache-Control: no-cache with every request. */
    static volatile boolean f;

    /** Progress reports: 1 for every task, 2 for type-1 tasks only, anything else none. */
    static volatile int g;

    private e_2() {
    }
}
