/*
 * Drives the library screens under Robolectric against the server that AppDriver.server starts
 * once for the class. Each test reaches a screen by route, reads what it shows, taps a title or
 * file and checks which activity the app then starts. Routing, signing in, buying, waiting and
 * tapping go through helpers of BooksTest and TeacherTest. The static next() takes
 * started-activity intents off the shadow application one at a time, so the tests can prove that a
 * tap opened nothing.
 */
package com.baijiayun.zhx.module_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_books.BooksTest;
import com.baijiayun.zhx.module_library.activity.LibraryDetailActivity;
import com.baijiayun.zhx.module_library.activity.LibraryMainActivity;
import com.baijiayun.zhx.module_library.activity.MyLibraryActivity;
import com.baijiayun.zhx.module_teacher.TeacherTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The library by classify, an item's detail, getting a free item and opening its file from my library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * JUnit runs this once before the first test of the class, so every test here shares the same
     * server call.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Consumes the oldest started-activity intent not yet taken; null means nothing more was
     * started since the last call.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theListShowsItsClassifysItemsAndATapOpensTheDetail() throws Exception {
        Activity main = BooksTest.route("/library/main");
        assertTrue(main instanceof LibraryMainActivity);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Page index 1 of the classify pager was selected without smooth scrolling; both titles
        // must be listed, while the exam paper must be absent from the whole dumped screen.
        assertTrue(BooksTest.shows(main, "English Grammar Notes", "Geometry Summary"));
        String shown = BooksTest.screen(main);
        assertFalse(shown.contains("2023 Maths Exam Paper"));

        // The detail's own tv_title must carry exactly the tapped text, not just some view on its
        // screen.
        assertTrue(TeacherTest.tap(main.getWindow().getDecorView(), "Geometry Summary"));
        Activity detail = BooksTest.opened();
        assertTrue(detail instanceof LibraryDetailActivity);
        assertTrue(BooksTest.shows(detail, "Geometry Summary"));
        assertEquals("Geometry Summary", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aFileOpensOnlyOnceTheItemIsBought() throws Exception {
        BooksTest.signIn();
        Activity detail = BooksTest.route("/library/detail", LibraryDetailActivity.EXTRA_LIBRARY_ID, 33);
        assertTrue(BooksTest.shows(detail, "Geometry Summary"));
        ((ViewPager) detail.findViewById(R.id.vp)).setCurrentItem(1, false);
        // Item 33 is opened signed in; the second page of the detail's pager lists its files, and
        // the wait lets that page load before the file is tapped.
        BooksTest.run(500);
        assertTrue(TeacherTest.tap(detail.getWindow().getDecorView(), "geometry.ppt"));
        BooksTest.run(500);
        // Tapping a file of an item not yet bought only toasts the common buy tip, and next()
        // returning null proves no viewer was started.
        assertEquals(detail.getString(R.string.common_buy_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());
    }

    @Test
    public void aBoughtItemsFileIsDownloadedThenOpenedFromMyLibrary() throws Exception {
        BooksTest.signIn();
        Activity detail = BooksTest.route("/library/detail", LibraryDetailActivity.EXTRA_LIBRARY_ID, 32);
        TextView buy = detail.findViewById(R.id.tv_buy);
        assertTrue(BooksTest.shows(detail, "English Grammar Notes"));
        // The screen dump is the failure message, so a disabled buy button shows what was on
        // screen.
        assertTrue(BooksTest.screen(detail), buy.isEnabled());
        Intent ordered = BooksTest.buy(detail);
        // getIntExtra defaults to 0, so a missing shop_type fails this check as well as a wrong
        // one.
        assertEquals(4, ordered.getIntExtra("shop_type", 0));
        // The button text is polled until it reads the bought string, and the button must then be
        // disabled.
        assertTrue(BooksTest.until(() -> detail.getString(R.string.library_bought).contentEquals(buy.getText())));
        assertFalse(buy.isEnabled());

        // The download target is built from the item id 32 and the file name; it must not exist
        // before the tap, so the length check afterwards proves the download wrote it.
        File file = new File(Environment.getExternalStorageDirectory(), "zywx/library/32/grammar.doc");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity mine = BooksTest.route("/library/mylibrary");
        assertTrue(mine instanceof MyLibraryActivity);
        assertTrue(BooksTest.shows(mine, "English Grammar Notes"));
        assertFalse(file.exists());
        assertTrue(TeacherTest.tap(mine.getWindow().getDecorView(), "grammar.doc"));
        // peekNextStartedActivity looks without consuming, so the intent is still queued for
        // next() below once it appears.
        assertTrue(BooksTest.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertTrue(file.length() > 0);
        Intent open = next();
        assertNotNull(open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
    }
}
