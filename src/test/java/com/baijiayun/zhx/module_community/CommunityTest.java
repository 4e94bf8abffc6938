package com.baijiayun.zhx.module_community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_books.BooksTest;
import com.baijiayun.zhx.module_community.activity.CommunityMainActivity;
import com.baijiayun.zhx.module_community.activity.GroupTopicActivity;
import com.baijiayun.zhx.module_community.activity.MyCommunityActivity;
import com.baijiayun.zhx.module_community.activity.MyGroupListActivity;
import com.baijiayun.zhx.module_community.activity.MyServiceActivity;
import com.baijiayun.zhx.module_community.activity.TopicDetailActivity;
import com.baijiayun.zhx.module_community.activity.TopicPublishActivity;
import com.baijiayun.zhx.module_community.webview.JSAndroid;
import com.baijiayun.zhx.module_teacher.TeacherTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups and topics of the community as the seed user (in Maths Club), against the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void signIn() {
        BooksTest.signIn();
    }

    static Activity community() throws Exception {
        Activity main = BooksTest.route("/community/main");
        assertTrue(main instanceof CommunityMainActivity);
        return main;
    }

    static Activity open(Activity from, String text) throws Exception {
        assertTrue(text, TeacherTest.tap(from.getWindow().getDecorView(), text));
        return BooksTest.opened();
    }

    static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void aGroupFromTheHotPageShowsItsTopicsAndIsJoinedThenLeftAfterAsking() throws Exception {
        Activity main = community();
        assertTrue(BooksTest.shows(main, "Maths Club", "Movie night in English"));

        Activity group = open(main, "English Corner");
        assertTrue(group instanceof GroupTopicActivity);
        assertTrue(BooksTest.shows(group, "Which films are easy to follow?"));
        String shown = BooksTest.screen(group);
        assertFalse(shown.contains("Maths Club"));

        TextView join = group.findViewById(R.id.tv_join);
        TextView people = group.findViewById(R.id.tv_people_count);
        assertTrue(BooksTest.until(() -> people.length() > 0));
        String in = group.getString(R.string.community_in_group), out = group.getString(R.string.community_join_group);
        assertEquals(out, join.getText().toString());
        int before = Integer.parseInt(people.getText().toString());
        join.performClick();
        // the button turns at once; the count comes with the group's reloaded detail
        assertTrue(BooksTest.until(() -> in.contentEquals(join.getText()) && String.valueOf(before + 1).contentEquals(people.getText())));

        Activity mine = Robolectric.buildActivity(MyGroupListActivity.class).setup().get();
        assertTrue(BooksTest.shows(mine, "English Corner", "Maths Club"));

        join.performClick();
        BooksTest.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt).performClick();
        assertTrue(BooksTest.until(() -> out.contentEquals(join.getText()) && String.valueOf(before).contentEquals(people.getText())));
    }

    @Test
    public void aCommentOnATopicShowsUnderItAndTheTopicJoinsMyCommunity() throws Exception {
        Activity topic = open(community(), "Movie night in English");
        assertTrue(topic instanceof TopicDetailActivity);
        assertTrue(BooksTest.until(() -> "Movie night in English".contentEquals(((TextView) topic.findViewById(R.id.tv_title)).getText())));

        TextView comment = topic.findViewById(R.id.et_comment);
        comment.requestFocus();
        comment.setText("   ");
        topic.findViewById(R.id.tv_send).performClick();
        BooksTest.run(300);
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

        comment.setText("Draw the figure first.");
        topic.findViewById(R.id.tv_send).performClick();
        assertTrue(BooksTest.screen(topic), BooksTest.shows(topic, "Draw the figure first."));

        Activity mine = BooksTest.route("/community/mycommunity");
        assertTrue(mine instanceof MyCommunityActivity);
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        assertTrue(BooksTest.screen(mine), BooksTest.shows(mine, "Movie night in English"));
    }

    @Test
    public void thePublishPageCarriesTheGroupAndClosesWhenThePostIsDone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPublishActivity.class).putExtra("group_id", "61");
        Activity publish = Robolectric.buildActivity(TopicPublishActivity.class, intent).setup().get();
        WebView page = web(publish.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("group_id=61&token=") && url.endsWith("&user_id=1001"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "writecard://writecard.com/done");
        assertTrue(publish.isFinishing());

        Activity service = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        page = web(service.getWindow().getDecorView());
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof JSAndroid);
    }
}
