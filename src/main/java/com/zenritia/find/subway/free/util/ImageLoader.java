package com.zenritia.find.subway.free.util;

import android.widget.ImageView;

/**
 * Loads a remote image into a view with Universal Image Loader, which MyApp initialises.
 */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
    }
}
