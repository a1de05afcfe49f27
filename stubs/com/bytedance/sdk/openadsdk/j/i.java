// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the request context of a task, with only what a_2 reads.
package com.bytedance.sdk.openadsdk.j;

/** The request a task serves. */
final class i {

    /** The request's kind; a is the task type. */
    final a c_3;

    i(int type) {
        c_3 = new a(type);
    }

    static final class a {
        final int a;

        a(int type) {
            this.a = type;
        }
    }

    /** A request header: a is the name, b the value. */
    public static final class b {
        public final String a;
        public final String b;

        public b(String name, String value) {
            this.a = name;
            this.b = value;
        }
    }
}
