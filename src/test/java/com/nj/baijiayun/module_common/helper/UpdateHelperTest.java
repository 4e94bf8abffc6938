package com.nj.baijiayun.module_common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baijiayun.zhx.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check: a newer version on the server is offered on the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void aNewerVersionIsOfferedAndItsButtonOpensTheDownload() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateHelper.checkUpdate(AppDriver.server().baseUrl() + "api/app/getVersion/type=2", screen);
        for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            AppDriver.run(100);
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        assertEquals("Course calendar and faster downloads.", shadowOf(offer).getMessage().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(100);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("files/app-1.4.0.apk"));
    }
}
