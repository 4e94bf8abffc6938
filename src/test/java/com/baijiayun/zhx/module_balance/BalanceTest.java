/*
 * Drives the balance module through Robolectric against the server AppDriver provides, signing in
 * before each test and out after it. Helpers pop the next recorded activity start, read the
 * balance straight from BalanceApiService, and read a TextView's text. Expected balances are read
 * from the server at run time rather than fixed, and the payment made in the account-details test
 * changes what later balance reads return.
 */
package com.baijiayun.zhx.module_balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.IosLoadingDialog;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_balance.activity.AccountDetailActivity;
import com.baijiayun.zhx.module_balance.activity.BalanceMainActivity;
import com.baijiayun.zhx.module_balance.activity.BalanceProtocolActivity;
import com.baijiayun.zhx.module_balance.api.BalanceApiService;
import com.baijiayun.zhx.module_order.activity.PayChargeActivity;
import com.baijiayun.zhx.module_order.OrderTest;
import com.baijiayun.zhx.module_order.api.OrderApiService;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.nj.baijiayun.module_common.api2.CommonApi;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The balance screen, its recharge gears and protocol, recharging and the account details. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    /**
     * Runs once for the class, before any test and before the per-test sign-in that needs the
     * server.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * The ANDROID_ID is written before the login because the login reads it. Half a second of app
     * time then lets the login reply arrive before the recorded activity starts are drained.
     */
    @Before
    public void signIn() {
        // a device has an ANDROID_ID, which the login sends; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        AppDriver.login();
        AppDriver.run(500);
        // Draining matters because the tests assert on next(). A start left over from the login
        // would otherwise be taken as the screen a test expects, or break an assertNull(next()).
        while (next() != null) {
            // the main tabs the login goes on to are not part of these tests
        }
    }

    /**
     * Clears the signed-in user, so each test's own sign-in starts with nobody signed in.
     */
    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    /**
     * Removes and returns the earliest recorded activity start not yet handed out, or null when
     * none is left. Each call consumes one, so two calls read two different starts.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Blocks on the first emission of a direct API call, so the value does not depend on what any
     * screen has loaded. The integral field is the raw integer that the assertions pass to
     * PriceUtil.
     */
    static int balance() {
        return HttpManager.getInstance().getService(BalanceApiService.class).getAccountInfo().blockingFirst().getData().getIntegral();
    }

    /**
     * Casts without checking. A missing id throws NullPointerException, and a view that is not a
     * TextView throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * With the server unreachable, the balance request fails. The status view must be on its error
     * state and some toast must have shown.
     */
    @Test
    public void aBalanceThatCannotLoadShowsTheErrorPageAndMessage() throws Exception {
        AppDriver.serverUnreachable();
        ARouter.getInstance().build("/balance/main").navigation();
        Activity main = AppDriver.openNext();
        AppDriver.run(1500);
        assertEquals(MultipleStatusView.STATUS_ERROR, ((MultipleStatusView) main.findViewById(R.id.multiplestatusview)).getViewStatus());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Scans every dialog shown during the test, because the loading dialog may have appeared
        // and must now be hidden. Dialogs of any other kind pass regardless.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof IosLoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void balanceShowsTheGearsAndRechargesTheChosenOne() throws Exception {
        ARouter.getInstance().build("/balance/main").navigation();
        Activity main = AppDriver.openNext();
        assertTrue(main instanceof BalanceMainActivity);
        AppDriver.run(1500);
        // The expected text comes from a fresh server read, so the check follows whatever balance
        // the server holds at that moment.
        assertEquals(PriceUtil.getCommonPrice(balance()) + "学币", text(main, R.id.tv_balance_account));
        RecyclerView gears = main.findViewById(R.id.recyclerView);
        assertEquals(3, gears.getAdapter().getItemCount());

        main.findViewById(R.id.tv_charge).performClick(); // the protocol is not agreed yet
        // Nothing may start while the protocol box is unchecked. The null also proves that sign-in
        // drained every earlier start.
        assertNull(next());
        ((CheckBox) main.findViewById(R.id.cb_protocol)).setChecked(true);
        main.findViewById(R.id.tv_charge).performClick();
        // Gear ids follow list order here: with no tap the first gear sends shopId 1, and after
        // tapping the second row the intent carries 2.
        assertEquals(1, next().getIntExtra("shopId", 0)); // the first gear is chosen at the start
        // getChildAt counts laid-out child views, not adapter positions. The two agree only while
        // the list is not scrolled.
        gears.getChildAt(1).performClick();
        main.findViewById(R.id.tv_charge).performClick();
        Intent charge = next();
        assertEquals(PayChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(2, charge.getIntExtra("shopId", 0));

        // WeChat and Alipay are stand-ins that answer unpaid: the screen says so, the balance stays
        int before = balance();
        // The pay screen is built from the captured intent, so it receives the same shopId extra
        // as the recorded start.
        Activity pay = Robolectric.buildActivity(PayChargeActivity.class, charge).setup().get();
        // The toast is reset on each pass, so the assertion reads the message from this payment
        // method and not the previous one.
        for (int way : new int[]{R.id.ll_wxpay, R.id.ll_alpay}) {
            ShadowToast.reset();
            pay.findViewById(way).performClick();
            pay.findViewById(R.id.tv_post_order).performClick();
            AppDriver.run(1000);
            // The expected message is the app's own cancel string, and the pay screen must still
            // not be finishing after it.
            assertEquals(pay.getString(R.string.order_pay_cancel), ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
        }
        // Neither payment attempt may change the balance read before the loop.
        assertEquals(before, balance());

        // The protocol page must receive the first party name as an intent extra and put it into
        // its party line. It must also begin its content with the rate line.
        main.findViewById(R.id.tv_protocol).performClick();
        Intent protocolIntent = next();
        Activity protocol = Robolectric.buildActivity(BalanceProtocolActivity.class, protocolIntent).setup().get();
        assertEquals("Campus Study", protocolIntent.getStringExtra(BalanceProtocolActivity.EXTRA_FIRST_PART));
        assertTrue(text(protocol, R.id.tv_content).startsWith("1 学币 = 0.01 元"));
        assertTrue(text(protocol, R.id.tv_first_party).contains("Campus Study"));
    }

    /**
     * Pays for an order from the balance through the API, then opens the account details from the
     * balance screen. The first row must show that payment and the balance left after it.
     */
    @Test
    public void accountDetailsListAPaymentFromTheBalance() throws Exception {
        // a book bought with 50.00 off: 9.00 from the balance
        HttpManager.getInstance().getService(CommonApi.class).getUserCoupon("82").blockingFirst();
        // The coupon id stays zero if no usable coupon has an account of 5000. When several match,
        // the last one wins.
        int coupon = 0;
        OrderApiService orders = HttpManager.getInstance().getService(OrderApiService.class);
        for (CouponInfoBean.CouponBean c : orders.getCouponList(22, 3).blockingFirst().getData().getIs_can__use()) {
            if (c.getAccount() == 5000) coupon = c.getCoupon_user_id();
        }
        // The order fields are those posted for shop 22. The address id comes from OrderTest's
        // address lookup.
        Map<String, String> p = new HashMap<>();
        p.put("shop_id", "22");
        p.put("tag_type", "2");
        p.put("order_type", "3");
        p.put("coupon_id", String.valueOf(coupon));
        p.put("address_id", String.valueOf(OrderTest.address("Li Lei")));
        String number = orders.downOrder(p).blockingFirst().getData().getInfo().getOrder_number();
        Map<String, String> pay = new HashMap<>();
        pay.put("order_number", number);
        pay.put("tag_type", "2");
        // The balance is read only after paying, so the row's remaining amount is compared against
        // the server's figure after the payment.
        orders.payBalance(pay).blockingFirst();
        int left = balance();

        // The screen is built directly rather than routed. One second of app time lets its data
        // load before the top bar's right text is tapped to open the details.
        Activity main = Robolectric.buildActivity(BalanceMainActivity.class).setup().get();
        AppDriver.run(1000);
        TopBarView bar = main.findViewById(R.id.top_bar_view);
        bar.getRightTextView().performClick();
        Activity detail = AppDriver.openNext();
        assertTrue(detail instanceof AccountDetailActivity);
        AppDriver.run(1500);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        // Row 0 must be the payment just made: a minus sign followed by 900 in getRMBPrice form.
        assertEquals("-" + PriceUtil.getRMBPrice(900), ((TextView) row.findViewById(R.id.tv_account)).getText().toString());
        // The remaining amount is formatted through the app's own string resource, so the check
        // does not depend on that string's wording.
        assertEquals(detail.getString(R.string.balance_account_pre, PriceUtil.getRMBPrice(left)),
                ((TextView) row.findViewById(R.id.tv_account_remain)).getText().toString());
    }
}
