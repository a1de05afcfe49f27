/*
 * Lists station names for a trip, marking one selected station with a bell icon and coloring the
 * stations after it red. Items come from RefreshAdapter.updateItems. setSelectedPosition moves the
 * mark and redraws every row.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritia.find.subway.free.R;

public class NotifyAdapter extends RefreshAdapter<String> {

    /**
     * -1 means no station is selected.
     */
    int selectedPosition;



    public NotifyAdapter(Context context, int selectedPosition) {
        super(context);
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_list_content, parent, false);
            holder = new NotifyViewHolder();
            holder.textView = convertView.findViewById(R.id.tv_station_textviewresult);
            holder.bellIcon = convertView.findViewById(R.id.iv_huoche_notifycontent);
            convertView.setTag(holder);
        }else{
            holder = (NotifyViewHolder) convertView.getTag();
        }
        String name = getItem(position);

        // Both branches set visibility, so a recycled row never keeps a bell from another
        // position.
        if(selectedPosition!=-1 && position == selectedPosition){
            holder.bellIcon.setVisibility(View.VISIBLE);
        }else{
            holder.bellIcon.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(name);
        // Example with selectedPosition 2: rows 0 to 2 are black, and rows 3 and after are red.
        // With -1, every row is black.
        if(selectedPosition!=-1 && position > selectedPosition){
            holder.textView.setTextColor(Color.RED);
        }else{
            holder.textView.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    class NotifyViewHolder{
        TextView textView;
        ImageView bellIcon;
    }
}
