/*
 * Starts the app at SplanActivity and follows it to MainActivity. It checks that the newest
 * AlertDialog is showing, is attached to that screen and carries the update message. Then it
 * clicks the positive button and expects an ACTION_VIEW intent whose URL ends in the APK path.
 */
package com.nj.baijiayun.module_common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_main.ui.MainActivity;
import com.baijiayun.zhx.module_main.ui.SplanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check at the start: a newer version on the server is offered on the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void theStartOffersANewerVersionOnTheNextScreenAndItsButtonOpensTheDownload() throws Exception {
        // BJYApp asks its own version URL; the base URL setting points it at the API server
        ActivityController<SplanActivity> splash = Robolectric.buildActivity(SplanActivity.class).setup();
        // Follows the splash for up to 4000 ms and returns the screen it leads to.
        Activity screen = AppDriver.follow(splash.get(), 4000);
        assertTrue(screen instanceof MainActivity);
        // The splash is torn down before the dialog is looked up, so a dialog still showing must
        // belong to the next screen.
        splash.pause().stop().destroy();
        AppDriver.run(100);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        // The dialog's context is a ContextWrapper; its base context must be MainActivity itself.
        assertSame(screen, ((ContextWrapper) offer.getContext()).getBaseContext());
        assertEquals("Course calendar and faster downloads.", shadowOf(offer).getMessage().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(100);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Only the end of the URL is checked, since the host comes from the base URL setting.
        assertTrue(download.getDataString().endsWith("files/app-1.4.0.apk"));
    }
}
