/*
 * Lists news titles with the view-holder pattern. updateNews either replaces or appends the
 * backing list and refreshes the view. getView inflates newscontent once per recycled row, keeps
 * its three views in a tag, and binds only the title. The time view is always hidden.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.News;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    List<News> newsList = new ArrayList<>();
    boolean showImage = false;
    Context context;

    public NewsAdapter(Context context){
        this.context = context;
    }

    /**
     * With replace set, a null list leaves the current items in place. In both modes null is
     * ignored, yet the adapter is still notified.
     */
    public void updateNews(List<News> news, boolean replace){
        if(replace){
            if(news!=null){
                this.newsList.clear();
                this.newsList.addAll(news);
            }
        }else {
            if(news!=null){
                this.newsList.addAll(news);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.newscontent, parent, false);
            holder = new NewsViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.iv_photo_newscontent);
            holder.titleView = convertView.findViewById(R.id.tv_title_newscontent);
            holder.timeView = convertView.findViewById(R.id.tv_time_newscontent);
            convertView.setTag(holder);
        }else{
            holder = (NewsViewHolder)convertView.getTag();
        }
        News news = (News)getItem(position);
        // The thumbnail is hidden only while showImage is false; no branch here makes it visible.
        if(!showImage){
            holder.thumbnail.setVisibility(View.GONE);
        }
        holder.timeView.setVisibility(View.GONE);

        Log.i("ada", news.getTitle());
        // The title is shown behind a fixed two-character prefix.
        holder.titleView.setText("\ufffd\ufffd"+news.getTitle());
        return convertView;
    }

    class NewsViewHolder{
        ImageView thumbnail;
        TextView titleView;
        TextView timeView;
    }
}
