/*
 * Drives the order screens under Robolectric against the server that AppDriver.server starts once
 * for the class, signing in before each test and logging out after it. Static helpers place
 * orders, add addresses and pay through services from HttpManager, blocking on each call's first
 * emission, so a test can set up server state directly and then open the real activities on it.
 * Navigation goes through ARouter and the application's queue of started activities, which the
 * helpers empty or search so that a test sees only the starts its own step caused. Assertions
 * check both what the screens show and, through find and balance, what the server recorded.
 */
package com.baijiayun.zhx.module_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_balance.api.BalanceApiService;
import com.baijiayun.zhx.module_order.activity.AgainOrderActivity;
import com.baijiayun.zhx.module_order.activity.OrderInfoActivity;
import com.baijiayun.zhx.module_order.activity.OrderMainActivity;
import com.baijiayun.zhx.module_order.activity.PayOrderActivity;
import com.baijiayun.zhx.module_order.adapter.OrderItemAdapter;
import com.baijiayun.zhx.module_order.api.OrderApiService;
import com.baijiayun.zhx.module_order.bean.DownOrderBean;
import com.baijiayun.zhx.module_order.bean.OrderData;
import com.baijiayun.zhx.module_order.helper.OrderStatusHelper;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.api2.CommonApi;
import com.nj.baijiayun.module_common.widget.dialog.ShareDialog;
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

/** Confirming, paying and following orders as the seed user, against the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Runs once before any test of the class, so every test shares the same server and the data
     * earlier tests left on it.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void signIn() {
        // a device has an ANDROID_ID, which the login sends; Robolectric leaves it unset
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "robolectric");
        // The login must come after ANDROID_ID is set, because the device id it sends is read from
        // that setting.
        AppDriver.login();
        AppDriver.run(500); // the login screen goes on to the main tabs: not part of these tests
        // Empties the queue of started activities so later getNextStartedActivity calls in route
        // and the tests return only starts caused by their own steps.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    @After
    public void signOut() {
        // Logging out after each test lets the next test's login start from no current user.
        UserManager.getInstance().logout();
    }

    static OrderApiService api() {
        return HttpManager.getInstance().getService(OrderApiService.class);
    }

    /**
     * Reads the account's integral; the tests treat it in the same integer units as orderPrice, so
     * a 1900 payment is expected to lower it by exactly 1900.
     */
    static int balance() {
        return HttpManager.getInstance().getService(BalanceApiService.class).getAccountInfo().blockingFirst().getData().getIntegral();
    }

    /** Orders an item as the confirm screen does, with no coupon; returns the new order. */
    static DownOrderBean order(int shopId, int type, String... extra) {
        // Fixed parameters are tag_type 2 and coupon_id 0. Extra arguments are read as key, value
        // pairs, so order(21, 3, "address_id", "5") adds address_id=5; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Map<String, String> p = new HashMap<>();
        p.put("shop_id", String.valueOf(shopId));
        p.put("tag_type", "2");
        p.put("order_type", String.valueOf(type));
        p.put("coupon_id", "0");
        for (int i = 0; i < extra.length; i += 2) p.put(extra[i], extra[i + 1]);
        return api().downOrder(p).blockingFirst().getData().getInfo();
    }

    /**
     * Searches only the first page of the list queried with pay_states 0; the tests use it for
     * unpaid, paid and cancelled orders alike. It returns null when the number is not on that
     * page, and callers then fail on getPay_states.
     */
    static OrderData find(String orderNumber) {
        Map<String, String> p = new HashMap<>();
        p.put("pay_states", "0");
        p.put("page", "1");
        for (OrderData o : api().getOrderListData(p).blockingFirst().getList()) {
            if (o.getOrder_number().equals(orderNumber)) return o;
        }
        return null;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the activity's hierarchy.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Navigates as the detail pages do; returns the confirm page if one opened (screens left by other tests may open others). */
    static Activity route(String path, int shopId, int type, int price) {
        // Passes shop_id, shop_type and shop_price as int extras, the same keys the detail pages
        // send; the route's target decides whether to order at once or open the confirm page.
        ARouter.getInstance().build(path).withInt("shop_id", shopId).withInt("shop_type", type).withInt("shop_price", price).navigation();
        // Gives the route's target time to finish any order request and start its activity before
        // the queue is read.
        AppDriver.run(1500);
        // Every queued start is consumed while searching, so starts of other classes are dropped
        // and cannot be seen later.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (AgainOrderActivity.class.getName().equals(next.getComponent().getClassName())) {
                // Robolectric only records the start, so the confirm page is built from the
                // recorded intent and taken through its lifecycle by setup.
                return Robolectric.buildActivity(AgainOrderActivity.class, next).setup().get();
            }
        }
        return null;
    }

    /** Opens the coupon sheet, taps its first usable coupon (which selects it, or drops it when selected) and uses that. */
    static void tapFirstCoupon(AgainOrderActivity confirm) {
        confirm.findViewById(R.id.iv_coupon_select).performClick();
        AppDriver.run(500);
        // The sheet is looked up by the "couponDialog" tag; if the click did not show it, this is
        // null and the next line throws.
        DialogFragment dialog = (DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("couponDialog");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // A RecyclerView creates its rows only during layout, and nothing lays it out here, so it
        // is measured and laid out by hand at 480 by 800; without this getChildAt(0) would be
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        sheet.findViewById(R.id.use_txt).performClick();
        AppDriver.run(500);
    }

    @Test
    public void confirmingABookTakesTheChosenCouponOffAndPaysFromTheBalance() throws Exception {
        // Claims coupon 81 for the user before any confirm page loads the coupon list.
        HttpManager.getInstance().getService(CommonApi.class).getUserCoupon("81").blockingFirst(); // 20.00 off anything
        // A book at 1990: the 2000 coupon is not below that price, so the page shows the full
        // price and marks coupons as unusable.
        Activity library = route("/order/again", 33, 4, 1990);
        AppDriver.run(1500);
        // 20.00 off 19.90 is not usable: a coupon must stay below the price
        assertEquals(PriceUtil.getCommonPrice(1990), text(library, R.id.tv_pay_price));
        assertEquals(View.VISIBLE, library.findViewById(R.id.tv_coupon_no_can_use).getVisibility());

        // Two addresses are added and only the second one's id is kept, so picking it shows that a
        // choice other than the first address takes effect.
        address("Li Lei");
        int other = address("Han Meimei");
        // A book at 3900, which the 2000 coupon is below.
        AgainOrderActivity confirm = (AgainOrderActivity) route("/order/again", 21, 3, 3900);
        AppDriver.run(1500);
        assertEquals(PriceUtil.getCommonPrice(3900), text(confirm, R.id.tv_product_price));
        assertEquals(PriceUtil.getCommonPrice(3900 - 2000), text(confirm, R.id.tv_pay_price)); // the first usable one is taken
        // The first tap drops the coupon picked by default, giving the full price with no coupon
        // line; the second tap picks it again.
        tapFirstCoupon(confirm);
        assertEquals(PriceUtil.getCommonPrice(3900), text(confirm, R.id.tv_pay_price));
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_coupon_price).getVisibility());
        tapFirstCoupon(confirm);
        assertEquals(PriceUtil.getCommonPrice(3900 - 2000), text(confirm, R.id.tv_pay_price));

        // the book goes to the address picked from the address list
        ((View) confirm.findViewById(R.id.tv_new_address).getParent()).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals("com.baijiayun.zhx.module_public.activity.AddressActivity", pick.getComponent().getClassName());
        AddressBean bean = new AddressBean();
        bean.setId(other);
        bean.setUser_name("Han Meimei");
        bean.setMobile("13800000002");
        // Delivers a result as the address list would, with the chosen AddressBean under
        // "address".
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", bean));
        assertEquals("Han Meimei", text(confirm, R.id.tv_name));

        // The balance is read before paying so the check after it is independent of what earlier
        // tests spent.
        int before = balance();
        confirm.findViewById(R.id.tv_post_order).performClick();
        AppDriver.run(1500);
        // openNext builds the activity that posting the order started.
        Activity pay = AppDriver.openNext();
        assertTrue(pay instanceof PayOrderActivity);
        AppDriver.run(1000);
        String number = text(pay, R.id.tv_order_num);
        // 3900 minus the 2000 coupon gives the 1900 passed to the pay page.
        assertEquals(1900, pay.getIntent().getIntExtra("orderPrice", 0));
        assertEquals(pay.getString(R.string.order_balance_enough, "学币"), text(pay, R.id.tv_balance_desc));
        pay.findViewById(R.id.rl_post_order).performClick();
        // Paying by balance asks for confirmation in a dialog; its positive button sends the
        // payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt).performClick();
        AppDriver.run(1500);
        // A successful payment finishes both the pay page and the confirm page that led to it.
        assertTrue(pay.isFinishing());
        assertTrue(confirm.isFinishing());
        assertEquals(before - 1900, balance());
        assertEquals(2, find(number).getPay_states()); // paid, to be received
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaidAndSaySo() throws Exception {
        // A 1990 book, placed unpaid, so the pay page has a real order to act on.
        DownOrderBean o = order(33, 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("orderNum", o.getOrder_number()).putExtra("orderPrice", o.getOrder_price()).putExtra("shopType", 4);
        Activity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        AppDriver.run(1000);
        // Each round picks one of the two payment choices and posts, expecting the same cancel
        // toast and the page staying open.
        for (int way : new int[]{R.id.ll_wxpay, R.id.ll_alpay}) {
            // Cleared each round so the toast read below is the one this choice produced.
            ShadowToast.reset();
            pay.findViewById(way).performClick();
            pay.findViewById(R.id.rl_post_order).performClick();
            AppDriver.run(1000);
            assertEquals(pay.getString(R.string.order_pay_cancel), ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
        }
        // State 1 is unpaid: neither attempt changed the order on the server.
        assertEquals(1, find(o.getOrder_number()).getPay_states());
    }

    @Test
    public void aBalanceShortOfTheTotalShowsTheShortfallAndOpensTheBalance() throws Exception {
        int balance = balance();
        // The price is 1234 above the balance, so the shortfall shown must be exactly 1234
        // whatever the balance is; the order number "none" is never paid here.
        int price = balance + 1234;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("orderNum", "none").putExtra("orderPrice", price);
        Activity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        AppDriver.run(1000);
        assertEquals(pay.getString(R.string.order_balance_unenough, "学币", PriceUtil.getCommonPrice(1234)), text(pay, R.id.tv_balance_desc));
        assertEquals(pay.getString(R.string.order_balance_charge, "学币"), text(pay, R.id.tv_post_order));
        pay.findViewById(R.id.rl_post_order).performClick();
        // With too little balance, the post button opens the balance page instead of paying.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.baijiayun.zhx.module_balance.activity.BalanceMainActivity", next.getComponent().getClassName());
        // back from recharging with exactly the price: enough now, and paying asks to confirm
        shadowOf(pay).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("balance_remain", price));
        assertEquals(pay.getString(R.string.order_balance_enough, "学币"), text(pay, R.id.tv_balance_desc));
        pay.findViewById(R.id.rl_post_order).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt));
        // A confirm dialog appears and no activity is started, so the post button now pays rather
        // than recharges.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aBalanceRechargedToThePriceShowsPayNowWithTheAmount() throws Exception {
        // Starts 500 short of the price so the first click goes to recharging.
        int price = balance() + 500;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("orderNum", "none").putExtra("orderPrice", price);
        Activity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        AppDriver.run(1000);
        pay.findViewById(R.id.rl_post_order).performClick();
        // Returns from recharging with balance_remain equal to the price, the least that makes it
        // enough.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("balance_remain", price));
        assertEquals(pay.getString(R.string.order_pay_now), text(pay, R.id.tv_post_order));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_order_number).getVisibility());
        // Once enough, the amount row is shown and carries the order price.
        assertEquals(PriceUtil.getCommonPrice(price), text(pay, R.id.tv_order_number));
    }

    @Test
    public void ordersListByStateAndTheDetailPaysAgainOrCancels() throws Exception {
        // An unpaid 1990 book, so it appears in the lists and can be paid or cancelled.
        DownOrderBean o = order(33, 4);
        Activity main = Robolectric.buildActivity(OrderMainActivity.class).setup().get();
        AppDriver.run(1500);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Five state tabs; index 4 is used below as the cancelled one.
        assertEquals(5, pager.getAdapter().getCount());
        // findViewById returns the first RecyclerView in the hierarchy, which the test takes as
        // the list of the tab shown first.
        RecyclerView list = main.findViewById(R.id.recyclerView);
        boolean listed = false;
        for (Object row : ((OrderItemAdapter) list.getAdapter()).getItems()) {
            listed |= ((OrderData) row).getOrder_number().equals(o.getOrder_number());
        }
        assertTrue(listed);

        Intent intent = new Intent(main, OrderInfoActivity.class).putExtra("orderId", o.getId());
        Activity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        AppDriver.run(1500);
        assertEquals(info.getString(R.string.order_unpay), text(info, R.id.tv_order_status));
        assertEquals(info.getString(R.string.order_pay_now), text(info, R.id.tv_action));
        info.findViewById(R.id.tv_action).performClick();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(o.getOrder_number(), pay.getStringExtra("orderNum"));
        // The detail passes the full 1990 because the order was placed with coupon_id 0.
        assertEquals(1990, pay.getIntExtra("orderPrice", 0));

        // Cancelling asks for confirmation; the positive button sends it.
        info.findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt).performClick();
        AppDriver.run(1500);
        assertEquals(info.getString(R.string.order_canceled), text(info, R.id.tv_order_status));
        assertEquals(View.GONE, info.findViewById(R.id.tv_cancel).getVisibility());
        // State 3 is cancelled, matching the status name now shown.
        assertEquals(3, find(o.getOrder_number()).getPay_states());

        // the cancelled tab lists it, among cancelled orders only
        pager.setCurrentItem(4);
        AppDriver.run(1500);
        boolean cancelled = false;
        // The ViewPager may hold several list fragments, so each is checked and only those whose
        // "type" argument is 3 are read.
        for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof com.baijiayun.zhx.module_order.fragment.OrderListFragment) || tab.getArguments().getInt("type") != 3) continue;
            RecyclerView rows = tab.getView().findViewById(R.id.recyclerView);
            for (Object row : ((OrderItemAdapter) rows.getAdapter()).getItems()) {
                // Every row of the cancelled tab must be in state 3, not just the new order.
                assertEquals(3, ((OrderData) row).getPay_states());
                cancelled |= ((OrderData) row).getOrder_number().equals(o.getOrder_number());
            }
        }
        assertTrue(cancelled);
    }

    @Test
    public void freeItemsAreOrderedWithoutThePageOthersOpenIt() throws Exception {
        assertNull(route("/order/again", 1, 1, 0)); // free course: ordered at once
        boolean found = false;
        Map<String, String> p = new HashMap<>();
        // State 7 is the one the status helper names as complete, where the free course's order is
        // expected.
        p.put("pay_states", "7");
        p.put("page", "1");
        for (OrderData d : api().getOrderListData(p).blockingFirst().getList()) found |= d.getShop_id() == 1;
        assertTrue(found);
        // A free item of type 4 is also ordered without opening the confirm page.
        assertNull(route("/order/again", 31, 4, 0));
        assertTrue(route("/order/again", 23, 3, 0) instanceof AgainOrderActivity); // a book needs an address
        // A priced course opens the confirm page.
        assertTrue(route("/order/again", 3, 1, 9900) instanceof AgainOrderActivity);
    }

    /**
     * Posts a new address and returns the id from the reply's JSON; each call makes a new address,
     * even for a name used before.
     */
    public static int address(String name) {
        Map<String, String> a = new HashMap<>();
        a.put("user_name", name);
        a.put("mobile", "13800000001");
        a.put("consignee", "1 School Road");
        a.put("region_lv1", "1");
        a.put("region_lv2", "2");
        a.put("region_lv3", "3");
        int address = HttpManager.getInstance().getService(com.baijiayun.zhx.module_public.config.HttpApiService.class)
                .submit(a).blockingFirst().getData().get("id").getAsInt();
        return address;
    }

    /**
     * Pays the order by balance through the API, skipping the pay screen, then opens its detail
     * page; the balance must cover the price for the detail to show it paid.
     */
    static Activity paidOrder(DownOrderBean o) {
        Map<String, String> pay = new HashMap<>();
        pay.put("order_number", o.getOrder_number());
        pay.put("tag_type", "2");
        api().payBalance(pay).blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("orderId", o.getId());
        Activity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        AppDriver.run(1500);
        return info;
    }

    @Test
    public void aShippedBookShowsItsDeliveryAndIsReceived() throws Exception {
        // A 3900 book with a delivery address, which a book order needs.
        DownOrderBean o = order(21, 3, "address_id", String.valueOf(address("Li Lei")));
        Activity info = paidOrder(o);
        // A paid book waits to be received, so the action offers to confirm shipping.
        assertEquals(info.getString(R.string.order_un_receive), text(info, R.id.tv_order_status));
        assertEquals(info.getString(R.string.order_confirm_ship), text(info, R.id.tv_action));
        assertEquals("Li Lei", text(info, R.id.tv_name));
        // Tapping the status row opens the delivery list, built from the recorded intent.
        info.findViewById(R.id.ll_status).performClick();
        Intent deliver = shadowOf(info).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(com.baijiayun.zhx.module_order.activity.OrderDeliverActivity.class, deliver).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(text(list, R.id.tv_order_number).contains(o.getOrder_number()));
        // Confirming receipt completes the order, after which the action offers to comment.
        info.findViewById(R.id.tv_action).performClick();
        AppDriver.run(1500);
        assertEquals(info.getString(R.string.order_complete), text(info, R.id.tv_order_status));
        assertEquals(info.getString(R.string.order_comment_now), text(info, R.id.tv_action));
    }

    @Test
    public void orderInfoShowsNoMemberDiscountForANonMember() throws Exception {
        // The user has no membership, so the member discount shows zero and the pay price stays
        // the full 3900.
        Activity info = paidOrder(order(21, 3, "address_id", String.valueOf(address("Li Lei"))));
        assertEquals(info.getString(R.string.order_vip_price_pre), text(info, R.id.tv_sales_name));
        assertEquals(info.getString(R.string.common_price_format, PriceUtil.getCommonPrice(0)), text(info, R.id.vip_price_txt));
        assertEquals(info.getString(R.string.common_price_format, PriceUtil.getCommonPrice(3900)), text(info, R.id.tv_pay_price));
    }

    @Test
    public void aWaitingGroupBuyIsSharedFromItsOrder() throws Exception {
        // spell_id 1 with group_id 0 places the order as a group buy.
        DownOrderBean o = order(22, 3, "spell_id", "1", "group_id", "0", "address_id", String.valueOf(address("Li Lei")));
        Activity info = paidOrder(o);
        assertEquals(info.getString(R.string.order_un_receive), text(info, R.id.tv_order_status));
        // A paid group buy still waiting offers sharing as its action.
        assertEquals(info.getString(R.string.order_group_share), text(info, R.id.tv_action));
        info.findViewById(R.id.tv_action).performClick();
        AppDriver.run(1500);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        assertTrue(share.isShowing());
        // sending goes to the share SDK's stand-in, which can't share and says so
        RecyclerView targets = share.findViewById(R.id.recyclerView);
        // Laid out by hand for the same reason as the coupon list, so the first share target
        // exists as a child.
        targets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 480, 400);
        targets.getChildAt(0).performClick();
        AppDriver.run(500);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusHelperNamesEveryStateAndItsActions() {
        Context c = RuntimeEnvironment.getApplication();
        // States and expected names are paired by index: 8 shares a name with 2, and 4 with 6.
        int[] states = {1, 2, 3, 5, 6, 7, 8, 4};
        int[] names = {R.string.order_unpay, R.string.order_un_receive, R.string.order_canceled, R.string.order_in_refunding,
                R.string.order_refunded, R.string.order_complete, R.string.order_un_receive, R.string.order_refunded};
        for (int i = 0; i < states.length; i++) {
            assertEquals(c.getString(names[i]), OrderStatusHelper.getStatusName(c, states[i]));
        }
        assertTrue(OrderStatusHelper.getStatusTvColor(c, 1) != OrderStatusHelper.getStatusTvColor(c, 2));
        assertEquals(OrderStatusHelper.getStatusTvColor(c, 7), OrderStatusHelper.getStatusTvColor(c, 3));
        assertEquals(R.string.common_group_status_finished, OrderStatusHelper.getGroupStatusTxt(1, 2));
        assertEquals(R.string.common_group_status_waiting, OrderStatusHelper.getGroupStatusTxt(2, 2));
        assertEquals(R.string.common_group_status_auto_cancel, OrderStatusHelper.getGroupStatusTxt(3, 6));
        assertEquals(R.string.common_group_status_cancel, OrderStatusHelper.getGroupStatusTxt(3, 3));
        // A group state the helper does not name gives 0 rather than a string id.
        assertEquals(0, OrderStatusHelper.getGroupStatusTxt(0, 1));
        assertFalse(OrderStatusHelper.isShowConfirmShip(1));
        // Confirming shipping is offered for states 2 and 3 only among those checked.
        assertTrue(OrderStatusHelper.isShowConfirmShip(2) && OrderStatusHelper.isShowConfirmShip(3));
        assertFalse(OrderStatusHelper.isShowConfirmShip(4));
        assertTrue(OrderStatusHelper.isShowGroupShare(2) && !OrderStatusHelper.isShowGroupShare(1));
    }
}
