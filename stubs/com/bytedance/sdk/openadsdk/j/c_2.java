// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// a hook (j.c in the SDK).
package com.bytedance.sdk.openadsdk.j;

/** Gives a timeout in ms for a cache key; 0 keeps the HTTP client's default. */
interface c_2 {
    int a(String key);
}
