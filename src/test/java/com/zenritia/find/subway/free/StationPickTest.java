/*
 * Drives each station picker through Robolectric. A click on the route page in MainActivity yields
 * the intent it started, and the picker activity is built from that intent. A choice is then made
 * by typing, by tapping list rows or by tapping the map, and feedBack passes the picker's result
 * back so the test reads the chosen name from the route page's start or end field. The map tests
 * also replay raw multi-touch gestures and check that a tap computed from the image matrix still
 * opens the dialog of the station drawn under it.
 */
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
import android.widget.ImageView;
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

    /**
     * Rebuilt before every test, so one test's started intents and results never reach another.
     */
    private MainActivity main;

    @Before
    public void openRoutePage() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to performClick.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a view of the route page and returns the screen it asked for. */
    private Intent clickOnRoutePage(int id) {
        main.findViewById(id).performClick();
        // Takes the intent off Robolectric's queue of started activities, so the next call returns
        // the next one, or null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Hands the picker's result back to the route page, as the system does. */
    private String feedBack(Intent request, Activity picker, int fieldId) {
        // Fails unless the picker has called finish() after making its choice.
        assertTrue(picker.isFinishing());
        ShadowActivity picked = shadowOf(picker);
        // receiveResult finds the request code under which the route page started this intent and
        // calls its onActivityResult with the picker's code and data.
        shadowOf(main).receiveResult(request, picked.getResultCode(), picked.getResultIntent());
        return ((TextView) main.findViewById(fieldId)).getText().toString();
    }

    private static ListView layOut(ListView list) {
        // Robolectric does not lay out views on its own, so a ListView has no child rows and
        // getChildAt returns null; measuring and laying it out at 480 by 4000 px creates rows for
        // the positions that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static void tapRow(ListView list, int position) {
        // With no scrolling, the first row is child 0, so child index, adapter position and the id
        // passed all equal position.
        layOut(list).performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void searchScreenTipsThenNarrowingSuggestionsFillTheStart() {
        Intent request = clickOnRoutePage(R.id.et_start_findfragment);
        StationEditselectActivity search = Robolectric.buildActivity(StationEditselectActivity.class,
                request).setup().get();
        ListView list = search.findViewById(R.id.search_lv_tips);
        EditText input = search.findViewById(R.id.search_et_input);
        // With the input empty the list shows fixed tips, 北京站 first and 11 rows in all.
        assertEquals("北京站", list.getAdapter().getItem(0));
        assertEquals(11, list.getCount());

        input.setText("北京");
        ListAdapter wide = list.getAdapter();
        // Count for the broader keyword, kept to compare with the narrower one.
        int wideCount = wide.getCount();
        input.setText("北京西");
        // One more character must shrink the suggestions without emptying them, and each remaining
        // one must contain the whole keyword.
        assertTrue(list.getCount() > 0 && list.getCount() < wideCount);
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(((String) list.getAdapter().getItem(i)).contains("北京西"));
        }
        // Clearing the input brings the tips back.
        input.setText("");
        assertEquals("北京站", list.getAdapter().getItem(0));

        input.setText("西直门");
        // An exact station name comes first among its own suggestions.
        assertEquals("西直门", list.getAdapter().getItem(0));
        // Tapping the row finishes the picker, and its result fills the start field, the field
        // whose click opened it.
        tapRow(list, 0);
        assertEquals("西直门", feedBack(request, search, R.id.et_start_findfragment));
    }

    @Test
    public void searchButtonReturnsTheKeywordToTheEnd() {
        Intent request = clickOnRoutePage(R.id.et_end_findfragment);
        StationEditselectActivity search = Robolectric.buildActivity(StationEditselectActivity.class,
                request).setup().get();
        ((EditText) search.findViewById(R.id.search_et_input)).setText("国贸");
        // The search button returns the typed text as it is, without picking a suggestion.
        search.findViewById(R.id.search_btn_search).performClick();
        assertEquals("国贸", feedBack(request, search, R.id.et_end_findfragment));
    }

    /** One touch event with a pointer at each x, y pair given. */
    private static void touch(View view, int action, float... xy) {
        // Each pointer takes two values, so n counts the pairs and an odd last value is dropped;
        // pointer ids run 0, 1, … in the order given.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the values after the coordinates are meta
        // state, button state, x and y precision, device id, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it is dispatched, so nothing may keep it afterwards.
        event.recycle();
    }

    /** Station i's place on the quarter-size map bitmap, from its place on the grid. */
    private static float[] onBitmap(int i) {
        // Grid x is read from characters 0 to 3 and grid y from 5 to 8; for example, a grid x of
        // 8866 lands at 2217 on the bitmap.
        String p = StationPosition.stationsPosition[i];
        return new float[] {Integer.parseInt(p.substring(0, 4)) * 2217f / 8866,
                Integer.parseInt(p.substring(5, 9)) * 1471f / 5882};
    }

    /** Taps where the map now draws the first station; the title of the dialog that opens, or null. */
    private static String tapFirstStation(ImageView mapView) {
        float[] at = onBitmap(0);
        // The image matrix maps bitmap coordinates to view coordinates under the map's current
        // zoom and pan, and mapPoints overwrites at in place, so the touch lands where the station
        // is drawn now.
        mapView.getImageMatrix().mapPoints(at);
        touch(mapView, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(mapView, MotionEvent.ACTION_UP, at[0], at[1]);
        // getLatestDialog keeps returning the last dialog ever shown, so a tap that opens nothing
        // would see an earlier, dismissed one; the isShowing check turns that case into null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Dismissed so that the next tap's check cannot be satisfied by this dialog.
        dialog.dismiss();
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void tapsAfterPinchesAndDragsStillHitTheStationShown() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ImageView mapView = map.findViewById(R.id.iv_map_map);
        String first = StationPosition.stationsAllBj[0];
        // First pinch of the map, fingers 6 px apart at the start, spread out.
        touch(mapView, MotionEvent.ACTION_DOWN, 100, 100);
        // Second finger 6 px to the right of the first.
        touch(mapView, MotionEvent.ACTION_POINTER_DOWN, 100, 100, 106, 100);
        // The second finger moves 100 px further, so the distance between the fingers grows from 6
        // to 106 px.
        touch(mapView, MotionEvent.ACTION_MOVE, 100, 100, 206, 100);
        touch(mapView, MotionEvent.ACTION_POINTER_UP, 100, 100, 206, 100);
        touch(mapView, MotionEvent.ACTION_UP, 100, 100);
        // Whatever scale the pinch left, the mapped tap must still open the first station's
        // dialog.
        assertEquals(first, tapFirstStation(mapView));
        // Two fingers down and up again without moving.
        touch(mapView, MotionEvent.ACTION_DOWN, 100, 100);
        // The fingers start 200 px apart and no move follows, so the gesture ends with no change
        // in distance.
        touch(mapView, MotionEvent.ACTION_POINTER_DOWN, 100, 100, 300, 100);
        touch(mapView, MotionEvent.ACTION_POINTER_UP, 100, 100, 300, 100);
        touch(mapView, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(first, tapFirstStation(mapView));
        // A drag that a second finger joins.
        touch(mapView, MotionEvent.ACTION_DOWN, 100, 100);
        // One finger alone drags 60 px right and 40 px down before the second arrives.
        touch(mapView, MotionEvent.ACTION_MOVE, 160, 140);
        touch(mapView, MotionEvent.ACTION_POINTER_DOWN, 160, 140, 360, 340);
        touch(mapView, MotionEvent.ACTION_POINTER_UP, 160, 140, 360, 340);
        touch(mapView, MotionEvent.ACTION_UP, 160, 140);
        assertEquals(first, tapFirstStation(mapView));
    }

    @Test
    public void mapTapOnEveryStationOpensItsDialogAndSetsTheStart() {
        // The map picker is opened from the route page so that its result can be fed back.
        Intent request = clickOnRoutePage(R.id.bt_seemap_findfragmentB);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request).setup().get();
        View mapView = map.findViewById(R.id.iv_map_map);
        String[] names = StationPosition.stationsAllBj;
        Dialog dialog = null;
        for (int i = 0; i < names.length; i++) {
            // Bitmap -> screen at the starting scale 0.5.
            float x = onBitmap(i)[0] * 0.5f;
            float y = onBitmap(i)[1] * 0.5f;
            touch(mapView, MotionEvent.ACTION_DOWN, x, y);
            touch(mapView, MotionEvent.ACTION_UP, x, y);
            dialog = ShadowDialog.getLatestDialog();
            // The station's name is the failure message, so a failed check names the station that
            // was missed.
            assertTrue(names[i], dialog.isShowing());
            assertEquals(names[i], shadowOf(dialog).getTitle().toString());
        }
        // Only the last dialog is used, so its start button returns the last station as the start.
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
        // The first list has one row per line in StationsBJ.
        assertEquals(SubwayStations.StationsBJ.length, lines.getCount());

        // Tapping the fifth line fills the second list with that line's stations.
        tapRow(lines, 4);
        assertEquals(SubwayStations.StationsBJ[4].length, stations.getCount());
        // The third station opens a dialog titled with its name, and its end button makes that
        // station the end.
        tapRow(stations, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SubwayStations.StationsBJ[4][2], shadowOf(dialog).getTitle().toString());
        dialog.findViewById(R.id.tv_end_mapdialog).performClick();
        assertEquals(SubwayStations.StationsBJ[4][2], feedBack(request, lists, R.id.et_end_findfragment));
    }
}
