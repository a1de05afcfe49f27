package com.zenritia.find.subway.free.data;

import android.graphics.Bitmap;

/**
 * A subway tip or fare rule. Time and bitmap may be null; the list then hides them.
 */
public class Zhishi {

    private String title;
    private String time;
    private Bitmap bitmap;

    public Zhishi(String title, String time, Bitmap bitmap) {
        this.title = title;
        this.time = time;
        this.bitmap = bitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
