/*
 * Drives the public module's pages under Robolectric: the address list and its editor, the news
 * list and an article's comments, notices and their messages, and the promotion page. Most tests
 * sign in through LoginTest, build an activity, advance the app's queued work with AppDriver.run,
 * and then read the rows that have been laid out. list() finds and lays out the first RecyclerView
 * in a tree that has rows, and row() and text() read from it. A child page's result is handed back
 * with receiveResult, because the test builds each activity on its own.
 */
package com.baijiayun.zhx.module_public;

import static com.baijiayun.zhx.module_public.LoginTest.click;
import static com.baijiayun.zhx.module_public.LoginTest.started;
import static com.baijiayun.zhx.module_public.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_public.activity.AddressActivity;
import com.baijiayun.zhx.module_public.activity.AddressEditActivity;
import com.baijiayun.zhx.module_public.activity.LoginActivity;
import com.baijiayun.zhx.module_public.activity.MessageNotifyActivity;
import com.baijiayun.zhx.module_public.activity.NewsDetailActivity;
import com.baijiayun.zhx.module_public.activity.NewsListActivity;
import com.baijiayun.zhx.module_public.activity.NoticeActivity;
import com.baijiayun.zhx.module_public.activity.PromotionActivity;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Addresses, news with comments, notices and messages, promotion. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @BeforeClass
    public static void server() {
        // Runs once before the tests in this class; UserTest.levels treats the value this call
        // returns as the ApiServer whose data the pages load.
        AppDriver.server();
    }

    /** The first list with rows in this view tree, laid out so that its rows exist. */
    public static RecyclerView list(View v) {
        // A list with no rows is skipped, so this returns null for an empty list, which is why the
        // tests assert null for an empty page. A null adapter would throw here. measure(0, 0)
        // passes UNSPECIFIED specs, and layout then gives a 1000×3000 box so that the RecyclerView
        // creates child views for its rows.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            v.measure(0, 0);
            v.layout(0, 0, 1000, 3000);
            return (RecyclerView) v;
        }
        // Depth-first in child order. A view that is not a ViewGroup fails the loop condition at
        // once and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * i indexes the laid-out children, and it matches the adapter position only while every row
     * fits in the 3000 px height set by list(). If the list is empty, list() returns null and this
     * throws.
     */
    static View row(Activity a, int i) {
        return list(a.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    /**
     * The view under id must be a TextView, or the cast fails.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Fills and saves the edit page, and hands its result to the address list as the host would. */
    static Intent save(Activity list, Intent edit, String name) {
        // Builds the editor from the intent the list started, whether that intent adds an address
        // or edits one, so the result is later matched to that request.
        Activity page = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        type(page, R.id.et_name, name);
        type(page, R.id.et_phonenum, "13912345678");
        type(page, R.id.et_address, "Road 1");
        // The region row opens an AlertDialog, and its positive button keeps whatever region the
        // picker preselects. Running 200 ms lets that choice settle before the form is submitted.
        click(page, R.id.tv_region);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(200);
        click(page, R.id.submit_txt);
        assertTrue(page.isFinishing());
        Intent data = shadowOf(page).getResultIntent();
        // receiveResult needs the same intent the list started so that Robolectric delivers the
        // result to the list's onActivityResult. Running 800 ms then lets the list reload.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, data);
        AppDriver.run(800);
        return data;
    }

    @Test
    public void addressesAddedEditedChosenDeleted() {
        // This account number is used by no other test here, so the empty-list assertion below
        // concerns this account alone.
        LoginTest.signInByCode("13912340301");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        AppDriver.run(800);
        assertNull(list(list.findViewById(R.id.recyclerView)));

        list.findViewById(R.id.tv_new_address).performClick();
        Intent add = started(AddressEditActivity.class);
        // A name without phone or address is refused. LoginTest.click returns the toast it
        // produced, which here is the empty-address message.
        Activity unfinished = Robolectric.buildActivity(AddressEditActivity.class, add).setup().get();
        type(unfinished, R.id.et_name, "Li");
        assertEquals(unfinished.getString(R.string.public_address_empty), click(unfinished, R.id.submit_txt));
        // Both saves reuse the add intent, which leaves two addresses on the list.
        save(list, add, "Li");
        save(list, add, "Wang");
        assertEquals(2, list(list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.tv_edit).performClick();
        Intent edit = started(AddressEditActivity.class);
        // The new name is the old one plus "2" (for example, Li becomes Li2). Row 0 shows it after
        // the reload, so an edited address keeps its place.
        String renamed = ((AddressBean) edit.getParcelableExtra("address")).getUser_name() + "2";
        save(list, edit, renamed);
        assertEquals(renamed, text(row(list, 0), R.id.tv_name));

        // chosen for an order: the tapped row goes back to the caller
        Activity choose = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("select_address", "x")).setup().get();
        AppDriver.run(800);
        // In choosing mode, tapping the second row finishes the page with RESULT_OK and sends back
        // the address it carries.
        row(choose, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(((AddressBean) shadowOf(choose).getResultIntent().getParcelableExtra("address")).getId() > 0);

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation in a custom dialog. Its positive_txt confirms, and the
        // count then drops from 2 to 1.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt));
        assertEquals(1, list(list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void newsListByTypeOpensTheArticle() {
        // This test does not sign in, so the news list and its first tab load while signed out.
        Activity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        AppDriver.run(1500);
        ViewPager pager = news.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView rows = list(pager);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The queue is drained before the tap so that started() below sees the article this row
        // opens. It opens with news_id "41", passed as a String.
        LoginTest.drain();
        rows.getChildAt(0).performClick();
        assertEquals("41", started(NewsDetailActivity.class).getStringExtra("news_id"));
    }

    @Test
    public void newsCommentsAreWrittenAndLiked() {
        // While signed out, sending a comment starts LoginActivity and posts nothing.
        UserManager.getInstance().logout();
        Intent open = new Intent().putExtra("news_id", "43");
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        AppDriver.run(800);
        type(detail, R.id.comment_edit, "Nice");
        detail.findViewById(R.id.send_txt).performClick();
        assertNotNull(started(LoginActivity.class));

        LoginTest.signInByCode("13912340401");
        // The page is rebuilt after signing in so that it loads its comments as this user.
        detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        AppDriver.run(800);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        int before = rows.getAdapter().getItemCount();
        // Whitespace only is refused with a toast, and the row count stays at before.
        type(detail, R.id.comment_edit, "  ");
        assertEquals("消息不能为空", click(detail, R.id.send_txt));
        type(detail, R.id.comment_edit, "Nice");
        click(detail, R.id.send_txt);
        // The new comment becomes row 0. Its like count starts at none, so one tap on top_img
        // shows "1" after the reload.
        assertEquals(before + 1, rows.getAdapter().getItemCount());
        assertEquals("Nice", text(row(detail, 0), R.id.content_txt));
        row(detail, 0).findViewById(R.id.top_img).performClick();
        AppDriver.run(800);
        assertEquals("1", text(row(detail, 0), R.id.top_txt));
    }

    @Test
    public void noticesOpenTheirMessages() {
        LoginTest.signInByCode("13912340501");
        Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        AppDriver.run(800);
        // Notice rows read by position: the second has content and the first shows an empty
        // string.
        assertEquals("Welcome to Campus Study. New live classes start every week.", text(row(notice, 1), R.id.tv_content));
        assertEquals("", text(row(notice, 0), R.id.tv_content));
        LoginTest.drain();
        // Tapping the first notice starts nothing, so next() is null. The second opens
        // MessageNotifyActivity with type 2 and the system-notice title.
        row(notice, 0).performClick();
        assertNull(LoginTest.next());
        row(notice, 1).performClick();
        Intent open = started(MessageNotifyActivity.class);
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals(notice.getString(R.string.public_system_notice), open.getStringExtra("title"));

        Activity messages = Robolectric.buildActivity(MessageNotifyActivity.class, open).setup().get();
        AppDriver.run(800);
        assertEquals(1, list(messages.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Welcome to Campus Study. New live classes start every week.", text(row(messages, 0), R.id.message_tv_content));
    }

    /** Rows inflated without a parent still span their list, so their text reads whole. */
    @Test
    public void rowsSpanTheirList() {
        LoginTest.signInByCode("13912340701");
        // Posts an address straight through the API and blocks until it is saved, so the address
        // page has a row to measure.
        HttpManager.getInstance().getService(HttpApiService.class)
                .submit(Map.of("user_name", "Li", "mobile", "13912340701", "consignee", "Road 1")).blockingFirst();
        Intent system = new Intent().putExtra("type", 2).putExtra("title", "System");
        Activity messages = Robolectric.buildActivity(MessageNotifyActivity.class, system).setup().get();
        Activity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        AppDriver.run(800);
        for (View text : new View[]{messages.findViewById(R.id.message_tv_content), addresses.findViewById(R.id.tv_address_detail)}) {
            // Each row's text must take more than three quarters of the window. For example, in a
            // 480 px wide root it must be wider than 360 px.
            assertTrue(text.getWidth() > text.getRootView().getWidth() * 3 / 4);
        }
    }

    @Test
    public void promotionAgreedThenListed() {
        LoginTest.signInByCode("13912340601");
        // On first opening, the page shows the protocol dialog.
        Activity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        AppDriver.run(800);
        Dialog protocol = ShadowDialog.getLatestDialog();
        // Confirming before the box is checked only shows the check-protocol tip. Once the box is
        // checked, the dialog closes and three tabs appear, and the first tab lists two rows.
        assertEquals(promotion.getString(R.string.public_check_protocol_tip), click(protocol.findViewById(R.id.tv_confirm)));
        ((CompoundButton) protocol.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        click(protocol.findViewById(R.id.tv_confirm));
        assertFalse(protocol.isShowing());
        ViewPager pager = promotion.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, list(pager).getAdapter().getItemCount());
        // a promoter goes straight to the lists
        Activity again = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        AppDriver.run(1000);
        // The second opening has no dialog to pass, and its first tab lists the same two rows.
        assertEquals(2, list(again.findViewById(R.id.viewpager)).getAdapter().getItemCount());
    }
}
