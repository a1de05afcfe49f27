// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the hook holder (j.f in the SDK) used when a task has a request context.
package com.bytedance.sdk.openadsdk.j;

/** Connect and read timeout hooks for tasks serving a request; null (unset) unless set. */
final class f_2 {

    private static final f_2 INSTANCE = new f_2();

    volatile c_2 connectTimeout;
    volatile c_2 readTimeout;

    static f_2 a() {
        return INSTANCE;
    }

    c_2 b() {
        return connectTimeout;
    }

    c_2 c() {
        return readTimeout;
    }
}
