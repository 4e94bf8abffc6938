/*
 * Covers the favourites screen and its presenter against the test server, with the user signed in
 * through BooksTest.signIn before each test. Favourite state is read straight from
 * FavoriteApiService, and favourite stars a book on its detail page, so each test starts with that
 * book saved. The presenter test records what FavoritesCommonPresenter calls on a proxy view,
 * across a first load, a load-more and a refresh. The other two tests tap a book on the book tab
 * and check that its detail opens. Taking it back there, with the result passed back, drops it
 * from the list, and a reload by push must leave the row still opening its detail.
 */
package com.baijiayun.zhx.module_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_books.BooksTest;
import com.baijiayun.zhx.module_books.activity.BooksDetailActivity;
import com.baijiayun.zhx.module_favorites.activity.FavoritesActivity;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;
import com.baijiayun.zhx.module_favorites.config.FavoriteApiService;
import com.baijiayun.zhx.module_favorites.contact.FavoritesCommonContact;
import com.baijiayun.zhx.module_favorites.fragment.FavoritesCommonFragment;
import com.baijiayun.zhx.module_favorites.presenter.FavoritesCommonPresenter;
import com.baijiayun.zhx.module_teacher.TeacherTest;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The signed-in user's favourites by type, and a favourite taken back on its detail page. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @BeforeClass
    public static void server() {
        // Starts the test server once for the class; favourites persist on it between tests.
        AppDriver.server();
    }

    @Before
    public void signIn() {
        BooksTest.signIn();
    }

    static FavoriteApiService api() {
        return HttpManager.getInstance().getService(FavoriteApiService.class);
    }

    static boolean bookIsFavourite(int id) {
        // Reads page 1 of type 3 with 10 per page, the list that bookIsFavourite searches for book
        // ids; a book beyond the first ten reads as not saved.
        for (CourseInfoBean b : api().getFavoriteList(3, 1, 10).blockingFirst().getList()) {
            if (b.getCourse_basis_id() == id) return true;
        }
        return false;
    }

    static Activity favourites() throws Exception {
        // Opens favourites through the route, not by class, so the route must resolve to
        // FavoritesActivity.
        Activity fav = BooksTest.route("/favorites/favorites");
        assertTrue(fav instanceof FavoritesActivity);
        return fav;
    }

    @Test
    public void theCourseTabListsTheFavouriteCourses() throws Exception {
        Activity fav = favourites();
        // Type 6, page 1, 10 per page gives the courses that the first tab must show; each title
        // is checked against the screen text.
        for (CommonCourseItemBean c : api().getFavoriteCourse(6, 1, 10).blockingFirst().getList()) {
            assertTrue(BooksTest.screen(fav), BooksTest.shows(fav, c.getTitle()));
        }
    }

    /** Stars the book on its detail page unless it is a favourite already. */
    static void favourite(int id) throws Exception {
        // Stars only when the book is not saved, since a star tap toggles, and a second tap would
        // remove it.
        if (!bookIsFavourite(id)) {
            Activity detail = BooksTest.route("/books/detail", BooksDetailActivity.EXTRA_ID, id);
            assertTrue(String.valueOf(detail), detail instanceof BooksDetailActivity);
            detail.findViewById(R.id.iv_star).performClick();
            BooksTest.run(1000);
        }
        // Holds either way, so the test fails here if starring did not reach the server.
        assertTrue(bookIsFavourite(id));
    }

    @Test
    public void aShortPageEndsLoadingMoreAndAnEmptyNextPageOnlyStopsIt() throws Exception {
        favourite(21);
        int count = api().getFavoriteList(3, 1, 10).blockingFirst().getList().size();
        List<String> calls = new ArrayList<>();
        // The proxy records dataSuccess as "data <size> <second argument>", loadFinish as "more
        // <argument>", and every show* call by name. It answers false to boolean methods and null
        // to all others.
        FavoritesCommonContact.IFavoritesCommonView view = (FavoritesCommonContact.IFavoritesCommonView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{FavoritesCommonContact.IFavoritesCommonView.class}, (proxy, m, a) -> {
                    if (m.getName().equals("dataSuccess")) calls.add("data " + ((List<?>) a[0]).size() + " " + a[1]);
                    else if (m.getName().equals("loadFinish")) calls.add("more " + a[0]);
                    else if (m.getName().startsWith("show")) calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? false : null;
                });
        FavoritesCommonPresenter presenter = new FavoritesCommonPresenter(view);
        presenter.getFavoritesList(FavoritesCommonFragment.FAVORITE_TYPE_BOOKS);
        BooksTest.run(1000);
        // The first load shows the loading view, delivers all count rows with true, then ends
        // loading more with false, since fewer than 10 came back.
        assertEquals(Arrays.asList("showLoadView", "data " + count + " true", "more false"), calls);
        calls.clear();
        presenter.getFavoritesList(false, false); // load more: page 2 is empty
        BooksTest.run(1000);
        // An empty page 2 delivers no rows at all: only the loading view and "more false", so the
        // rows already shown stay.
        assertEquals(Arrays.asList("showLoadView", "more false"), calls);
        calls.clear();
        presenter.getFavoritesList(false, true); // pull to refresh: page 1 again, replacing the rows
        BooksTest.run(1000);
        // A refresh asks for page 1 again and gives the same three calls as the first load.
        assertEquals(Arrays.asList("showLoadView", "data " + count + " true", "more false"), calls);
    }

    @Test
    public void aFavouriteTakenBackOnItsDetailLeavesTheBookTab() throws Exception {
        favourite(22);
        Activity fav = favourites();
        ((ViewPager) fav.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        assertTrue(BooksTest.screen(fav), BooksTest.shows(fav, "Geometry Atlas"));

        // Tapping the title starts the detail for a result with request code 3, carrying the book
        // id 22.
        assertTrue(TeacherTest.tap(fav.getWindow().getDecorView(), "Geometry Atlas"));
        ShadowActivity.IntentForResult opened = shadowOf(fav).getNextStartedActivityForResult();
        assertEquals(3, opened.requestCode);
        assertEquals(22, opened.intent.getIntExtra(BooksDetailActivity.EXTRA_ID, 0));
        Activity detail = Robolectric.buildActivity(BooksDetailActivity.class, opened.intent).setup().get();
        assertTrue(BooksTest.shows(detail, "Geometry Atlas"));
        detail.findViewById(R.id.iv_star).performClick();
        BooksTest.run(1000);
        assertFalse(bookIsFavourite(22));
        // Removing the star sets RESULT_OK on the detail, so favourites can tell that something
        // changed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Passing the result back to favourites reloads the tab, and the book must leave the
        // screen text.
        shadowOf(fav).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
        assertTrue(BooksTest.until(() -> !BooksTest.screen(fav).contains("Geometry Atlas")));
    }

    @Test
    public void aFavouriteStillOpensItsDetailAfterAPushReloadsTheTab() throws Exception {
        favourite(22);
        Activity fav = favourites();
        ((ViewPager) fav.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        assertTrue(BooksTest.screen(fav), BooksTest.shows(fav, "Geometry Atlas"));
        // a push of type 1002 reloads the favourites
        RxBus.getInstanceBus().post(new RxMessageBean(1002, null, null));
        // After the reload the book is still listed, and a tap on it must still start its detail
        // with id 22.
        BooksTest.run(1000);
        assertTrue(BooksTest.screen(fav), BooksTest.shows(fav, "Geometry Atlas"));

        assertTrue(TeacherTest.tap(fav.getWindow().getDecorView(), "Geometry Atlas"));
        ShadowActivity.IntentForResult opened = shadowOf(fav).getNextStartedActivityForResult();
        assertEquals(22, opened.intent.getIntExtra(BooksDetailActivity.EXTRA_ID, 0));
    }
}
