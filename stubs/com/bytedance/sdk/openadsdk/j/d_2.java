// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the default hook holder (j.d in the SDK), used when a task has no request context.
package com.bytedance.sdk.openadsdk.j;

/** Default connect and read timeout hooks; null (unset) unless set. */
final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    volatile c_2 connectTimeout;
    volatile c_2 readTimeout;

    static d_2 c() {
        return INSTANCE;
    }

    c_2 a() {
        return connectTimeout;
    }

    c_2 b() {
        return readTimeout;
    }
}
