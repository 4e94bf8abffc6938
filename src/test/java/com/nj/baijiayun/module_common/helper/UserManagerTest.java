/*
 * UserManager subscriptions name a field. "property_all" is told of every change, and
 * "userNiceName" only of nickname changes, login and logout. The sizes of the two lists trace each
 * event in order.
 */
package com.nj.baijiayun.module_common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.baijiayun.zhx.AppDriver;
import com.nj.baijiayun.module_common.bean.UserLoginBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Signing in and out, and changes of the user, reach the subscribers of the fields they name. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void device() {
        // a device has an ANDROID_ID, which the login sends; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    @Test
    public void loginChangesAndLogoutNotifySubscribers() {
        UserManager users = UserManager.getInstance();
        // Logs out first, so the starting state has nobody signed in.
        users.logout();
        List<UserLoginBean> all = new ArrayList<>(), names = new ArrayList<>();
        users.subscribe(this, all::add, "property_all");
        users.subscribe(this, names::add, "userNiceName");
        AppDriver.run(100);
        // Subscribing delivers the current state at once, here an empty bean.
        assertEquals(1, all.size()); // the current state at once: nobody signed in
        assertTrue(all.get(0).empty);

        AppDriver.login();
        AppDriver.run(100);
        // Login reaches both subscribers: 1 + 1 = 2 each.
        assertEquals(2, all.size());
        assertEquals(2, names.size());
        UserLoginBean user = all.get(1);
        assertFalse(user.empty);
        assertEquals("13800000001", user.getUserPhone());
        assertFalse(user.getUserToken().isEmpty());

        UserLoginBean sex = users.getCurrentUser();
        sex.setUserSex(sex.getUserSex() + "9");
        assertTrue(users.saveLoginInfo(sex));
        UserLoginBean nick = users.getCurrentUser();
        nick.setUserNiceName("新名字");
        users.saveLoginInfo(nick);
        // The all list ends at 4: 2, plus the sex change, plus the nickname change, with nothing
        // for the unchanged save. The names list ends at 3, because only the nickname change
        // counts.
        users.saveLoginInfo(users.getCurrentUser()); // nothing changed: nobody is told
        AppDriver.run(100);
        assertEquals(4, all.size());
        assertEquals(3, names.size()); // the sex change is not a name change
        assertEquals("新名字", names.get(2).getUserNiceName());
        assertEquals(sex.getUserSex(), users.getCurrentUser().getUserSex());

        assertTrue(users.logout());
        AppDriver.run(100);
        assertNull(users.getCurrentUser());
        // Logout sends an empty bean to both subscribers.
        assertEquals(5, all.size());
        assertTrue(all.get(4).empty);
        assertTrue(names.get(3).empty);

        // After unsubscribe, a login adds nothing: all stays at 5.
        users.unsubscribe(this);
        AppDriver.login();
        AppDriver.run(100);
        assertEquals(5, all.size());
        // Leaves no session for later tests.
        users.logout();
    }
}
