/*
 * Tests the privacy dialog on the splash screen under Robolectric. Its two links must open
 * XieyiActivity with the matching title and body. Disagreeing must close the splash without
 * starting anything, so the next start asks again. Agreeing once must let a later start skip the
 * dialog and move on to MainActivity.
 */
package com.zenritia.find.subway.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenritia.find.subway.free.activity.MainActivity;
import com.zenritia.find.subway.free.activity.SplashActivity;
import com.zenritia.find.subway.free.activity.XieyiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The first start: the privacy dialog, its links, disagree, agree, and the next start. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Robolectric gives each test a fresh application, so the grant is made again before every
     * test.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void linksOpenAgreementAndPolicyAndDisagreeCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView des = dialog.findViewById(R.id.desIv);
        Spanned text = (Spanned) des.getText();
        // The loop below uses the span index as the link type, so the agreement span must come
        // first and the policy span second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"用户服务协议", "隐私政策"};
        int[] bodies = {R.string.yonghuxieyi, R.string.yinsizhengce};
        // For example, type 1 expects the span text 《隐私政策》, an int extra "type" of 1, and a
        // XieyiActivity titled 隐私政策 whose body is R.string.yinsizhengce.
        for (int type = 0; type < 2; type++) {
            assertEquals("《" + titles[type] + "》", text.subSequence(text.getSpanStart(links[type]),
                    text.getSpanEnd(links[type])).toString());
            links[type].onClick(des);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent started by its own click.
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(type, intent.getIntExtra("type", -1));
            XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class, intent).setup().get();
            assertEquals(titles[type], text(xieyi, R.id.tv_titleall_morenews));
            assertEquals(xieyi.getString(bodies[type]), text(xieyi, R.id.contentTv));
        }
        // Following either link must leave the splash open behind the dialog.
        assertFalse(splash.isFinishing());

        dialog.findViewById(R.id.notView).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Disagreeing must finish the splash without starting any activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // not agreed: the next start asks again
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The identity check makes sure the shown dialog is a new one and not the dialog that was
        // just closed.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreedOnceTheNextStartSkipsTheDialog() {
        // startToMain clicks okView when the dialog is showing, so the latest dialog is the one
        // that was agreed to and then dismissed.
        LaunchApp.startToMain(false);
        Dialog agreed = ShadowDialog.getLatestDialog();
        assertFalse(agreed.isShowing());

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the latest dialog is still the agreed one, the new splash created no dialog at all.
        assertSame(agreed, ShadowDialog.getLatestDialog());
        // Ten seconds of main-looper time runs every task posted to fall due in that span, before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent intent = shadowOf(next).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    /**
     * Throws if the id is missing from the layout or does not name a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
