/*
 * Shows the timetable and surroundings for one Beijing station named by the "name" extra. onCreate
 * records the name in MyApp.stationName and loads, from the database, one BjStationInfo for each
 * line that contains the name. It then binds the views and fills them, so getStationInformation
 * and initView must both come before initData. The back icon sets MyApp.displayMode to 1 and
 * delegates to onBackPressed.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.BjStationInfo;
import com.zenritia.find.subway.free.data.SubwayStations;
import com.zenritia.find.subway.free.store.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class StationInfoActivity extends Activity {

    TextView tv_fangxiang1, tv_fangxiang2, tv_firsttime1, tv_firsttime2, tv_lasttime1,
            tv_lasttime2, tv_titlall, tv_bus_station, tv_food_station, tv_hotel_station,
            tv_jingdian_station, tv_kaaddress_station, tv_washroom_station;
    ImageView iv_back_station;
    String name;

    /**
     * Read from the "city" extra with a default of -1; the database query below uses city 0 in
     * every case.
     */
    int city;
    List<BjStationInfo> bjStationInfo;

    private void getStationInformation() {
        // The helper is opened, queried and closed within this one call.
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseHelper.openDatabases();
        databaseHelper.setCity(0);
        bjStationInfo = new ArrayList<>();

        // 站点所在的每条线路各取一条信息，键为 站名 + "L" + 线路序号
        for (int i = 0; i < SubwayStations.StationsBJ.length; i++) {
            for (int j = 0; j < SubwayStations.StationsBJ[i].length; j++) {
                if (SubwayStations.StationsBJ[i][j].equals(name)) {
                    // The returned object is added as it is; initData calls getters on every
                    // entry, so each one is expected to be non-null.
                    bjStationInfo.add(databaseHelper.getStationInfo(name + "L" + i));
                }
            }
        }
        databaseHelper.close();

    }

    private void bindListeners() {
        iv_back_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets 1 before going back, where NewsActivity sets 0.
                MyApp.displayMode = 1;
                StationInfoActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The direction and time views are overwritten on each pass, so the last line's values remain.
     * Card addresses, the bus text and the building text are appended across all lines.
     */
    private void initData() {
        tv_titlall.setText(name);
        // With no matching lines the loop does nothing and only the title is set.
        for (BjStationInfo info : bjStationInfo) {
            tv_fangxiang1.setText(info.getFangxiang1());
            tv_fangxiang2.setText(info.getFangxiang2());
            tv_firsttime1.setText("首班车：" + info.getFirstTime1());
            tv_firsttime2.setText("首班车：" + info.getFirstTime2());
            tv_lasttime1.setText("末班车：" + info.getLastTime1());
            tv_lasttime2.setText("末班车：" + info.getLastTime2());

            // Each address that is present adds its own labelled line, so a station on two lines
            // can list two card points.
            if (info.getChongzhi_address() != null)
                tv_kaaddress_station.append("充值卡点：" + info.getChongzhi_address() + "\n");
            if (info.getTuika_address() != null)
                tv_kaaddress_station.append(" 退卡点：" + info.getTuika_address() + "\n");

            String bus = info.getBusInfo();
            String building = info.getBuildingInfo();
            // Bus and building text from different lines are appended with no separator between
            // them.
            if (bus != null)
                tv_bus_station.append(bus);
            if (building != null)
                tv_jingdian_station.append(building);
        }
    }

    private void initView() {
        tv_bus_station = findViewById(R.id.tv_bus_station);
        tv_food_station = findViewById(R.id.tv_food_station);
        tv_hotel_station = findViewById(R.id.tv_hotel_station);
        tv_fangxiang1 = findViewById(R.id.tv_fangxiang1_station);
        tv_fangxiang2 = findViewById(R.id.tv_fangxiang2_station);
        tv_firsttime1 = findViewById(R.id.tv_firsttime1_station);
        tv_firsttime2 = findViewById(R.id.tv_firsttime2_station);
        tv_lasttime1 = findViewById(R.id.tv_lasttime1_station);
        tv_lasttime2 = findViewById(R.id.tv_lasttime2_station);
        tv_titlall = findViewById(R.id.tv_titleall_station);
        tv_jingdian_station = findViewById(R.id.tv_jingdian_station);
        tv_kaaddress_station = findViewById(R.id.tv_kaaddress_station);
        tv_washroom_station = findViewById(R.id.tv_washroom_station);
        iv_back_station = findViewById(R.id.iv_back_station);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_info);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        city = intent.getIntExtra("city", -1);
        // The station name is stored in MyApp.stationName before anything loads.
        MyApp.stationName = name;
        getStationInformation();
        // initView must come before initData, which writes to these views, and after
        // setContentView, so that the lookups find the layout.
        initView();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
