/*
 * Binds each string item into the item_search_tv_title TextView of the given layout, which must
 * contain that id.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;

import com.zenritia.find.subway.free.R;

import java.util.List;

public class StringItemAdapter extends BaseViewHolderAdapter<String> {


    public StringItemAdapter(Context context, List<String> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        holder.setText(R.id.item_search_tv_title, items.get(position));
    }

}
