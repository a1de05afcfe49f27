// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// the target a task fetches.
package com.bytedance.sdk.openadsdk.j;

/** A task's target; its listener gets it with each progress report. */
public class l {

    /** One address of the target: a is the URL, b the cache key handed to the timeout hooks. */
    public static final class a {
        public final String a;
        public final String b;

        public a(String url, String key) {
            this.a = url;
            this.b = key;
        }
    }
}
