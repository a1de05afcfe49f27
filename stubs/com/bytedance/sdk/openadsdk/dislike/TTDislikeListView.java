// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.dislike.TTDislikeListView): the
// list a custom dislike dialog must use for its reasons.
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A plain ListView, made from layout XML. */
public class TTDislikeListView extends ListView {

    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
