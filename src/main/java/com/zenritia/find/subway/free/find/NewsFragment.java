/*
 * Runs a news tab with two lists and two "more" buttons. onCreateView only finds the views; rows
 * and click handling arrive when a caller invokes reloadForCity with a city code. That call loads
 * the repository's name tables for the city, puts a new adapter on the zhishi list, fills it with
 * at most four entries and then wires taps to NewsActivity or MoreNewsTitleActivity. Every target
 * learns which list was used from the "code" extra: 1 for the zhishi list, 0 for the gonggao list.
 */
package com.zenritia.find.subway.free.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.activity.MoreNewsTitleActivity;
import com.zenritia.find.subway.free.activity.NewsActivity;
import com.zenritia.find.subway.free.adapter.ZhishiAdapter;
import com.zenritia.find.subway.free.data.Zhishi;
import com.zenritia.find.subway.free.store.NewsRepository;

import java.util.List;

public class NewsFragment extends androidx.fragment.app.Fragment {
    ListView gonggaoList;
    ListView zhishiList;
    /**
     * Null until reloadForCity runs, and loadZhishi uses it directly, so loadZhishi must only be
     * reached through reloadForCity.
     */
    ZhishiAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        zhishiList = view.findViewById(R.id.lv_zhishi_news);
        gonggaoList = view.findViewById(R.id.lv_gonggao_news);
        moreGonggaoButton = view.findViewById(R.id.more_gonggao_news);
        moreZhishiButton = view.findViewById(R.id.more_zhishi_news);

        return view;
    }

    private void loadZhishi() {
        List<Zhishi> list = NewsRepository.getZhishiList();
        // the overview shows only the first four entries
        if(list.size() > 3){
            List<Zhishi> ls = list.subList(0, 4);
            adapter.updateZhishi(ls, false);
        } else {
            adapter.updateZhishi(list, false);
        }
        // Runs after the rows are set, so the listeners are bound again on every reload. Each
        // setter replaces the earlier listener instead of adding another one.
        bindListeners();
    }
    /**
     * Does nothing when getActivity() returns null. loadSources must run before loadZhishi, because
     * getZhishiList reads the names it sets. A fresh adapter is made on each call, so rows from an
     * earlier city are not kept.
     */
    public void reloadForCity(int city) {
        if(getActivity() != null){
            NewsRepository.loadSources(city);
            adapter = new ZhishiAdapter(getActivity());
            zhishiList.setAdapter(adapter);
            loadZhishi();
        }
    }

    private void bindListeners(){
        zhishiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsActivity.class);
                intent.putExtra("code", 1);
                // The position counts rows of the trimmed list, which is a prefix of the full
                // list, so index 2 here is also index 2 in getZhishiList.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        gonggaoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsActivity.class);
                // Code 0 marks the gonggao list. The position is the tapped row as this list shows
                // it.
                intent.putExtra("code", 0);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        moreGonggaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only the list kind is sent, with no position, unlike the row taps.
                intent.putExtra("code", 0);
                intent.setClass(getActivity(), MoreNewsTitleActivity.class);
                startActivity(intent);
            }
        });

        moreZhishiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("code", 1);
                intent.setClass(getActivity(), MoreNewsTitleActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Assigned in onCreateView and read only in bindListeners, so they are non-null whenever
     * listeners are bound.
     */
    Button moreGonggaoButton;
    Button moreZhishiButton;

    /**
     * These three overrides only delegate to the superclass and add no setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
