/*
 * Robolectric tests of the app's ad screens. They cover a splash ad that hands over to
 * MainActivity after its countdown, a banner removed through its close mark, an interstitial shown
 * once per route result and replaced after closing, and DislikeDialog flattening nested filter
 * words into one list. The helper find searches a view tree depth-first for a TextView whose text
 * equals a string. startMain builds MainActivity and drains the main looper, so posted work has
 * run before the checks.
 */
package com.zenritia.find.subway.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.zenritia.find.subway.free.activity.DislikeDialog;
import com.zenritia.find.subway.free.activity.MainActivity;
import com.zenritia.find.subway.free.activity.ShowResultLineActivity;
import com.zenritia.find.subway.free.activity.SplashActivity;
import com.zenritia.find.subway.free.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ads the app shows through the SDK stand-in, now that the trial window has passed. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The view holding the text, or null. */
    private static View find(View root, String text) {
        // contentEquals compares the CharSequence itself, so styled text with the same characters
        // still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in order, and the first match anywhere below is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs work posted during setup before a test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void splashAdShowsThenItsCountdownOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the flag written before the splash is built, so its
        // startup sees both.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PrefsHelper.putBoolean("is_first_in", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // The ad label inside the container shows that the splash ad was rendered.
        assertTrue(find(container, "广告") != null);
        assertFalse(splash.isFinishing());

        // Three seconds of looper time let the countdown run out; after that, MainActivity must
        // have been started and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routeBannerShowsAndADislikeReasonRemovesIt() {
        MainActivity main = startMain().get();
        ViewGroup banner = main.findViewById(R.id.banner_ad_container);
        // The container holds exactly one view before the close mark is tapped.
        assertEquals(1, banner.getChildCount());

        find(banner, "×").performClick();
        assertEquals(0, banner.getChildCount());
    }

    /** Searches a direct route on the route page and opens the result the page asks for. */
    private static void showRouteResult(MainActivity main) {
        ((TextView) main.findViewById(R.id.et_start_findfragment)).setText("苹果园");
        ((TextView) main.findViewById(R.id.et_end_findfragment)).setText("西单");
        main.findViewById(R.id.bt_find_findfragment).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // result activity from that intent by hand.
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowResultLineActivity.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(ShowResultLineActivity.class, result).setup();
    }

    @Test
    public void interstitialShowsOnceAfterARouteResultAndClosingLoadsTheNext() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // A resume with no route result yet must not show any dialog.
        controller.pause().resume();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        showRouteResult(main);
        controller.pause().resume();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(find(first.getWindow().getDecorView(), "广告") != null);
        // Another resume must not show the ad again: the count of shown dialogs stays at one.
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        find(first.getWindow().getDecorView(), "×").performClick();
        assertFalse(first.isShowing());
        // Idling after the close runs posted work before the second route result.
        shadowOf(Looper.getMainLooper()).idle();
        showRouteResult(main);
        controller.pause().resume();
        Dialog next = ShadowDialog.getLatestDialog();
        // The second interstitial must be a new dialog, not the first one reopened.
        assertNotSame(first, next);
        assertTrue(next.isShowing());
    }

    @Test
    public void dislikeDialogListsTheLeavesFlatAndReportsTheTappedOne() {
        FilterWord parent = new FilterWord("不喜欢");
        parent.addOption(new FilterWord("看过了"));
        parent.addOption(new FilterWord("太多了"));
        FilterWord plain = new FilterWord("内容低俗");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DislikeDialog dialog = new DislikeDialog(host, Arrays.asList(parent, plain));
        List<FilterWord> picked = new ArrayList<>();
        dialog.setListener(picked::add);
        dialog.show();

        ListView list = dialog.findViewById(R.id.lv_dislike_custom);
        // Three entries: the parent's two options in order, then the plain word; the parent itself
        // is not listed.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("看过了", ((FilterWord) list.getAdapter().getItem(0)).getName());
        assertEquals("内容低俗", ((FilterWord) list.getAdapter().getItem(2)).getName());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(1);
        assertEquals(1, picked.size());
        // Position 1 is the parent's second option, reported as the same object, and the tap
        // closes the dialog.
        assertSame(parent.getOptions().get(1), picked.get(0));
        assertFalse(dialog.isShowing());
    }
}
