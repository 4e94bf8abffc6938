/*
 * Exercises the user module: profile edits of name and sex, an avatar picked from the album and
 * drawn on the me tab, settings with the about and feedback pages, learning-card redemption,
 * coupons by state, and membership routing and purchase. The profile starts its editors for a
 * result. edit() reads the started intent from the shadow and builds that editor, and back() feeds
 * the editor's result code and intent to the profile. levels() reaches the server's private level
 * list by reflection, so the membership test can change it and restore it in a finally block.
 */
package com.baijiayun.zhx.module_user;

import static com.baijiayun.zhx.module_public.LoginTest.click;
import static com.baijiayun.zhx.module_public.LoginTest.type;
import static com.baijiayun.zhx.module_public.PagesTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_main.ui.MainActivity;
import com.baijiayun.zhx.module_order.activity.PayOrderActivity;
import com.baijiayun.zhx.module_public.LoginTest;
import com.baijiayun.zhx.module_public.activity.AddressActivity;
import com.baijiayun.zhx.module_user.activity.AboutWeActivity;
import com.baijiayun.zhx.module_user.activity.CouponActivity;
import com.baijiayun.zhx.module_user.activity.FeedBackactivity;
import com.baijiayun.zhx.module_user.activity.LearningCardActivity;
import com.baijiayun.zhx.module_user.activity.LearningCardConvertActivity;
import com.baijiayun.zhx.module_user.activity.MemberCenterActivity;
import com.baijiayun.zhx.module_user.activity.MemberEmptyActivity;
import com.baijiayun.zhx.module_user.activity.MemberListActivity;
import com.baijiayun.zhx.module_user.activity.MemberStoreActivity;
import com.baijiayun.zhx.module_user.activity.SettingsActivity;
import com.baijiayun.zhx.module_user.activity.UserActivity;
import com.baijiayun.zhx.module_user.activity.UserNameEditActivity;
import com.baijiayun.zhx.module_user.activity.UserSexEditActivity;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.api2.CommonApi;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import server.ApiServer;

/** The profile (name, sex; the avatar from the me tab), settings with about and feedback, learning cards, coupons, membership. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    @BeforeClass
    public static void server() {
        // Runs once before the tests; levels() calls the same method for the server whose data it
        // reads.
        AppDriver.server();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent asked(Activity a) {
        // Reads the next activity started for a result. This throws if nothing was started.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    static String save(Activity editor) {
        // Saving is the top bar's right text. It returns the toast shown, if any.
        return click(((TopBarView) editor.findViewById(R.id.topbarview)).getRightTextView());
    }

    /** Opens the editor that this profile row starts. */
    static Activity edit(Activity user, int row, Class<? extends Activity> editor) {
        // Rows are addressed by position: the tests use 0 for the avatar, 1 for the name and 3 for
        // sex.
        list(user.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        Intent intent = asked(user);
        // Checks that the row started the expected editor before building that editor from the
        // same intent.
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    /** Hands the editor's result back to the profile, as the host would. */
    static void back(Activity user, Activity editor) {
        assertTrue(editor.isFinishing());
        // The editor's own intent is the one the profile started, so the result reaches the
        // profile's onActivityResult.
        shadowOf(user).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppDriver.run(800);
    }

    @Test
    public void profileNameAndSex() throws Exception {
        LoginTest.signInByCode("13912340701");
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        AppDriver.run(800);

        Activity name = edit(user, 1, UserNameEditActivity.class);
        type(name, R.id.change_name_edit, " ");
        // A single space is refused with the info tip, and the editor stays open.
        assertEquals(name.getString(R.string.user_info_tip), save(name));
        assertFalse(name.isFinishing());
        type(name, R.id.change_name_edit, "Neo");
        save(name);
        back(user, name);
        // After back(), the saved name is in UserManager's current user.
        assertEquals("Neo", UserManager.getInstance().getCurrentUser().getUserNiceName());

        Activity sex = edit(user, 3, UserSexEditActivity.class);
        sex.findViewById(R.id.female_layout).performClick();
        save(sex);
        back(user, sex);
        // Choosing female saves the sex as "1".
        assertEquals("1", UserManager.getInstance().getCurrentUser().getUserSex());

    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedFromTheAlbumIsUploadedAndTheMeTabShowsIt() throws Exception {
        LoginTest.signInByCode("13912340703");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(3);
        AppDriver.run(1500);
        main.findViewById(R.id.cs_login).performClick();
        Activity user = AppDriver.openNext();
        AppDriver.run(800);

        String before = UserManager.getInstance().getCurrentUser().getUserAval();
        // Writes a 64×64 solid-red PNG to the cache directory to serve as the album's pick.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permissions are granted up front so the picker opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        list(user.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Row 0 of the profile opens a choice dialog, and its second row asks the album for a
        // picture.
        list(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        AppDriver.run(300);
        // The picked file's Uri comes back as the result of the request the profile started. The
        // upload then changes the avatar address.
        shadowOf(user).receiveResult(asked(user), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.run(2000);
        String after = UserManager.getInstance().getCurrentUser().getUserAval();
        assertNotEquals(before, after);

        // Finishing the profile returns to the main activity, and running 2000 ms lets the me tab
        // reload.
        user.finish();
        AppDriver.run(2000);
        View head = main.findViewById(R.id.user_head_img);
        // Draws the head view into a bitmap of its own size and samples the centre pixel.
        Bitmap shown = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(shown));
        int pixel = shown.getPixel(head.getWidth() / 2, head.getHeight() / 2);
        // the picked picture, red after compression
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPictureOrCannotBeReadLeavesTheAvatar() throws Exception {
        LoginTest.signInByCode("13912340704");
        Activity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        AppDriver.run(800);
        String before = UserManager.getInstance().getCurrentUser().getUserAval();
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Two bad picks: a file that is text rather than an image, and a content Uri nothing
        // serves. Each pick goes through the same album flow, and each must leave no loading
        // dialog showing.
        for (Uri picked : new Uri[]{Uri.fromFile(broken), Uri.parse("content://gone/1")}) {
            list(user.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            list(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
            AppDriver.run(300);
            shadowOf(user).receiveResult(asked(user), Activity.RESULT_OK, new Intent().setData(picked));
            AppDriver.run(1000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no loading left up
        }
        // Neither pick changes the stored avatar.
        assertEquals(before, UserManager.getInstance().getCurrentUser().getUserAval());
    }

    @Test
    public void settingsAboutAndFeedback() {
        LoginTest.signInByCode("13912340702");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_aboutwe).performClick();
        Activity about = Robolectric.buildActivity(AboutWeActivity.class, LoginTest.started(AboutWeActivity.class)).setup().get();
        AppDriver.run(800);
        // The about page's text must load as something non-empty.
        assertFalse(text(about.getWindow().getDecorView(), R.id.tv_content).isEmpty());

        settings.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = Robolectric.buildActivity(FeedBackactivity.class, LoginTest.started(FeedBackactivity.class)).setup().get();
        type(feedback, R.id.feedback_et_content, "   ");
        // Blank feedback is refused and the page stays open. Real text shows the thank-you toast
        // and finishes the page.
        assertEquals("不能为空", click(feedback, R.id.submit_txt));
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.feedback_et_content, "More live classes, please");
        assertEquals("感谢您的反馈", click(feedback, R.id.submit_txt));
        assertTrue(feedback.isFinishing());
    }

    static String redeem(Activity convert, String number, String password) {
        type(convert, R.id.code_number_edit, number);
        type(convert, R.id.pwd_edit, password);
        // Returns the toast text, or null when the card opens a dialog instead, as the asserts
        // below rely on.
        return click(convert, R.id.convert_txt);
    }

    @Test
    public void learningCardsRedeemedAndListed() {
        LoginTest.signInByCode("13912340801");
        Activity cards = Robolectric.buildActivity(LearningCardActivity.class).setup().get();
        AppDriver.run(800);
        // A new account starts with no cards, so list() finds nothing.
        assertNull(list(cards.findViewById(R.id.recyclerView)));
        ((TopBarView) cards.findViewById(R.id.topbarview)).getRightTextView().performClick();
        Intent convertIntent = asked(cards);
        Activity convert = Robolectric.buildActivity(LearningCardConvertActivity.class, convertIntent).setup().get();

        // An empty password gets the redemption prompt. A wrong password and an expired card each
        // get their own error toast.
        assertEquals(convert.getString(R.string.user_learning_card_redemption_toast), redeem(convert, "CARD0001", ""));
        assertEquals("卡号或密码错误", redeem(convert, "CARD0001", "999999"));
        assertEquals("该学习卡已过期", redeem(convert, "CARD0003", "333333"));
        // a card with a book asks for an address, picked from the address list
        assertNull(redeem(convert, "CARD0004", "444444"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt).performClick();
        assertEquals(AddressActivity.class.getName(), asked(convert).getComponent().getClassName());

        // A valid card shows the success dialog, and its positive button finishes the page.
        assertNull(redeem(convert, "CARD0001", "111111"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(convert.getString(R.string.user_convert_success), text(done.getWindow().getDecorView(), R.id.content_txt));
        done.findViewById(R.id.positive_txt).performClick();
        assertTrue(convert.isFinishing());
        // Hands the result back to the cards page, whose list then holds one card.
        shadowOf(cards).receiveResult(convertIntent, shadowOf(convert).getResultCode(), shadowOf(convert).getResultIntent());
        AppDriver.run(800);
        assertEquals(1, list(cards.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The finished convert page still accepts input under Robolectric. The same card is now
        // reported as already used.
        assertEquals("该学习卡已被使用", redeem(convert, "CARD0001", "111111"));
    }

    @Test
    public void couponsByState() {
        LoginTest.signInByCode("13912340802");
        // The call completes before the page opens, so the coupon named below is there when the
        // tabs load.
        HttpManager.getInstance().getService(CommonApi.class).getUserCoupon("81").blockingFirst();
        Activity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        AppDriver.run(800);
        ViewPager pager = coupons.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("New student 20 off", text(list(pager).getChildAt(0), R.id.coupon_name_txt));
        // all (-1) and usable (0) hold it, used (1) nothing
        pager.setCurrentItem(2);
        AppDriver.run(800);
        for (Fragment tab : ((FragmentActivity) coupons).getSupportFragmentManager().getFragments()) {
            // Each tab's type argument sets the expected count: 1 when type ≤ 0, otherwise 0. For
            // example, -1 gives 1 and 1 gives 0.
            int state = tab.getArguments().getInt("type");
            assertEquals("state " + state, state <= 0 ? 1 : 0, ((androidx.recyclerview.widget.RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }

    /** The server's membership levels (its state, which no API call changes). */
    static JsonArray levels() throws Exception {
        // all is private to ApiServer, so it is opened by reflection. The array it returns is the
        // one the server reads, as the routing changes in the test below show.
        Method all = ApiServer.class.getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        return (JsonArray) all.invoke(AppDriver.server(), "vip_levels");
    }

    /** Opens the member centre as the "my" page does and returns what the app started. */
    static Intent memberCenter() {
        // Drains earlier starts so that next() returns the one this navigation made.
        LoginTest.drain();
        ARouter.getInstance().build("/user/membercenter").navigation();
        AppDriver.run(1000);
        return LoginTest.next();
    }

    @Test
    public void vipInterceptorRoutesByLevelCount() throws Exception {
        LoginTest.signInByCode("13912340101");
        JsonArray levels = levels();
        // The deep copy keeps the original levels for the finally block.
        JsonArray seed = levels.deepCopy();
        try {
            Intent one = memberCenter();
            assertEquals(MemberStoreActivity.class.getName(), one.getComponent().getClassName());
            // A single level routes straight to the store, which carries that level as "member".
            assertEquals("Member", ((VipInfoBean) one.getParcelableExtra("member")).getClassify_name());

            // Copies the first level under id 91, which gives two levels and routes to the list
            // page with both.
            JsonObject second = levels.get(0).getAsJsonObject().deepCopy();
            second.addProperty("id", 91);
            levels.add(second);
            Intent two = memberCenter();
            assertEquals(MemberListActivity.class.getName(), two.getComponent().getClassName());
            assertEquals(2, two.getParcelableArrayListExtra("memberlist").size());

            while (levels.size() > 0) {
                levels.remove(0);
            }
            // With no levels, the route leads to the empty page.
            assertEquals(MemberEmptyActivity.class.getName(), memberCenter().getComponent().getClassName());
        } finally {
            // Restores the server's levels even if an assertion failed, so later tests see the
            // original data.
            while (levels.size() > 0) {
                levels.remove(0);
            }
            levels.addAll(seed);
        }
        // a member goes on to the centre itself
        UserLoginBean me = UserManager.getInstance().getCurrentUser();
        me.setVip(true);
        // Saving the user as a member makes the same route open the member centre.
        UserManager.getInstance().saveLoginInfo(me);
        assertEquals(MemberCenterActivity.class.getName(), memberCenter().getComponent().getClassName());
    }

    @Test
    public void buyingALevelOpensItsPayment() throws Exception {
        LoginTest.signInByCode("13912340102");
        // Builds the store from the intent memberCenter() returns, which is the one-level case.
        Activity shop = Robolectric.buildActivity(MemberStoreActivity.class, memberCenter()).setup().get();
        // Buying before a level is chosen only shows the choose-a-type toast.
        assertEquals("请选择会员类型", LoginTest.click(shop, R.id.action_txt));
        ((ViewGroup) ((ViewGroup) shop.findViewById(R.id.vip_container_layout)).getChildAt(0)).getChildAt(0).performClick();
        // After the first level is tapped, buying starts PayOrderActivity with shopType 5 and a
        // non-empty order number.
        LoginTest.click(shop, R.id.action_txt);
        Intent pay = LoginTest.next();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5, pay.getIntExtra("shopType", 0));
        assertTrue(pay.getStringExtra("orderNum").length() > 0);
    }
}
