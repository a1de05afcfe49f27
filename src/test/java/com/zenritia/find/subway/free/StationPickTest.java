package com.zenritia.find.subway.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenritia.find.subway.free.activity.MainActivity;
import com.zenritia.find.subway.free.activity.MapActivity;
import com.zenritia.find.subway.free.activity.StationEditselectActivity;
import com.zenritia.find.subway.free.activity.StationselectActivity;
import com.zenritia.find.subway.free.data.StationPosition;
import com.zenritia.find.subway.free.data.SubwayStations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The three ways to pick a station, each opened from the route page and fed back into it. */
@RunWith(RobolectricTestRunner.class)
public class StationPickTest {

    private MainActivity main;

    @Before
    public void openRoutePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a view of the route page and returns the screen it asked for. */
    private Intent clickOnRoutePage(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Hands the picker's result back to the route page, as the system does. */
    private String feedBack(Intent request, Activity picker, int fieldId) {
        assertTrue(picker.isFinishing());
        ShadowActivity picked = shadowOf(picker);
        shadowOf(main).receiveResult(request, picked.getResultCode(), picked.getResultIntent());
        return ((TextView) main.findViewById(fieldId)).getText().toString();
    }

    private static ListView layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static void tapRow(ListView list, int position) {
        layOut(list).performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void searchScreenTipsThenNarrowingSuggestionsFillTheStart() {
        Intent request = clickOnRoutePage(R.id.et_start_findfragment);
        StationEditselectActivity search = Robolectric.buildActivity(StationEditselectActivity.class,
                request).setup().get();
        ListView list = search.findViewById(R.id.search_lv_tips);
        EditText input = search.findViewById(R.id.search_et_input);
        assertEquals("北京站", list.getAdapter().getItem(0));
        assertEquals(11, list.getCount());

        input.setText("北京");
        ListAdapter wide = list.getAdapter();
        int wideCount = wide.getCount();
        input.setText("北京西");
        assertTrue(list.getCount() > 0 && list.getCount() < wideCount);
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(((String) list.getAdapter().getItem(i)).contains("北京西"));
        }
        input.setText("");
        assertEquals("北京站", list.getAdapter().getItem(0));

        input.setText("西直门");
        assertEquals("西直门", list.getAdapter().getItem(0));
        tapRow(list, 0);
        assertEquals("西直门", feedBack(request, search, R.id.et_start_findfragment));
    }

    @Test
    public void searchButtonReturnsTheKeywordToTheEnd() {
        Intent request = clickOnRoutePage(R.id.et_end_findfragment);
        StationEditselectActivity search = Robolectric.buildActivity(StationEditselectActivity.class,
                request).setup().get();
        ((EditText) search.findViewById(R.id.search_et_input)).setText("国贸");
        search.findViewById(R.id.search_btn_search).performClick();
        assertEquals("国贸", feedBack(request, search, R.id.et_end_findfragment));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void mapTapOnEveryStationOpensItsDialogAndSetsTheStart() {
        Intent request = clickOnRoutePage(R.id.bt_seemap_findfragmentB);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request).setup().get();
        View mapView = map.findViewById(R.id.iv_map_map);
        String[] names = StationPosition.stationsAllBj;
        Dialog dialog = null;
        for (int i = 0; i < names.length; i++) {
            String p = StationPosition.stationsPosition[i];
            // Grid -> quarter-size bitmap -> screen at the starting scale 0.5.
            float x = Integer.parseInt(p.substring(0, 4)) * 2217f / 8866 * 0.5f;
            float y = Integer.parseInt(p.substring(5, 9)) * 1471f / 5882 * 0.5f;
            touch(mapView, MotionEvent.ACTION_DOWN, x, y);
            touch(mapView, MotionEvent.ACTION_UP, x, y);
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(names[i], dialog.isShowing());
            assertEquals(names[i], shadowOf(dialog).getTitle().toString());
        }
        dialog.findViewById(R.id.tv_start_mapdialog).performClick();
        assertEquals(names[names.length - 1], feedBack(request, map, R.id.et_start_findfragment));
    }

    @Test
    public void lineThenStationThenDialogSetsTheEnd() {
        Intent request = clickOnRoutePage(R.id.bt_seestation_findfragmentB);
        StationselectActivity lists = Robolectric.buildActivity(StationselectActivity.class, request)
                .setup().get();
        ListView lines = lists.findViewById(R.id.listview_stationselect1);
        ListView stations = lists.findViewById(R.id.listview_stationselect2);
        assertEquals(SubwayStations.StationsBJ.length, lines.getCount());

        tapRow(lines, 4);
        assertEquals(SubwayStations.StationsBJ[4].length, stations.getCount());
        tapRow(stations, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SubwayStations.StationsBJ[4][2], shadowOf(dialog).getTitle().toString());
        dialog.findViewById(R.id.tv_end_mapdialog).performClick();
        assertEquals(SubwayStations.StationsBJ[4][2], feedBack(request, lists, R.id.et_end_findfragment));
    }
}
