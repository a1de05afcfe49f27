/*
 * Shows an ad dislike dialog as a list of feedback choices and reports the chosen one to a caller.
 * The constructor flattens the nested filter words into one list. That list backs
 * FilterWordAdapter, which onCreate attaches to the list view in the custom layout. A tap closes
 * the dialog and passes the tapped word to the listener set through setListener, or passes null if
 * the item cannot be read.
 */
package com.zenritia.find.subway.free.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.zenritia.find.subway.free.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    private DislikeListener listener;

    /**
     * Flat list built once in the constructor; it is never null, because flattenWords always
     * returns a list.
     */
    final List<FilterWord> filterWords;

    public DislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenWords(filterWords);
    }

    /**
     * Recursively replaces every word that has second-level options with those options, keeping
     * only leaf words. Example: [A with options [B, C], D] becomes [B, C, D]. A null list, or null
     * options, gives an empty list.
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords){
        List<FilterWord> filters = new ArrayList<>();
        if(filterWords!=null) {
            for (FilterWord word : filterWords) {
                if (word.hasSecondOptions()) {
                    filters.addAll(flattenWords(word.getOptions()));
                } else {
                    filters.add(word);
                }
            }
        }
        return filters;
    }

    public void setListener(DislikeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * Tells the SDK base class which list view id in the layout is the dislike list.
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, even when no listener is set.
                dismiss();
                if(listener!=null){
                    FilterWord selected = null;
                    try{
                        // A failed read or cast is swallowed, so onSelected can receive null and
                        // must handle it.
                        selected = (FilterWord) parent.getAdapter().getItem(position);
                    }catch(Throwable ignored){}
                    listener.onSelected(selected);
                }
            }
        });
    }

    public interface DislikeListener{
        void onSelected(FilterWord selected);
    }

    class FilterWordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return filterWords==null? 0: filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords==null? null: filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord)getItem(position);
            // A new TextView is built for every row and convertView is ignored, so rows are not
            // recycled.
            TextView item = new TextView(getContext());
            item.setPadding(40,40,40,40);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setText(filterWord.getName());
            return item;
        }

    }
}
