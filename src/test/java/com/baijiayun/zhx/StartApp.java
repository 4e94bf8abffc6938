package com.baijiayun.zhx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.baijiayun.zhx.module_main.ui.SplanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (README): the API server's stand-in on a loopback port, then BJYApp and the launcher
 * activity SplanActivity under Robolectric, optionally with a deep link (-Dstart.link=URI) as its
 * data. Leaves target/screen.png and target/screen.txt (the visible views), and target/dialog.png
 * when a dialog shows over the screen. Not a test: surefire's
 * default includes don't match it; `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void start() throws Exception {
        String link = System.getProperty("start.link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<SplanActivity> splash = Robolectric.buildActivity(SplanActivity.class, intent).setup();
        Activity top = AppDriver.follow(splash.get(), 5000);
        if (splash.get().isFinishing()) {
            // the host destroys the splash once it has finished
            splash.pause().stop().destroy();
            AppDriver.run(100);
        }
        AppDriver.screenshot(top, "target/screen.png");
        String views = top.getClass().getName() + "\n" + AppDriver.dump(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // a dialog over the screen (such as the update offer): its own window, beside the screen's
            AppDriver.screenshot(dialog.getWindow().getDecorView(), "target/dialog.png");
            views += "Dialog\n" + AppDriver.dump(dialog.getWindow().getDecorView());
        }
        Files.writeString(Paths.get("target/screen.txt"), views);
        System.out.println(views);
    }
}
