package com.baijiayun.zhx.module_books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_books.activity.BooksDetailActivity;
import com.baijiayun.zhx.module_books.activity.BooksListMainActivity;
import com.baijiayun.zhx.module_books.activity.BooksMainActivity;
import com.baijiayun.zhx.module_books.activity.BooksSearchActivity;
import com.baijiayun.zhx.module_order.activity.AgainOrderActivity;
import com.baijiayun.zhx.module_order.activity.PayOrderActivity;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.nj.baijiayun.module_common.helper.UserManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Books against the API server's stand-in: home, the list by category, search, detail and buying. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /** Signs in the seed user; the login sends the device's id, which Robolectric leaves unset. */
    public static void signIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        try {
            AppDriver.login();
        } catch (IllegalStateException slow) {
            // login() gives the reply about half a second of real time; a cold start can take longer
            assertTrue(until(() -> UserManager.getInstance().getCurrentUser() != null));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the login screen opens next is not part of the test
            }
        }
    }

    /** Lets the app run for this much app time, giving HTTP replies some real time too. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            AppDriver.run(100);
            SystemClock.sleep(30);
        }
    }

    /** Runs the app until the condition holds, for at most about ten seconds of real time. */
    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run(100);
        }
        return done.getAsBoolean();
    }

    /** Whether the screen comes to show each text (waiting for the replies that fill it). */
    public static boolean shows(Activity a, String... texts) {
        return until(() -> Arrays.stream(texts).allMatch(screen(a)::contains));
    }

    /** The activity the app starts next, once it has started it. */
    public static Activity opened() throws Exception {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.openNext();
    }

    public static String screen(Activity a) {
        return AppDriver.dump(a.getWindow().getDecorView());
    }

    /**
     * Opens a route as the app does. BJYApp hands the router its Application on a worker thread, so
     * a test that opens a route at once could find it still holding the last test's; init first.
     */
    public static Activity route(String path, String key, int id) throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().build(path).withInt(key, id).navigation();
        return AppDriver.follow(null, 1500);
    }

    public static Activity route(String path) throws Exception {
        return route(path, "none", 0);
    }

    /**
     * Buys what the detail page shows as the app does: the buy button, the confirming screen (with the
     * user's default address), then paying from the balance; returns the confirming screen's intent.
     */
    public static Intent buy(Activity detail) throws Exception {
        HttpApiService user = HttpManager.getInstance().getService(HttpApiService.class);
        if (user.getAddressList().blockingFirst().getList().isEmpty()) {
            Map<String, String> address = new HashMap<>();
            address.put("user_name", "Li Lei");
            address.put("mobile", "13800000001");
            address.put("consignee", "1 School Road");
            user.submit(address).blockingFirst();
        }
        detail.findViewById(R.id.tv_buy).performClick();
        run(1000);
        Activity confirm = opened();
        assertTrue(confirm instanceof AgainOrderActivity);
        run(1500);
        confirm.findViewById(R.id.tv_post_order).performClick();
        run(1500);
        Activity pay = opened();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), pay instanceof PayOrderActivity);
        run(1000);
        pay.findViewById(R.id.rl_post_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt).performClick();
        run(2000);
        return confirm.getIntent();
    }

    @Test
    public void homeOpensFromItsRouteAndACategoryOpensOnItsOwnTab() throws Exception {
        Activity home = route("/books/main");
        assertTrue(home instanceof BooksMainActivity);
        assertTrue(until(() -> ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0));

        Intent english = new Intent(RuntimeEnvironment.getApplication(), BooksListMainActivity.class)
                .putExtra(BooksListMainActivity.EXTRA_CLASSIFY, 2);
        Activity list = Robolectric.buildActivity(BooksListMainActivity.class, english).setup().get();
        assertTrue(shows(list, "English Vocabulary 3000"));
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        String shown = screen(list);
        assertFalse(shown.contains("Algebra Workbook"));
    }

    @Test
    public void searchListsTheBooksWhoseNameHasTheWord() throws Exception {
        Activity search = Robolectric.buildActivity(BooksSearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("Geometry");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(shows(search, "Geometry Atlas"));
        String shown = screen(search);
        assertFalse(shown.contains("Algebra Workbook"));
    }

    @Test
    public void searchScrolledToItsEndAppendsTheNextPage() throws Exception {
        Method all = ApiServer.class.getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        JsonArray books = (JsonArray) all.invoke(AppDriver.server(), "books");
        JsonArray seed = books.deepCopy();
        try {
            for (int k = 1; k <= 11; k++) {
                JsonObject book = seed.get(0).getAsJsonObject().deepCopy();
                book.addProperty("id", 9100 + k);
                book.addProperty("name", "Paged Reader " + k);
                book.addProperty("title", "Paged Reader " + k);
                books.add(book);
            }
            Activity search = Robolectric.buildActivity(BooksSearchActivity.class).setup().get();
            ((TextView) search.findViewById(R.id.et_search)).setText("Paged Reader");
            search.findViewById(R.id.tv_search).performClick();
            RecyclerView list = search.findViewById(R.id.recyclerView);
            assertTrue(until(() -> list.getAdapter().getItemCount() == 10));
            list.scrollBy(0, 100000);
            until(() -> list.getAdapter().getItemCount() > 10);
            run(500);
            // the second page holds only the eleventh book, not the first page again
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            while (books.size() > 0) books.remove(0);
            books.addAll(seed);
        }
    }

    @Test
    public void buyingABookGoesThroughTheOrderAndTheDetailReloadsItsStock() throws Exception {
        signIn();
        Activity detail = route("/books/detail", BooksDetailActivity.EXTRA_ID, 21);
        assertTrue(detail instanceof BooksDetailActivity);
        assertTrue(shows(detail, "Algebra Workbook"));
        assertEquals("Algebra Workbook", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        TextView stock = detail.findViewById(R.id.store_count_txt);
        int before = Integer.parseInt(stock.getText().toString());

        Intent ordered = buy(detail);
        assertEquals(3, ordered.getIntExtra("shop_type", 0));
        assertEquals(21, ordered.getIntExtra("shop_id", 0));
        assertEquals(3900, ordered.getIntExtra("shop_price", 0));
        assertTrue(until(() -> String.valueOf(before - 1).contentEquals(stock.getText())));
    }

    @Test
    public void aBookOutOfStockIsNotOrderedAndBuyingAsksForASignIn() throws Exception {
        signIn();
        Activity detail = route("/books/detail", BooksDetailActivity.EXTRA_ID, 23);
        assertTrue(shows(detail, "English Vocabulary 3000"));
        assertFalse(detail.findViewById(R.id.store_count_txt).isEnabled());
        detail.findViewById(R.id.tv_buy).performClick();
        run(500);
        assertEquals(detail.getString(R.string.books_no_stock), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        UserManager.getInstance().logout();
        Activity again = route("/books/detail", BooksDetailActivity.EXTRA_ID, 21);
        again.findViewById(R.id.tv_buy).performClick();
        run(500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith("LoginActivity"));
    }
}
