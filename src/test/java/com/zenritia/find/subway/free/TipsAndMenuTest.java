/*
 * Checks the main screen's bottom tabs against its ViewPager, the tips page's ticket-rule rows and
 * its list of all rules, a notice whose two images come from a local HTTP server, row reuse in
 * ZhishiAdapter, and the menu's notify switch and about page. Each screen is reached by clicking
 * in the one before it and opening the started intent through LaunchApp. Notices live in the
 * static NewsRepository, so a test adds them before the main screen is built, and clearNotices
 * empties the list after every test.
 */
package com.zenritia.find.subway.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.zenritia.find.subway.free.adapter.ZhishiAdapter;
import com.zenritia.find.subway.free.constant.TicketRules;
import com.zenritia.find.subway.free.data.News;
import com.zenritia.find.subway.free.data.Zhishi;
import com.zenritia.find.subway.free.find.NewsFragment;
import com.zenritia.find.subway.free.store.NewsRepository;
import com.zenritia.find.subway.free.view.NewsImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;

/** The main screen's tabs, the tips tab, the notices and the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class TipsAndMenuTest {

    /** A 2 x 2 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM4Y2wMRAwQCgAj6gTJ2R4cRwAAAABJRU5ErkJggg==");

    @After
    public void clearNotices() {
        NewsRepository.getNews().clear();
    }

    @Test
    public void tabsFollowButtonsAndTipsOpen() {
        FragmentActivity main = (FragmentActivity) LaunchApp.startToMain(false);
        RadioGroup tabs = main.findViewById(R.id.rg_bottom);
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Clicking the third tab button moves the pager to page 2, and setting the pager back
        // checks the second button, so the two stay in step both ways.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());

        View news = openTipsTab(main);
        ListView tips = news.findViewById(R.id.lv_zhishi_news);
        // The tips page shows four rules while the full list shows five.
        assertEquals(4, tips.getAdapter().getCount());
        // A tip row's title is the rule's text, while the opened tip shows the rule's title as
        // heading and its text as body.
        assertEquals(TicketRules.ruleTexts[3], rowTitle(tips, 3));
        Activity tip = LaunchApp.open(click(tips, 3));
        assertEquals(TicketRules.ruleTitles[3], text(tip, R.id.tv_newstitle_news));
        assertEquals(TicketRules.ruleTexts[3], text(tip, R.id.tv_newsbody_news));

        news.findViewById(R.id.more_zhishi_news).performClick();
        Activity more = LaunchApp.open(shadowOf(main).getNextStartedActivity());
        ListView all = more.findViewById(R.id.lv_newlist_morenews);
        assertEquals(5, all.getAdapter().getCount());
        assertEquals(TicketRules.ruleTitles[4], rowTitle(all, 4));
        Intent last = click(all, 4);
        // The fifth rule's intent carries code 1 and position 4.
        assertEquals(1, last.getIntExtra("code", -1));
        assertEquals(4, last.getIntExtra("position", -1));
    }

    @Test
    public void noticeShowsTitleTextAndImages() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the image
        // URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same PNG, so both image URLs load.
        server.createContext("/", exchange -> {
            // The length given is the exact body size, so the response is sent with a fixed length
            // rather than chunked.
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Added before the main screen starts so the notices page finds it.
            NewsRepository.getNews().add(new News("1号线调整运营时间",
                    new String[] {"第一行", "第二行"}, new String[] {base + "a.png", base + "b.png"}));
            FragmentActivity main = (FragmentActivity) LaunchApp.startToMain(false);
            openTipsTab(main).findViewById(R.id.more_gonggao_news).performClick();
            Activity list = LaunchApp.open(shadowOf(main).getNextStartedActivity());
            ListView notices = list.findViewById(R.id.lv_newlist_morenews);
            assertEquals(1, notices.getAdapter().getCount());
            // The check allows other text before the notice's title in the row.
            assertTrue(rowTitle(notices, 0).endsWith("1号线调整运营时间"));

            Activity notice = LaunchApp.open(click(notices, 0));
            assertEquals("1号线调整运营时间", text(notice, R.id.tv_newstitle_news));
            // Each body line is followed by a newline, the last one included.
            assertEquals("第一行\n第二行\n", text(notice, R.id.tv_newsbody_news));
            LinearLayout root = (LinearLayout) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
            int n = root.getChildCount();
            // The two images are the last two children of the notice's root layout.
            ImageView[] images = {(ImageView) root.getChildAt(n - 2), (ImageView) root.getChildAt(n - 1)};
            // UIL loads on its own threads and posts the bitmaps to the main looper: at most 10 s
            for (int i = 0; i < 200 && !(loaded(images[0]) && loaded(images[1])); i++) {
                Thread.sleep(50);
                // Runs the tasks posted to the main looper so far, which is how the loaded bitmaps
                // reach the views.
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (ImageView image : images) {
                assertTrue(image instanceof NewsImageView);
                assertTrue(loaded(image));
            }
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void reusedTipRowShowsTheImageAndTimeOfItsNewItem() {
        Context app = RuntimeEnvironment.getApplication();
        ZhishiAdapter adapter = new ZhishiAdapter(app);
        adapter.updateZhishi(Arrays.asList(new Zhishi("无图", null, null),
                new Zhishi("有图", "08:00", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))), true);
        ListView list = new ListView(app);
        // Row built for the first item, which has no image and no time.
        View row = adapter.getView(0, null, list);

        // Passing that row back as convertView for the second item must reuse it, and the reused
        // row must now show the second item's image and 08:00.
        assertEquals(row, adapter.getView(1, row, list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_photo_newscontent).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time_newscontent).getVisibility());
        assertEquals("08:00", ((TextView) row.findViewById(R.id.tv_time_newscontent)).getText().toString());
    }

    @Test
    public void menuSwitchKeepsStateAndAboutCloses() {
        Activity main = LaunchApp.startToMain(false);
        main.findViewById(R.id.iv_menu_main).performClick();
        Intent toMenu = shadowOf(main).getNextStartedActivity();
        Activity menu = LaunchApp.open(toMenu);
        ImageView toggle = menu.findViewById(R.id.iv_notify_menu);
        // The switch's state is read as the solid color of its GradientDrawable.
        int off = color(toggle);
        toggle.performClick();
        int on = color(toggle);
        assertTrue(on != off);
        menu.finish();

        // A new menu opened from the same intent must show the switched color, so the state
        // outlives the finished activity.
        Activity again = LaunchApp.open(toMenu);
        assertEquals(on, color(again.findViewById(R.id.iv_notify_menu)));

        again.findViewById(R.id.tv_about_menu).performClick();
        Activity about = LaunchApp.open(shadowOf(again).getNextStartedActivity());
        about.findViewById(R.id.iv_back_about).performClick();
        assertTrue(about.isFinishing());
    }

    /** Checks the tips tab's button; the pager then shows the tips page. */
    private static View openTipsTab(FragmentActivity main) {
        ((RadioGroup) main.findViewById(R.id.rg_bottom)).getChildAt(0).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        // The tips page is found by type among the activity's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no tips page");
    }

    private static String rowTitle(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading one on screen, so no layout is
        // needed.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title_newscontent)).getText().toString();
    }

    /** Taps a row and returns the intent that the tap starts. */
    private static Intent click(ListView list, int position) {
        // The view passed is a fresh row, not a child of the list, and the position and id are
        // both position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The list's context is the activity holding it, whose started intents are read.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static boolean loaded(ImageView image) {
        // True only once a bitmap has been set on the view.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    private static int color(View toggle) {
        return ((GradientDrawable) ((ImageView) toggle).getDrawable()).getColor().getDefaultColor();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
