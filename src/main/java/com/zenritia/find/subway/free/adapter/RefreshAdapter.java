/*
 * Abstract list adapter that owns a growable item list and an inflater built from the
 * constructor's context. Subclasses only supply getView.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshAdapter<T> extends BaseAdapter {


    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    public RefreshAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reset clears the list before appending; otherwise items are added to the end. The argument
     * must not be null, because ArrayList.addAll throws NullPointerException on null.
     */
    public void updateItems(List<T> items, boolean reset){
        // Recreates the list in case a subclass has set the protected field to null.
        if(this.items == null){
            this.items = new ArrayList<>();
        }
        if(reset){
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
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

}
