/*
 * Converts the current display's pixel width and height to dp by dividing by the density from the
 * context's resources.
 */
package com.zenritia.find.subway.free.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in dp.
 */
public class DisplayUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Float division, so 1080 px at density 3.0 gives 360.0 dp.
        return dm.widthPixels / dm.density;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}
