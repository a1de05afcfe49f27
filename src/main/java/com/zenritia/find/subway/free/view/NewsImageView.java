package com.zenritia.find.subway.free.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One image of a notice, added below its text by NewsActivity.
 */
public class NewsImageView extends ImageView {

    public NewsImageView(Context context) {
        super(context);
    }
}
