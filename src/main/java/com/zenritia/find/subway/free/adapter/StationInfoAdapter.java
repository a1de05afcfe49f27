/*
 * Shows station info rows, where some rows are line-name headers and the rest are stations.
 * updateStations replaces or appends the list. getView reuses one TextView per row through a tag
 * holder and styles it by the item's isLineName flag.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.StationInfoBean;

import java.util.ArrayList;
import java.util.List;

public class StationInfoAdapter extends BaseAdapter {

    List<StationInfoBean> stations = new ArrayList<>();

    Context context;

    public StationInfoAdapter(Context context){
        this.context = context;
    }

    /**
     * A null list is ignored in both modes, but the view is still refreshed.
     */
    public void updateStations(List<StationInfoBean> stations, boolean reset){
        if(reset){
            if(stations!=null){
                this.stations.clear();
                this.stations.addAll(stations);
            }
        }else if(stations!=null){
            this.stations.addAll(stations);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationInfoViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.stationinfocontent, parent, false);
            holder = new StationInfoViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_title_newscontent);
            convertView.setTag(holder);
        }else{
            holder = (StationInfoViewHolder) convertView.getTag();
        }
        StationInfoBean station = (StationInfoBean)getItem(position);
        // Each branch sets background, text size and color together, so a recycled row that was a
        // header loses that style when it shows a station. Headers get the dark primary
        // background, 20sp white text. Stations get a transparent background, 16sp dark gray text.
        if(station.isLineName()){
            holder.nameView.setBackgroundColor(holder.nameView.getResources().getColor(R.color.colorPrimaryDark));
            holder.nameView.setTextSize(20);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.white));
        }else{
            holder.nameView.setBackgroundColor(holder.nameView.getResources().getColor(android.R.color.transparent));
            holder.nameView.setTextSize(16);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.darkgray));
        }
        holder.nameView.setText(station.getTitle());
        return convertView;
    }

    class StationInfoViewHolder{


        TextView nameView;


    }
}
