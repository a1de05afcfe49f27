/*
 * Shows every line from SubwayStations.StationsBJ with its stations in one scrolling list and
 * opens a station detail screen when a station is tapped. Once the view exists, onViewCreated
 * makes an adapter and fills it from the static station table and the xianluBJ string array,
 * putting a header row before each line's stations. Header rows ignore taps. Station rows start
 * StationInfoActivity with the station's title under the "name" extra.
 */
package com.zenritia.find.subway.free.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.activity.StationInfoActivity;
import com.zenritia.find.subway.free.adapter.StationInfoAdapter;
import com.zenritia.find.subway.free.data.StationInfoBean;
import com.zenritia.find.subway.free.data.SubwayStations;

import java.util.ArrayList;

public class StationListFragment extends androidx.fragment.app.Fragment {
    ListView stationList;
    StationInfoAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_2, container, false);

        // The station list reuses the lv_gonggao_news id, here looked up in the fragment_news_2
        // layout.
        stationList = view.findViewById(R.id.lv_gonggao_news);
        moreGonggaoButton = view.findViewById(R.id.more_gonggao_news);
        moreZhishiButton = view.findViewById(R.id.more_zhishi_news);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filling runs here and not in onCreateView so that stationList is already assigned. It
        // runs again each time the view is recreated, building a new adapter and new rows.
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new StationInfoAdapter(getActivity());
        stationList.setAdapter(adapter);
        loadStations();
    }

    /**
     * Index of each header row in the flat list. Example: lines of 3 and 2 stations give headers
     * at 0 and 4, with stations at 1 to 3 and 5 to 6.
     */
    private ArrayList<Integer> lineHeaderPositions = new ArrayList<>();

    // builds a flat list: each line name header followed by its stations
    private void loadStations(){
        ArrayList<StationInfoBean> stations = new ArrayList<StationInfoBean>();
        // Cleared first so a rebuild does not append a second set of positions.
        lineHeaderPositions.clear();
        for(int i = 0; i < SubwayStations.StationsBJ.length; i++){
            // xianluBJ needs at least one entry per line in StationsBJ, with entry i naming line
            // i, or the index throws ArrayIndexOutOfBoundsException. The array is fetched again on
            // every outer pass.
            stations.add(new StationInfoBean(getResources().getStringArray(R.array.xianluBJ)[i], true));
            // size() - 1 is the index of the header just added.
            lineHeaderPositions.add(stations.size()-1);
            for(int j = 0; j < SubwayStations.StationsBJ[i].length; j++){
                stations.add(new StationInfoBean(SubwayStations.StationsBJ[i][j], false));
            }
        }
        adapter.updateStations(stations, true);
        bindListeners();
    }

    private void bindListeners(){
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position indexes the flat list built in loadStations, so a header is
                // recognised by its flag and ignored.
                if(((StationInfoBean) adapter.getItem(position)).isLineName()){
                    return;
                }
                Intent intent = new Intent();
                // A station row's title is the raw StationsBJ entry, and that string is what the
                // detail screen receives.
                intent.putExtra("name", ((StationInfoBean) adapter.getItem(position)).getTitle());
                intent.setClass(getActivity(), StationInfoActivity.class);
                startActivity(intent);
            }
        });

        // Both callbacks are empty, so scrolling triggers nothing. The call only replaces any
        // earlier scroll listener.
        stationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    Button moreGonggaoButton;
    Button moreZhishiButton;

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
