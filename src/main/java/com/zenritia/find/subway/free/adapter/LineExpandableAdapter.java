/*
 * Feeds an expandable list with one group per route segment name and, under each, the station
 * names in order. Group rows show the name next to a started frame animation. Each child row draws
 * a LineView whose ends are marked at the first and last station and whose color depends on the
 * group index. Both row kinds are inflated fresh on every call.
 */
package com.zenritia.find.subway.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.view.LineView;

public class LineExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Index-aligned with groupNames: childNames[g] lists the stations of group g.
     */
    private String[][] childNames;
    private String[] groupNames;

    public LineExpandableAdapter(Context context, String[][] childNames,
                                 String[] groupNames) {
        this.context = context;
        this.childNames = childNames;
        this.groupNames = groupNames;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNames[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(
                R.layout.textview_result, parent, false);

        Log.i("childPosition", childPosition + "    "
                + getChild(groupPosition, childPosition));
        LineView lineview = convertView.findViewById(R.id.lineView1);
        TextView tv = convertView.findViewById(R.id.tv_station_textviewresult);

        // First child marks the start end and last child marks the finish end; middle children get
        // no setEnds call. In a one-station group, position 0 is both first and last, and the
        // first branch wins, so only the start end is marked.
        if (childPosition == 0) {
            lineview.setEnds(true, false);
        } else if (childPosition == childNames[groupPosition].length - 1) {
            lineview.setEnds(false, true);
        }
        // Only groups 0 to 3 get a color, for example group 1 gets 0xFF668899. Group 4 and later
        // keep the LineView's default color.
        if (groupPosition == 0)
            lineview.setLineColor(Color.MAGENTA);
        else if (groupPosition == 1)
            lineview.setLineColor(0xFF668899);
        else if (groupPosition == 2)
            lineview.setLineColor(Color.CYAN);
        else if (groupPosition == 3)
            lineview.setLineColor(Color.GREEN);
        tv.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childNames[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.result_line,
                parent, false);

        TextView textView = convertView.findViewById(R.id.tv_result_line);
        ImageView imageView = convertView.findViewById(R.id.iv_dong_resultline);
        // The cast requires the image in result_line to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                .getDrawable();
        animationDrawable.start();
        textView.setText(groupNames[groupPosition]);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and can change when the data changes, so they are declared
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
