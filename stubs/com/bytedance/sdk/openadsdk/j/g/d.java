// Stand-in for an internal class of the Pangle ad SDK (its video cache), named as a_2 names it:
// small helpers.
package com.bytedance.sdk.openadsdk.j.g;

import android.os.Handler;
import android.os.Looper;

/** Range header values and main-thread posting. */
public final class d {

    private d() {
    }

    /**
     * The Range value for bytes start..end (inclusive): "bytes=start-end", or "bytes=start-" when
     * end is not set (negative); null when no range is asked (start negative).
     */
    public static String a(int start, int end) {
        if (start < 0) {
            return null;
        }
        return "bytes=" + start + "-" + (end < 0 ? "" : String.valueOf(end));
    }

    /** Runs r on the main thread, later. */
    public static void b(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
