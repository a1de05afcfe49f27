package com.zenritia.find.subway.free.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, or toasts of a given duration (Toast.LENGTH_SHORT 0, Toast.LENGTH_LONG 1).
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
