/*
 * Row holder for BaseViewHolderAdapter. The constructor inflates the layout and stores itself as
 * the root's tag. obtain either creates a new holder or recovers the tagged one from a recycled
 * view and updates its position. findView caches child views by id so each id is looked up once
 * per row.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private View root;
    private SparseArray<View> views;
    private int position;

    public ViewHolder(Context context, int layoutId, ViewGroup container, int position){
        root = LayoutInflater.from(context).inflate(layoutId, container, false);
        views = new SparseArray<>();
        this.position = position;
        root.setTag(this);
    }

    /**
     * A non-null convertView must carry a ViewHolder tag, or the cast throws ClassCastException.
     */
    public static ViewHolder obtain(Context context, View convertView, int layoutId, ViewGroup container, int position){
        if(convertView == null){
            return new ViewHolder(context, layoutId, container, position);
        }else{
            ViewHolder holder = (ViewHolder)convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public View getRoot() {
        return root;
    }

    public <T extends View> T findView(int viewId){
        View v = views.get(viewId);
        // A missing id caches null, so later calls search the root again.
        if(v==null){
            v = root.findViewById(viewId);
            views.put(viewId, v);
        }
        // Unchecked cast: the caller's target type must match the real view type, or the exception
        // appears at the caller's assignment.
        return (T)v;
    }

    public ViewHolder setText(int viewId, String text){
        ((TextView)findView(viewId)).setText(text);
        return this;
    }


}
