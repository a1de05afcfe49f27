/*
 * Lets the user pick a subway station in two linked lists and return it to MainActivity as a trip
 * start or end. onCreate finds the views, then getData loads the line names and a per-line station
 * table for the city in the intent, then setListener wires the clicks. That order matters because
 * setListener reads both the views and the arrays. Tapping a line fills the right list with its
 * stations. Tapping a station opens a dialog whose buttons set a result code and finish the
 * activity.
 */
package com.zenritia.find.subway.free.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenritia.find.subway.free.MyApp;
import com.zenritia.find.subway.free.R;
import com.zenritia.find.subway.free.data.SubwayStations;
import com.zenritia.find.subway.free.util.ScreenUtil;

public class StationselectActivity extends Activity {
    ListView leftListView;

    ListView rightListView;

    String[] leftStrings;
    /**
     * Index-aligned with leftStrings: rightStrings[i] holds the stations of line leftStrings[i].
     */
    String[][] rightStrings;

    ImageView backView;
    ArrayAdapter<String> leftStringAdapter;
    ArrayAdapter<String> rightStringAdapter;
    /**
     * Set from the text of the tapped station row before the dialog opens.
     */
    String chosenStation;


    private LinearLayout mainLayout;

    private void setListener() {
        // Without line names there is nothing to show, so the activity closes at once.
        if (leftStrings == null) {
            finish();
            return;
        }
        leftStringAdapter = new ArrayAdapter<String>(this,
                R.layout.textview_selection_line, leftStrings);
        leftListView.setAdapter(leftStringAdapter);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Guards against a line index that has no station array, which happens if the two
                // arrays differ in length.
                if (rightStrings == null || rightStrings.length <= position) {
                    return;
                }
                rightStringAdapter = new ArrayAdapter<String>(
                        StationselectActivity.this, R.layout.textview_seletct,
                        rightStrings[position]);
                rightListView.setAdapter(rightStringAdapter);
                if (parent != null) {
                    // getChildAt indexes only the rows on screen and returns null past them, so
                    // the loop runs to getCount and skips nulls. This clears the highlight from
                    // every visible line row before the tapped one is marked.
                    for (int i = 0; i < parent.getCount(); i++) {
                        if (parent.getChildAt(i) != null) {
                            parent.getChildAt(i).setBackgroundResource(
                                    R.drawable.station_text_shape);
                        }

                    }
                    if (view != null) {
                        view.setBackgroundResource(R.drawable.station_text_shape_press);
                    }
                    rightStringAdapter.notifyDataSetChanged();
                }

            }
        });


        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast works because the station row layout's root is the TextView that
                // ArrayAdapter fills.
                chosenStation = ((TextView) view).getText().toString();
                showMapDialog(chosenStation);
            }
        });


        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StationselectActivity.this, MainActivity.class);
                StationselectActivity.this.startActivity(intent);
                // The display mode is set on the shared application state both here and in
                // onBackPressed, so MainActivity sees mode 1 on either way back.
                MyApp.displayMode = 1;
                StationselectActivity.this.finish();
            }
        });
    }

    /**
     * Opens a dialog titled with the station, half the screen wide and half as high. Start returns
     * result 300 with the station under "start". End returns 301 under "end". Both finish this
     * activity. Cancel only closes the dialog, so the user stays on the selection screen.
     */
    private void showMapDialog(final String station) {

        final Dialog dialog = new Dialog(StationselectActivity.this);

        View dialogView = LayoutInflater.from(StationselectActivity.this).inflate(R.layout.mapdialog, null);


        final RadioButton startButton = dialogView.findViewById(R.id.tv_start_mapdialog);
        final RadioButton endButton = dialogView.findViewById(R.id.tv_end_mapdialog);
        final RadioButton cancelButton = dialogView.findViewById(R.id.tv_cancle_mapdialog);


        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (ScreenUtil.getScreenHeight(StationselectActivity.this) * 0.5);
        lp.width = (int) (ScreenUtil.getScreenWidth(StationselectActivity.this) * 0.5);
        dialogWindow.setAttributes(lp);
        dialog.setTitle(station);
        dialog.show();


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(StationselectActivity.this, MainActivity.class);
                intent.putExtra("start", station);
                StationselectActivity.this.setResult(300, intent);
                dialog.dismiss();
                StationselectActivity.this.finish();
            }
        });


        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(StationselectActivity.this, MainActivity.class);
                intent.putExtra("end", station);
                StationselectActivity.this.setResult(301, intent);
                dialog.dismiss();
                StationselectActivity.this.finish();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    private void findViews() {
        backView = findViewById(R.id.iv_back_selection);
        leftListView = findViewById(R.id.listview_stationselect1);
        rightListView = findViewById(R.id.listview_stationselect2);
        mainLayout = findViewById(R.id.main_layout);
    }

    private void getData() {
        // City 1 picks the SH arrays. Any other value, including the -1 default when the extra is
        // missing, falls back to the BJ arrays.
        int city = getIntent().getIntExtra("city", -1);
        switch (city) {
            case 1:
                rightStrings = SubwayStations.zhandianSH;
                leftStrings = getResources().getStringArray(R.array.xianluSH);
                break;
            default:
                rightStrings = SubwayStations.StationsBJ;
                leftStrings = getResources().getStringArray(R.array.xianluBJ);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApp.displayMode = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stationselect);
        findViews();
        getData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
