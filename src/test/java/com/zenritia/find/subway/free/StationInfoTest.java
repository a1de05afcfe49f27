/*
 * Checks the station list tab and the station screen, which are reached in two ways. One is
 * clicking 西直门 in the list after a full app start; the other is clicking 西直门 in a route result
 * built from hand-made extras. Both paths end in assertXizhimen, which first checks the intent's
 * "name" extra and then builds StationInfoActivity from that intent. It then reads the screen's
 * title, direction labels, first and last train times, and card-point text.
 */
package com.zenritia.find.subway.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenritia.find.subway.free.activity.MainActivity;
import com.zenritia.find.subway.free.activity.ShowResultLineActivity;
import com.zenritia.find.subway.free.activity.StationInfoActivity;
import com.zenritia.find.subway.free.data.StationInfoBean;
import com.zenritia.find.subway.free.data.SubwayStations;
import com.zenritia.find.subway.free.find.StationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Issue 4: the station list tab and the station screen it opens, also from a route result. */
@RunWith(RobolectricTestRunner.class)
public class StationInfoTest {

    private static String text(StationInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen for 西直门 shows directions, both trains each way and every row's card points. */
    private static void assertXizhimen(Intent open) {
        // The extra is checked on the intent before the screen is built from it.
        assertEquals("西直门", open.getStringExtra("name"));
        StationInfoActivity screen = Robolectric.buildActivity(StationInfoActivity.class, open).setup().get();
        assertEquals("西直门", text(screen, R.id.tv_titleall_station));
        assertTrue(text(screen, R.id.tv_fangxiang1_station).length() > 0);
        // The two direction labels must differ from each other, so that one direction is not shown
        // twice.
        assertNotEquals(text(screen, R.id.tv_fangxiang1_station), text(screen, R.id.tv_fangxiang2_station));
        for (int id : new int[]{R.id.tv_firsttime1_station, R.id.tv_firsttime2_station,
                R.id.tv_lasttime1_station, R.id.tv_lasttime2_station}) {
            // Each time label must match, for example, 首班车：5:10: one or two hour digits, a colon,
            // then two minute digits.
            assertTrue(text(screen, id), text(screen, id).matches("(首|末)班车：\\d{1,2}:\\d{2}"));
        }
        // One service centre on each of its three lines (2, 4, 13); line 2's second row adds none.
        String cards = text(screen, R.id.tv_kaaddress_station);
        // With a limit of -1, split keeps trailing empty pieces, so the piece count minus one is
        // the number of occurrences even when one falls at the very end; three occurrences give
        // four pieces.
        assertEquals(cards, 3, cards.split("充值卡点：", -1).length - 1);
        assertEquals(cards, 3, cards.split("退卡点：", -1).length - 1);
    }

    @Test
    public void stationTabListsEveryLineAndOpensAStation() {
        MainActivity main = (MainActivity) LaunchApp.startToMain(false);
        ((RadioGroup) main.findViewById(R.id.rg_bottom)).getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        StationListFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StationListFragment) {
                page = (StationListFragment) f;
            }
        }
        ListView list = page.getView().findViewById(R.id.lv_gonggao_news);
        ListAdapter rows = list.getAdapter();
        String[] lineNames = main.getResources().getStringArray(R.array.xianluBJ);
        // p walks the adapter positions: one header row per line, then one row for each of its
        // stations, so after the loop p must equal the adapter count.
        int p = 0;
        int xizhimen = -1;
        for (int i = 0; i < SubwayStations.StationsBJ.length; i++) {
            assertEquals(lineNames[i], ((TextView) rows.getView(p++, null, list)).getText().toString());
            for (String station : SubwayStations.StationsBJ[i]) {
                StationInfoBean row = (StationInfoBean) rows.getItem(p++);
                assertEquals(station, row.getTitle());
                // Only the first 西直门 is kept, since the name appears under several lines.
                if (xizhimen < 0 && station.equals("西直门")) {
                    xizhimen = p - 1;
                }
            }
        }
        assertEquals(p, rows.getCount());
        TextView header = (TextView) rows.getView(0, null, list);
        // Header rows are expected to use the white text color.
        assertEquals(main.getResources().getColor(R.color.white), header.getCurrentTextColor());

        // The click goes through the ListView itself, and the started intent is then read from the
        // application's shadow.
        list.performItemClick(rows.getView(xizhimen, null, list), xizhimen, xizhimen);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StationInfoActivity.class.getName(), open.getComponent().getClassName());
        assertXizhimen(open);
    }

    @Test
    public void aStationOfARouteResultOpensItsScreen() {
        // What FindRouteFragment sends for 西直门 → 阜成门 on line 2.
        Intent route = new Intent(RuntimeEnvironment.getApplication(), ShowResultLineActivity.class)
                .putExtra("city", 0).putExtra("times", 0).putExtra("ILineA", 1)
                .putStringArrayListExtra("SlineA", new ArrayList<>(Arrays.asList("西直门", "车公庄", "阜成门")));
        ShowResultLineActivity result = Robolectric.buildActivity(ShowResultLineActivity.class, route)
                .setup().get();
        ExpandableListView legs = result.findViewById(R.id.lv_showresultline_showresultline);
        // Expanding group 0 puts its child rows into the flat list, so flat position 1 is the
        // first child, 西直门, right after the group row at position 0.
        legs.expandGroup(0);
        legs.performItemClick(null, 1, 0);
        assertXizhimen(shadowOf(result).getNextStartedActivity());
    }
}
