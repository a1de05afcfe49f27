/*
 * Station search screen. The whole station list from StationPosition.stationsAllBj is copied into
 * allStations, a fixed list of popular names feeds the tips adapter, and both adapters are handed
 * to the SearchView. As the user types, onRefreshAutoComplete refills the suggestion list with at
 * most maxResults substring matches. Submitting a search returns the keyword to the caller under
 * "Station", sets MyApp.displayMode to 1 and closes the screen. initData must run before
 * initViews, because the adapters passed to the SearchView are created in initData.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.adapter.StringItemAdapter;
import com.zenritia.find.subway.free.data.StationPosition;
import com.zenritia.find.subway.free.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class StationEditselectActivity extends Activity implements SearchView.SearchViewListener {

    private static int MAX_RESULTS = 10;
    /**
     * Static, so every instance shares this cap; it starts at MAX_RESULTS, which is 10.
     */
    private static int maxResults = MAX_RESULTS;


    private ListView resultListView;
    private SearchView searchView;


    private ArrayAdapter<String> tipsAdapter;
    private ArrayAdapter<String> autoCompleteAdapter;
    private StringItemAdapter stationAdapter;

    private List<String> tipStations;
    private List<String> allStations;
    private List<String> filteredStations;
    private List<String> searchResults;

    private void initData() {
        loadAllStations();
        initTipsData();
        // The null keyword is harmless only because searchResults is still null here, so this
        // first call just creates the empty list and its adapter without filtering.
        filterTips(null);
    }

    private void initViews() {

        resultListView = findViewById(R.id.main_lv_search_results);
        searchView = findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);

        searchView.setTipsHintAdapter(tipsAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(StationEditselectActivity.this, "" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void filterTips(String keyword) {
        if (searchResults == null) {
            // The first call only allocates the list; filtering starts on the second call.
            searchResults = new ArrayList<>(maxResults);
        } else {
            searchResults.clear();
            int counter = 0;
            for (int i = 0; i < allStations.size(); i++) {
                // Matching is a plain substring test on the trimmed keyword, in allStations order.
                // If 15 names contain it, the loop stops once 10 have been added and the other 5
                // are dropped.
                if (counter >= maxResults) break;
				if (allStations.get(i).contains(keyword.trim())) {
				    searchResults.add(allStations.get(i));
					counter++;
				}
            }
        }

        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, searchResults);
        } else {
            // The adapter was built on this same list object, so clearing it, refilling it and
            // notifying is enough; replacing the list would leave the adapter on the old one.
            autoCompleteAdapter.notifyDataSetChanged();
        }
    }

    private void initTipsData() {
        tipStations = new ArrayList<>();
        tipStations.add("北京站");
        tipStations.add("西直门");
        tipStations.add("东直门");
        tipStations.add("前门");
        tipStations.add("天通苑");
        tipStations.add("北京西站");
        tipStations.add("北京南站");
        tipStations.add("北京北站");
        tipStations.add("中关村");
        tipStations.add("国贸");
        tipStations.add("王府井");
        tipsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tipStations);
    }

    /**
     * Same first-call rule as filterTips: while filteredStations is null the list is created empty
     * and nothing is matched. Later calls add every match, with no cap.
     */
    private void filterStations(String keyword) {
        if (filteredStations == null) {
            filteredStations = new ArrayList<>();
        } else {
            filteredStations.clear();

            for (int i = 0; i < allStations.size(); i++) {
                if (allStations.get(i).contains(keyword.trim())) {
                    filteredStations.add(allStations.get(i));
                }
            }
        }

        if (stationAdapter == null) {
            stationAdapter = new StringItemAdapter(this, filteredStations, R.layout.item_bean_list);
        } else {
            stationAdapter.notifyDataSetChanged();
        }
    }

    public void loadAllStations() {
        allStations = new ArrayList<>();
        for (String station : StationPosition.stationsAllBj) {
            allStations.add(station);
        }
    }


    @Override
    public void onRefreshAutoComplete(String keyword) {
        filterTips(keyword);
    }

    @Override
    public void onSearch(String keyword) {
        filterStations(keyword);

        resultListView.setVisibility(View.VISIBLE);
        // The adapter is attached only on the first search; later searches just notify it.
        if (resultListView.getAdapter() == null) {
            resultListView.setAdapter(stationAdapter);
        } else {
            stationAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        // The keyword as typed is returned, not a matched station name.
        intent.putExtra("Station", keyword);
        // Result code 0 is the value of Activity.RESULT_CANCELED.
        setResult(0, intent);
        MyApp.displayMode = 1;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_edit_selected);
        initData();
        initViews();
    }
}
