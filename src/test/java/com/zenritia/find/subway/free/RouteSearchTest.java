/*
 * Drives the route page inside MainActivity. The @Before step finds the view of the
 * FindRouteFragment. search fills both station fields, clicks the find button and builds
 * ShowResultLineActivity from the intent the main activity started. summary and legs then read the
 * result's summary line and each leg of its expandable list. The tests cover one-transfer, direct,
 * five-transfer and alternative routes, Shanghai line names, results built from bad extras, empty
 * or unknown stations, and the swap button.
 */
package com.zenritia.find.subway.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenritia.find.subway.free.activity.MainActivity;
import com.zenritia.find.subway.free.activity.ShowResultLineActivity;
import com.zenritia.find.subway.free.find.FindRouteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The route page: fill start and end, click 查询, read the result screen the page opens. */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {
    /**
     * Each test builds its own activity, and this field holds that test's instance.
     */
    private MainActivity main;
    /**
     * Stays null if no FindRouteFragment is attached, and then every helper that reads the page
     * throws NullPointerException.
     */
    private View page;

    @Before
    public void openRoutePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several FindRouteFragments were attached, the view of the last one would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindRouteFragment) {
                page = f.getView();
            }
        }
    }

    private TextView text(int id) {
        return page.findViewById(id);
    }

    /** Fills both fields and clicks 查询; returns the result screen the page starts, or null. */
    private Activity search(String start, String end) {
        text(R.id.et_start_findfragment).setText(start);
        text(R.id.et_end_findfragment).setText(end);
        page.findViewById(R.id.bt_find_findfragment).performClick();
        // getNextStartedActivity takes the intent off the queue, and null means the click started
        // nothing, as happens when the input is rejected.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null
                : Robolectric.buildActivity(ShowResultLineActivity.class, next).setup().get();
    }

    private static String summary(Activity result) {
        return ((TextView) result.findViewById(R.id.tv_allresult_resultline)).getText().toString();
    }

    /** Each leg as shown: its group row, then its first and last station rows. */
    private static List<String> legs(Activity result) {
        ExpandableListView list = result.findViewById(R.id.lv_showresultline_showresultline);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Only the first and the last child rows are read, which gives the leg's boarding and
            // leaving stations and leaves out the stops in between.
            int last = adapter.getChildrenCount(g) - 1;
            // Each entry joins three texts with " | ", for example 西直门→建国门\n2号线(8站) | 西直门  (起始站) |
            // 建国门  (中转站).
            shown.add(((TextView) adapter.getGroupView(g, true, null, list)
                    .findViewById(R.id.tv_result_line)).getText()
                    + " | " + station(adapter, list, g, 0) + " | " + station(adapter, list, g, last));
        }
        return shown;
    }

    /**
     * Builds a fresh child view for the given group and child and reads its station text.
     */
    private static CharSequence station(ExpandableListAdapter adapter, ExpandableListView list, int g, int c) {
        return ((TextView) adapter.getChildView(g, c, false, null, list)
                .findViewById(R.id.tv_station_textviewresult)).getText();
    }

    @Test
    public void xizhimenToGuomaoIsOneTransferWithStopsTimeAndFare() {
        Activity result = search("西直门", "国贸");

        assertEquals("   西直门→国贸。需换乘1次，共经过10站。\n   预计用时35分钟，花费5元。具体线路如下：",
                summary(result));
        assertEquals(Arrays.asList(
                "西直门→建国门\n2号线(8站) | 西直门  (起始站) | 建国门  (中转站)",
                "建国门→国贸\n1号线(2站) | 建国门  (中转站) | 国贸  (终点站)"), legs(result));
    }

    @Test
    public void neighboursOnTheLoopRideOneStopDirect() {
        // 积水潭 and 西直门 sit side by side on the loop, so the expected ride is the one-stop direction
        // and not the long way round.
        Activity result = search("积水潭", "西直门");

        assertEquals("   积水潭→西直门。需换乘0次，共经过1站。\n   预计用时3分钟，花费3元。具体线路如下：",
                summary(result));
        assertEquals(Arrays.asList("积水潭→西直门\n2号线(1站) | 积水潭  (起始站) | 西直门  (终点站)"),
                legs(result));
    }

    @Test
    public void fiveTransfersFromChangpingToYanfang() {
        Activity result = search("十三陵景区", "大石河东");

        assertEquals(Arrays.asList(
                "十三陵景区→西二旗\n昌平线(10站) | 十三陵景区  (起始站) | 西二旗  (中转站)",
                "西二旗→西直门\n13号线(5站) | 西二旗  (中转站) | 西直门  (中转站)",
                "西直门→国家图书馆\n4号线(2站) | 西直门  (中转站) | 国家图书馆  (中转站)",
                "国家图书馆→郭公庄\n9号线(12站) | 国家图书馆  (中转站) | 郭公庄  (中转站)",
                "郭公庄→阎村东\n房山线(11站) | 郭公庄  (中转站) | 阎村东  (中转站)",
                "阎村东→大石河东\n燕房线(4站) | 阎村东  (中转站) | 大石河东  (终点站)"), legs(result));
        // 44 is the sum of the six legs: 10 + 5 + 2 + 12 + 11 + 4.
        assertEquals(true, summary(result).contains("需换乘5次，共经过44站。"));
    }

    @Test
    public void secondButtonShowsTheShorterRouteWithOneMoreTransfer() {
        Activity result = search("东四", "管庄");
        assertEquals(true, summary(result).contains("需换乘2次，共经过12站。"));

        // rb_xianlu_result swaps in the route with fewer stops, here 11 stops over 3 transfers in
        // place of 12 stops over 2.
        result.findViewById(R.id.rb_xianlu_result).performClick();

        assertEquals(true, summary(result).contains("需换乘3次，共经过11站。"));
        assertEquals(Arrays.asList(
                "东四→朝阳门\n6号线(1站) | 东四  (起始站) | 朝阳门  (中转站)",
                "朝阳门→建国门\n2号线(1站) | 朝阳门  (中转站) | 建国门  (中转站)",
                "建国门→四惠\n1号线(4站) | 建国门  (中转站) | 四惠  (中转站)",
                "四惠→管庄\n八通线(5站) | 四惠  (中转站) | 管庄  (终点站)"), legs(result));
        // Switching back to rb_huancheng_result brings back the two-transfer route, whose two
        // transfers give three legs.
        result.findViewById(R.id.rb_huancheng_result).performClick();
        assertEquals(3, legs(result).size());
    }

    @Test
    public void shanghaiRouteIsShownWithShanghaiLineNames() {
        // commit writes city 1 at once, and the page is rebuilt afterwards so that it reads the
        // new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).edit().putInt("city", 1).commit();
        openRoutePage();

        assertEquals(Arrays.asList("石龙路→龙漕路\n3号线(1站) | 石龙路  (起始站) | 龙漕路  (终点站)"),
                legs(search("石龙路", "龙漕路")));
    }

    @Test
    public void resultWithoutTransferCountOrAlternativeRouteStaysOpen() {
        // An intent with no extras must produce the not-found toast rather than a result.
        Intent none = new Intent(main, ShowResultLineActivity.class);
        Robolectric.buildActivity(ShowResultLineActivity.class, none).setup();
        assertEquals("未查询到，请重新查询", ShadowToast.getTextOfLatestToast());

        // count 2 on a direct route: no alternative with one transfer exists to load.
        Intent direct = new Intent(main, ShowResultLineActivity.class).putExtra("city", 0)
                .putExtra("times", 0).putExtra("count", 2).putExtra("ILineA", 1)
                .putStringArrayListExtra("SlineA", new ArrayList<>(Arrays.asList("西直门", "车公庄")));
        Activity result = Robolectric.buildActivity(ShowResultLineActivity.class, direct).setup().get();
        String shown = summary(result);
        // With no alternative route available, pressing the shorter-route button must leave the
        // summary exactly as it was.
        result.findViewById(R.id.rb_xianlu_result).performClick();
        assertEquals(shown, summary(result));
    }

    @Test
    public void emptyOrUnknownStationGivesItsToastAndNoResult() {
        // An empty end field is rejected with its own toast before any activity starts.
        assertNull(search("西直门", ""));
        assertEquals("请输入终点站", ShadowToast.getTextOfLatestToast());

        // An unknown start station gets a message that names the start field.
        assertNull(search("火星", "国贸"));
        assertEquals("你输入的起始站不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapExchangesStartAndEnd() {
        text(R.id.et_start_findfragment).setText("西直门");
        text(R.id.et_end_findfragment).setText("国贸");

        // The swap icon exchanges the contents of the two fields in place.
        page.findViewById(R.id.iv_zhuanhuan_findfragment).performClick();

        assertEquals("国贸", text(R.id.et_start_findfragment).getText().toString());
        assertEquals("西直门", text(R.id.et_end_findfragment).getText().toString());
    }
}
