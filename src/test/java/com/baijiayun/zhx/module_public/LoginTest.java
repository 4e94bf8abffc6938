/*
 * Tests the login screen in its password and SMS-code modes, its protocol and forget links, logout
 * from settings, and the password page in its first-password and find-password forms, against the
 * server from AppDriver. Helpers type into fields, click and wait, returning the latest toast, and
 * read the application's queue of started activities. drain empties that queue so that started and
 * next see only what the following step starts. signInByCode is public so tests of other screens
 * can create a user through the real login flow. Each test begins signed out, with a device id
 * set.
 */
package com.baijiayun.zhx.module_public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_main.ui.MainActivity;
import com.baijiayun.zhx.module_public.activity.LoginActivity;
import com.baijiayun.zhx.module_public.activity.PasswordSettingsActivity;
import com.baijiayun.zhx.module_public.activity.ProtocolActivity;
import com.baijiayun.zhx.module_user.activity.SettingsActivity;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity (SMS code, password, protocol pages), logout, and PasswordSettingsActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void signedOut() {
        // a device has an ANDROID_ID, which the login sends as its device id; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        // Logging out here leaves every test with no current user; signInByCode calls this method
        // too.
        UserManager.getInstance().logout();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks, lets the replies arrive and returns the toast shown meanwhile (null if none). */
    public static String click(Activity a, int id) {
        return click(a.findViewById(id));
    }

    public static String click(View v) {
        // Reset first so a toast from an earlier step is not returned as this click's.
        ShadowToast.reset();
        v.performClick();
        // Runs the app for 800 ms so server replies and their toasts arrive before the toast is
        // read.
        AppDriver.run(800);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void drain() {
        while (next() != null) {
            // earlier starts are not this step's
        }
    }

    /** The activity of this class that the app started since the last drain, or null. */
    public static Intent started(Class<?> type) {
        // Starts of other classes are consumed while searching and cannot be found afterwards.
        for (Intent i = next(); i != null; i = next()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** A login screen in code mode, the agreement ticked, a code sent to this mobile. */
    static LoginActivity codeScreen(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen opens in password mode; this toggle switches it to code mode.
        login.findViewById(R.id.login_type_change_txt).performClick();
        ((CompoundButton) login.findViewById(R.id.cb_protocol)).setChecked(true);
        type(login, R.id.et_phonenum, mobile);
        // Sending the code makes the server issue one, which AppDriver.server().smsCode reads
        // back.
        click(login, R.id.send_code_txt);
        return login;
    }

    /** Signs a new user in by SMS code through the login screen (for the tests of other screens). */
    public static void signInByCode(String mobile) {
        // A new instance is used only to run the same signed-out setup as a test's @Before.
        new LoginTest().signedOut();
        LoginActivity login = codeScreen(mobile);
        type(login, R.id.et_password, AppDriver.server().smsCode(mobile));
        click(login, R.id.login_txt);
        drain();
    }

    static Activity passwordPage(Intent intent) {
        return Robolectric.buildActivity(PasswordSettingsActivity.class, intent).setup().get();
    }

    static String submit(Activity page, String phone, String code, String pwd, String confirm) {
        type(page, R.id.phone_edit, phone);
        type(page, R.id.code_edit, code);
        type(page, R.id.pwd_edit, pwd);
        type(page, R.id.pwd_confirm_edit, confirm);
        return click(page, R.id.submit_txt);
    }

    @Test
    public void codeLoginMakesANewUserWhoThenSetsAPassword() {
        String mobile = "13912340001";
        LoginActivity login = codeScreen(mobile);
        // After a code is sent the send button is disabled while it counts down.
        assertFalse(login.findViewById(R.id.send_code_txt).isEnabled());
        type(login, R.id.et_password, AppDriver.server().smsCode(mobile));
        // Drained before logging in so started finds only what the login itself starts.
        drain();
        click(login, R.id.login_txt);
        assertEquals(mobile, UserManager.getInstance().getCurrentUser().getUserPhone());
        assertTrue(login.isFinishing());
        // a new user is asked for a first password (page type 3), with the code and phone of this sign-in
        Intent first = started(PasswordSettingsActivity.class);
        assertEquals(3, first.getIntExtra("type", 0));
        Activity pwd = passwordPage(first);
        // Phone and code are left empty because the page takes them from the intent.
        assertEquals("密码修改成功", submit(pwd, "", "", "abc1234", "abc1234"));
        assertTrue(pwd.isFinishing());
        UserManager.getInstance().logout();
        // Logging in with the new password shows it was stored.
        AppDriver.login(mobile, "abc1234");
    }

    @Test
    public void wrongEmptyOrUnagreedCodeIsRefused() {
        String mobile = "13912340002";
        LoginActivity login = codeScreen(mobile);
        assertEquals("手机号或密码不能为空", click(login, R.id.login_txt));
        String code = AppDriver.server().smsCode(mobile);
        // Chooses a code that certainly differs from the one the server issued.
        type(login, R.id.et_password, code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", click(login, R.id.login_txt));
        // the number and the agreement are checked before anything is sent
        type(login, R.id.et_password, code);
        type(login, R.id.et_phonenum, "1391234");
        // A number too short is refused before anything is sent.
        assertEquals("手机号不正确", click(login, R.id.login_txt));
        type(login, R.id.et_phonenum, mobile);
        ((CompoundButton) login.findViewById(R.id.cb_protocol)).setChecked(false);
        assertEquals("你需要同意用户注册协议和隐私保护协议", click(login, R.id.login_txt));
        // None of the refused attempts signed a user in, and the screen stays open.
        assertNull(UserManager.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginThenLogoutFromSettings() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CompoundButton) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // This number belongs to a user the server already knows, whose password is the one typed
        // below.
        type(login, R.id.et_phonenum, "13800000002");
        type(login, R.id.et_password, "wrong-pass");
        assertEquals("手机号或密码错误", click(login, R.id.login_txt));
        assertNull(UserManager.getInstance().getCurrentUser());
        type(login, R.id.et_password, "654321");
        drain();
        click(login, R.id.login_txt);
        assertEquals("13800000002", UserManager.getInstance().getCurrentUser().getUserPhone());
        // A password login goes on to the main screen.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        assertNull(UserManager.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void protocolAndForgetLinks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) login.findViewById(R.id.tv_protocol)).getText();
        // The protocol text carries the links as ClickableSpans, expected in the order of the
        // titles below.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Drained so the starts found next are the ones the links cause.
        drain();
        String[] titles = {"用户注册协议", "隐私保护协议"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(login.findViewById(R.id.tv_protocol));
            assertEquals(titles[i], started(ProtocolActivity.class).getStringExtra("title"));
        }
        // the forget link opens the find-password page (type 2) in password mode only
        login.findViewById(R.id.forget_pwd_txt).performClick();
        assertEquals(2, next().getIntExtra("type", 0));
        login.findViewById(R.id.login_type_change_txt).performClick();
        login.findViewById(R.id.forget_pwd_txt).performClick();
        // In code mode the forget link starts nothing.
        assertNull(next());
    }

    @Test
    public void forgottenPasswordIsSetAgainWithACode() {
        String mobile = "13912340202";
        // Signing in by code registers the number, so its password can then be reset after logging
        // out.
        signInByCode(mobile);
        UserManager.getInstance().logout();
        Activity page = passwordPage(new Intent().putExtra("type", 2));
        type(page, R.id.phone_edit, mobile);
        click(page, R.id.send_code_txt);
        assertFalse(page.findViewById(R.id.send_code_txt).isEnabled());
        // The find-password page accepts an empty confirmation field.
        assertEquals("密码修改成功", submit(page, mobile, AppDriver.server().smsCode(mobile), "newpass9", ""));
        assertTrue(page.isFinishing());
        AppDriver.login(mobile, "newpass9");
    }

    @Test
    public void passwordRules() {
        // first password (type 3): both fields, equal
        Activity first = passwordPage(new Intent().putExtra("type", 3).putExtra("phone", "13912340201").putExtra("code", "0"));
        assertEquals(first.getString(R.string.public_pwd_empty), submit(first, "", "", "abc123", ""));
        assertEquals(first.getString(R.string.public_pwd_not_equals_empty), submit(first, "", "", "abc123", "abc124"));
        assertFalse(first.isFinishing());

        // find password (type 2): code and password needed, then the server's checks
        Activity find = passwordPage(new Intent().putExtra("type", 2));
        String mobile = "13800000002";
        // A missing code or a missing password gives the same message.
        assertEquals(find.getString(R.string.public_pwd_code_empty), submit(find, mobile, "", "abc123", ""));
        assertEquals(find.getString(R.string.public_pwd_code_empty), submit(find, mobile, "123456", "", ""));
        type(find, R.id.phone_edit, "1380000");
        assertEquals("手机号不正确", click(find, R.id.send_code_txt));
        type(find, R.id.phone_edit, mobile);
        click(find, R.id.send_code_txt);
        String code = AppDriver.server().smsCode(mobile);
        assertEquals("密码至少6位", submit(find, mobile, code, "abc", ""));
        assertEquals("验证码错误", submit(find, mobile, code.equals("111111") ? "222222" : "111111", "abc1234", ""));
        // After the wrong code the send button is enabled again.
        assertTrue(find.findViewById(R.id.send_code_txt).isEnabled());
        assertFalse(find.isFinishing());
        // the failure stopped the countdown: asking again starts it again
        click(find, R.id.send_code_txt);
        AppDriver.run(1500);
        // The restarted countdown shows only digits on the send button.
        assertTrue(((TextView) find.findViewById(R.id.send_code_txt)).getText().toString().matches("\\d+"));
    }
}
