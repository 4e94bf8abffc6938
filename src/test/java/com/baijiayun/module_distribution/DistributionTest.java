/*
 * Opens the two promoter pages through ARouter as the signed-in user and checks the URL each web
 * view loads, the script interface it exposes and the calls the page makes back into the activity.
 * Both tests sign in, drain the activities the login started, grant storage permissions, then
 * route to a page. The second test checks that a share with an empty image shows a saving dialog
 * that closes again. Each test signs out at its end.
 */
package com.baijiayun.module_distribution;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.module_distribution.activity.DistributionActivity;
import com.baijiayun.module_distribution.activity.MyAccountActivity;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_books.BooksTest;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.widget.dialog.ShareDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The promoter pages: the signed-in user's page, its share and back calls from the page's script. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void pagesOpenForTheUserAndShareThroughTheShareDialog() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        AppDriver.login();
        AppDriver.run(500);
        // Empties the queue of started activities so openNext below gets the routed page.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main tabs the login goes on to are not part of this test
        }
        // Storage permissions are granted up front so permission checks along the share path pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each page must load a URL ending with the current user's user_id parameter.
        String user = "user_id=" + UserManager.getInstance().getCurrentUser().getUid();
        for (String path : new String[]{"/distribution/main", "/distribution/account"}) {
            ARouter.getInstance().build(path).navigation();
            Activity page = AppDriver.openNext();
            // The page holds the com.tencent.smtt.sdk WebView; getView gives the Android WebView
            // whose shadow records loads and script interfaces.
            WebView web = ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.bjy_web_view)).getView();
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(user));
            // The activity itself must be registered as the action script object, so the page's
            // script calls its methods directly.
            assertTrue(shadowOf(web).getJavascriptInterface("action") == page);
            // On the main page a share call from script must show the ShareDialog before goBack;
            // the account page only checks goBack.
            if (page instanceof DistributionActivity) {
                ((DistributionActivity) page).shareWithFriends("{\"title\":\"Join me\",\"url\":\"https://v.app.example/d\",\"image\":\"\"}");
                AppDriver.run(500);
                Dialog share = ShadowDialog.getLatestDialog();
                assertTrue(share instanceof ShareDialog && share.isShowing());
                ((DistributionActivity) page).goBack("");
            } else {
                ((MyAccountActivity) page).goBack("");
            }
            // goBack must finish the activity on either page.
            assertTrue(page.isFinishing());
        }
        UserManager.getInstance().logout();
    }

    @Test
    public void aShareWhoseImageFailsToLoadClosesTheSavingDialog() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        AppDriver.login();
        AppDriver.run(500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main tabs the login goes on to are not part of this test
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/distribution/main").navigation();
        DistributionActivity page = (DistributionActivity) AppDriver.openNext();
        // the page hands over a share without an image
        page.share("{\"title\":\"Join me\",\"url\":\"https://v.app.example/d\",\"image\":\"\"}");
        // Gives the empty image time to fail to load while the saving dialog is up.
        BooksTest.run(1000);
        Dialog saving = ShadowDialog.getLatestDialog();
        // The latest dialog must contain the saving text while the load is pending.
        assertTrue(saving != null && AppDriver.dump(saving.getWindow().getDecorView()).contains("保存中..."));
        // The saving dialog must close once the image load has failed.
        assertTrue(BooksTest.until(() -> !saving.isShowing()));
        UserManager.getInstance().logout();
    }
}
