/*
 * Starts the app through LaunchApp.startToMain, which accepts the privacy dialog, grants the
 * requested permissions and waits out the splash. It then checks the screen it reaches: a
 * MainActivity with three bottom tabs and a three-page pager, both set to index 1.
 */
package com.zenritia.find.subway.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenritia.find.subway.free.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesMainWithRoutePageSelected() {
        // With false, the screen texts are not printed.
        Activity main = LaunchApp.startToMain(false);

        assertTrue(main instanceof MainActivity);
        RadioGroup tabs = main.findViewById(R.id.rg_bottom);
        assertEquals(3, tabs.getChildCount());
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
