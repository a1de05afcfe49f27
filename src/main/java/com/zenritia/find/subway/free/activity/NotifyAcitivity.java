/*
 * Lets the user pick a station from a list passed in by the caller and hands that choice to
 * MyService. onCreate reads the "stations" list, using an empty list when it is absent, and the
 * "po" index, which it gives to NotifyAdapter. It then fills the list and sends a local refresh
 * broadcast. Tapping a row marks it selected, starts MyService with the full list and the tapped
 * index, and closes the screen. doClick sends the broadcast again and closes without starting the
 * service.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.adapter.NotifyAdapter;
import com.zenritia.find.subway.free.service.MyService;

import java.util.ArrayList;

public class NotifyAcitivity extends Activity {

    private ListView stationListView;
    private NotifyAdapter stationAdapter;
    private int position;
    private ArrayList<String> stations;
    private LocalBroadcastManager broadcastManager;

    /**
     * LocalBroadcastManager delivers this only to receivers registered inside the same app for the
     * action string below; the intent carries no extras.
     */
    protected void sendRefreshBroadcast() {//本地广播
        //1.新建一个意图
        Intent intent = new Intent();
        //2.指定发送广播的接收者
        intent.setAction("com.zenritia.findsubway");
        //3.发送广播
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Takes a View so it can be bound as a click handler; the broadcast is sent before finish.
     */
    public void doClick(View view) {
        sendRefreshBroadcast();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        stations = getIntent().getStringArrayListExtra("stations");
        position = getIntent().getIntExtra("po", 0);
        stationListView = findViewById(R.id.lv_stations_notify);
        stationAdapter = new NotifyAdapter(this, position);
        if (stations == null) {
            stations = new ArrayList<>();
        }
        stationListView.setAdapter(stationAdapter);
        // The adapter is attached first and then given the list; the null check above means
        // updateItems never receives null.
        stationAdapter.updateItems(stations, true);
        sendRefreshBroadcast();
        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (stationAdapter == null) {
                    return;
                }

                stationAdapter.setSelectedPosition(i);
                Intent serviceIntent = new Intent();
                // The service gets the same list shown here plus the tapped row index under
                // "position", a different key from the "po" extra this screen was started with.
                serviceIntent.putStringArrayListExtra("stations", stations);
                serviceIntent.putExtra("position", i);
                serviceIntent.setClass(NotifyAcitivity.this, MyService.class);
                startService(serviceIntent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
