/*
 * Lists knowledge items in the newscontent row layout. Each row shows the title, and shows the
 * image and time only when the item has them. updateZhishi replaces or appends the list and
 * refreshes it. Row views are recycled through a tag holder.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.Zhishi;

import java.util.ArrayList;
import java.util.List;

public class ZhishiAdapter extends BaseAdapter {

    List<Zhishi> items = new ArrayList<>();
    Context context;

    public ZhishiAdapter(Context context){
        this.context = context;
    }

    /**
     * A null list leaves the current items unchanged in both modes, though the view is still
     * notified.
     */
    public void updateZhishi(List<Zhishi> items, boolean reset){
        if(reset){
            if(items!=null){
                this.items.clear();
                this.items.addAll(items);
            }
        }else {
            if(items!=null){
                this.items.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhishiViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.newscontent, parent, false);
            holder = new ZhishiViewHolder();
            holder.image = convertView.findViewById(R.id.iv_photo_newscontent);
            holder.titleView = convertView.findViewById(R.id.tv_title_newscontent);
            holder.timeView = convertView.findViewById(R.id.tv_time_newscontent);
            convertView.setTag(holder);
        }else{
            holder = (ZhishiViewHolder)convertView.getTag();
        }
        Zhishi item = (Zhishi)getItem(position);
        // Both branches set visibility, so a recycled row that showed an image hides it for an
        // item without one. The same holds for the time view below.
        if(item.getBitmap()==null){
            holder.image.setVisibility(View.GONE);
        }else{
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageBitmap(item.getBitmap());
        }
        if(item.getTime()==null){
            holder.timeView.setVisibility(View.GONE);
        }else{
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(item.getTime());
        }
        holder.titleView.setText(item.getTitle());
        return convertView;
    }

    class ZhishiViewHolder{
        ImageView image;
        TextView titleView;
        TextView timeView;
    }
}
