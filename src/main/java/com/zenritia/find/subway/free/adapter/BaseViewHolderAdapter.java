/*
 * Base list adapter that pairs each row with a ViewHolder. getView gets a reused or newly inflated
 * holder from ViewHolder.obtain, then hands it to the subclass's bindView together with the
 * position.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {


    protected Context context;
    /**
     * Must not be null, because getCount calls size() on it directly.
     */
    protected List<T> items;
    protected int layoutId;

    public BaseViewHolderAdapter(Context context, List<T> items, int layoutId){
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse only works when convertView was produced by this same path, since obtain reads its
        // ViewHolder from the view's tag.
        ViewHolder holder = ViewHolder.obtain(context, convertView, layoutId, parent, position);
        bindView(holder, position);
        return holder.getRoot();
    }

    public abstract void bindView(ViewHolder holder, int position);

}
