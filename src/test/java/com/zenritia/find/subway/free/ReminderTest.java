/*
 * Tests the arrival reminder from start to end. A route result is built from hand-made extras, and
 * leaving it goes through a confirm dialog to a station picker. Picking a row starts MyService,
 * and advancing the main looper shows exactly when the notification and sound arrive. A second
 * test opens the picker again and expects a pending reminder to stop without ever notifying. Both
 * tests read notifications from the shadow NotificationManager held in a field, and read the sound
 * state from MyApp.notifyPlayer.
 */
package com.zenritia.find.subway.free;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenritia.find.subway.free.activity.MyMenuAcitvity;
import com.zenritia.find.subway.free.activity.NotifyAcitivity;
import com.zenritia.find.subway.free.activity.ShowResultLineActivity;
import com.zenritia.find.subway.free.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 6: the arrival reminder, from a route result to the notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * putStringArrayListExtra needs an ArrayList, and Arrays.asList does not return one, so the
     * names are copied into a new ArrayList.
     */
    private static ArrayList<String> list(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    @Test
    public void leavingAResultSetsAReminderThatFiresAtTheShownEstimate() {
        MyMenuAcitvity menu = Robolectric.buildActivity(MyMenuAcitvity.class).setup().get();
        menu.findViewById(R.id.iv_notify_menu).performClick();

        // What FindRouteFragment sends for 西直门 → 白石桥南: line 2 to 车公庄, then line 6.
        Intent route = new Intent(app, ShowResultLineActivity.class)
                .putExtra("city", 0).putExtra("times", 1).putExtra("count", 1)
                .putExtra("intersectA", "车公庄")
                .putStringArrayListExtra("SlineA", list("西直门", "车公庄"))
                .putStringArrayListExtra("SlineB", list("车公庄", "车公庄西", "白石桥南"))
                .putExtra("ILineA", 1).putExtra("ILineB", 4);
        ShowResultLineActivity result = Robolectric.buildActivity(ShowResultLineActivity.class, route)
                .setup().get();
        String summary = ((TextView) result.findViewById(R.id.tv_allresult_resultline)).getText().toString();
        // The estimate is read from the screen itself, so the timing checks below follow whatever
        // the summary shows; for example, 预计用时35分钟 gives 35.
        Matcher m = Pattern.compile("预计用时(\\d+)分钟").matcher(summary);
        assertTrue(summary, m.find());
        long minutes = Long.parseLong(m.group(1));

        // Back must not close the result at once. Instead it shows a dialog whose continue button
        // starts the picker.
        result.onBackPressed();
        assertFalse(result.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_continue_alerdialoog).performClick();
        NotifyAcitivity pick = Robolectric.buildActivity(NotifyAcitivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        ListView rows = pick.findViewById(R.id.lv_stations_notify);
        // The two legs share 车公庄, so their five station names make four rows, and the last row, at
        // index 3, is the one clicked below.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("白石桥南Z", rows.getAdapter().getItem(3));
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);

        // The whole route to its end, one transfer passed: the reminder is due when the summary says.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // One second before the estimate, nothing may have fired; with 35 minutes this idles 34
        // min 59 s, and the next second must bring exactly one notification.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(minutes).minusSeconds(1));
        assertEquals(0, notifications.size());
        assertFalse(MyApp.notifyPlayer.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, notifications.size());
        CharSequence text = notifications.getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_TEXT);
        assertTrue(String.valueOf(text), String.valueOf(text).contains("白石桥南"));
        assertTrue(MyApp.notifyPlayer.isPlaying());
        // After firing, the service must have stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void reopeningTheReminderScreenCancelsAPendingReminder() {
        // This row list has the same shape the picker shows for the route above; position 2 is
        // 车公庄西.
        ArrayList<String> stations = list("西直门", "车公庄Z", "车公庄西", "白石桥南Z");
        ServiceController<MyService> service = Robolectric.buildService(MyService.class,
                new Intent(app, MyService.class).putStringArrayListExtra("stations", stations)
                        .putExtra("position", 2)).create().startCommand(0, 1);

        // Opening the picker while a reminder is pending must cancel that reminder.
        Robolectric.buildActivity(NotifyAcitivity.class,
                new Intent(app, NotifyAcitivity.class).putStringArrayListExtra("stations", stations)).setup();
        // Two hours of looper time gives a still-pending reminder more than enough time to fire,
        // so a cancel that failed would show up as a notification.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, notifications.size());
        assertFalse(MyApp.notifyPlayer.isPlaying());
    }
}
