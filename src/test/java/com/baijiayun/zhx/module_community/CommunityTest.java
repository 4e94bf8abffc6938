/*
 * Exercises the community screens in Robolectric, signing in before each test through BooksTest
 * and waiting with BooksTest's polling helpers rather than fixed delays where a reply fills the
 * screen. Screens are reached by route, by tapping visible text with TeacherTest.tap and opening
 * whatever starts next, or by building an activity directly with a chosen intent. Two recursive
 * finders walk the view tree, one for the first WebView and one for the first topic list, because
 * those views are checked through their Robolectric shadows. The join test joins a group and then
 * leaves it. The comment test adds a comment that stays on the server.
 */
package com.baijiayun.zhx.module_community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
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
import com.baijiayun.zhx.module_community.adapter.TopicHeaderAdapter;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;
import com.baijiayun.zhx.module_community.model.CommunityMainModel;
import com.baijiayun.zhx.module_community.webview.JSAndroid;
import com.baijiayun.zhx.module_teacher.TeacherTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Groups and topics of the community as the seed user (in Maths Club), against the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Runs once for the class, so the server is up before the first sign-in.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * BooksTest.signIn tolerates a slow first login by polling for the current user and then
     * draining the activities the login started.
     */
    @Before
    public void signIn() {
        BooksTest.signIn();
    }

    /**
     * BooksTest.route re-inits the router with this test's application first, so the route cannot
     * resolve against an Application left over from an earlier test.
     */
    static Activity community() throws Exception {
        Activity main = BooksTest.route("/community/main");
        assertTrue(main instanceof CommunityMainActivity);
        return main;
    }

    /**
     * Fails with the text itself as the message when tap reports false. Otherwise it waits for the
     * activity the tap started and opens it.
     */
    static Activity open(Activity from, String text) throws Exception {
        assertTrue(text, TeacherTest.tap(from.getWindow().getDecorView(), text));
        return BooksTest.opened();
    }

    /**
     * Depth-first search in child order that checks the view itself first. It returns the first
     * WebView met, or null for a leaf or empty group without one.
     */
    static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Walks the tree the same way as web, but a RecyclerView matches only when its adapter is a
     * TopicHeaderAdapter. Other RecyclerViews are searched inside rather than returned.
     */
    static RecyclerView topicList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof TopicHeaderAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = topicList(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Stands in for a pull to refresh by handing the adapter a fresh first page minus its first
     * topic, with true as the second argument. The old rows must be replaced, not appended to.
     */
    @Test
    public void aRefreshedHotTopicListTakesThePlaceOfTheOldRows() throws Exception {
        Activity main = community();
        assertTrue(BooksTest.shows(main, "Movie night in English"));
        TopicHeaderAdapter adapter = (TopicHeaderAdapter) topicList(main.getWindow().getDecorView()).getAdapter();
        // the first page as a pull to refresh brings it, one topic having been taken down meanwhile
        List<TopicInfoBean> page = new CommunityMainModel().getTopicList(1, 0, 10).blockingFirst().getList();
        // The removed topic must be the one the screen showed first, so its absence afterwards
        // proves the old rows are gone.
        assertEquals("Movie night in English", page.remove(0).getTitle());
        adapter.addAll(page, true);
        BooksTest.run(300);
        // The adapter counts one row besides the topics. A page left with nine topics, for
        // example, gives ten items.
        assertEquals(1 + page.size(), adapter.getItemCount());
        // Read from the screen straight after 300 ms of app time, while the next assertion polls
        // for a topic that stayed to appear.
        assertFalse(BooksTest.screen(main).contains("Movie night in English"));
        assertTrue(BooksTest.shows(main, "Best way to learn proofs?"));
    }

    @Test
    public void aGroupFromTheHotPageShowsItsTopicsAndIsJoinedThenLeftAfterAsking() throws Exception {
        Activity main = community();
        assertTrue(BooksTest.shows(main, "Maths Club", "Movie night in English"));

        // Tapping the group's name on the hot page opens its topic screen. That screen must not
        // show the other group's name.
        Activity group = open(main, "English Corner");
        assertTrue(group instanceof GroupTopicActivity);
        assertTrue(BooksTest.shows(group, "Which films are easy to follow?"));
        String shown = BooksTest.screen(group);
        assertFalse(shown.contains("Maths Club"));

        TextView join = group.findViewById(R.id.tv_join);
        TextView people = group.findViewById(R.id.tv_people_count);
        // The member count arrives with the group detail, so the test waits for non-empty text.
        // Parsing an empty string would throw NumberFormatException.
        assertTrue(BooksTest.until(() -> people.length() > 0));
        String in = group.getString(R.string.community_in_group), out = group.getString(R.string.community_join_group);
        assertEquals(out, join.getText().toString());
        int before = Integer.parseInt(people.getText().toString());
        join.performClick();
        // the button turns at once; the count comes with the group's reloaded detail
        assertTrue(BooksTest.until(() -> in.contentEquals(join.getText()) && String.valueOf(before + 1).contentEquals(people.getText())));

        // Built while the user is in the group, so the list of my groups must hold both the group
        // just joined and the one the seed user was already in.
        Activity mine = Robolectric.buildActivity(MyGroupListActivity.class).setup().get();
        assertTrue(BooksTest.shows(mine, "English Corner", "Maths Club"));

        // A second tap on the joined button asks first. The dialog's positive button confirms
        // leaving, after which the label and the count must return to their values from before the
        // join.
        join.performClick();
        BooksTest.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt).performClick();
        assertTrue(BooksTest.until(() -> out.contentEquals(join.getText()) && String.valueOf(before).contentEquals(people.getText())));
    }

    @Test
    public void aCommentOnATopicShowsUnderItAndTheTopicJoinsMyCommunity() throws Exception {
        // Opening a topic from the hot list leads to its detail screen. The title is polled
        // because it fills in from the reply.
        Activity topic = open(community(), "Movie night in English");
        assertTrue(topic instanceof TopicDetailActivity);
        assertTrue(BooksTest.until(() -> "Movie night in English".contentEquals(((TextView) topic.findViewById(R.id.tv_title)).getText())));

        TextView comment = topic.findViewById(R.id.et_comment);
        comment.requestFocus();
        comment.setText("   ");
        // A comment of only spaces must be refused with the toast matched literally below, so
        // changing that string breaks this check.
        topic.findViewById(R.id.tv_send).performClick();
        BooksTest.run(300);
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

        comment.setText("Draw the figure first.");
        topic.findViewById(R.id.tv_send).performClick();
        // On failure the message is the screen dump, showing what the screen held instead.
        assertTrue(BooksTest.screen(topic), BooksTest.shows(topic, "Draw the figure first."));

        // After commenting, the topic must appear on my community's second tab. The pager is
        // switched without animation before waiting.
        Activity mine = BooksTest.route("/community/mycommunity");
        assertTrue(mine instanceof MyCommunityActivity);
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        assertTrue(BooksTest.screen(mine), BooksTest.shows(mine, "Movie night in English"));
    }

    @Test
    public void thePublishPageCarriesTheGroupAndClosesWhenThePostIsDone() throws Exception {
        // The group id goes in as a string extra. The loaded URL must carry it, then the signed-in
        // user's token, and end with the seed user's id 1001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPublishActivity.class).putExtra("group_id", "61");
        Activity publish = Robolectric.buildActivity(TopicPublishActivity.class, intent).setup().get();
        WebView page = web(publish.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("group_id=61&token=") && url.endsWith("&user_id=1001"));
        // Calling the client directly with the done URL, as the page would navigate, must finish
        // the activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "writecard://writecard.com/done");
        assertTrue(publish.isFinishing());

        Activity service = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        page = web(service.getWindow().getDecorView());
        // The service page must register a JSAndroid instance under the name Android, the name
        // scripts in the page use to reach it.
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof JSAndroid);
    }

    @Test
    public void aPhotoTakenForThePublishPageReachesItsFileInput() throws Exception {
        // Grants the camera and storage permissions up front and registers a camera activity for
        // the capture intent, so the take-photo choice has something to resolve to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity publish = Robolectric.buildActivity(TopicPublishActivity.class).setup().get();
        WebView page = web(publish.getWindow().getDecorView());
        // A one-slot array lets the lambda store the chosen files, because a local captured by a
        // lambda must be effectively final.
        Uri[][] chosen = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> chosen[0] = files, null);
        BooksTest.run(300);
        // The chooser shows a dialog, and tapping its take-photo text must succeed.
        assertTrue(TeacherTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), publish.getString(R.string.common_take_photo)));
        BooksTest.run(300);
        // The capture must be started for a result, so its reply can be fed back to this activity.
        ShadowActivity.IntentForResult capture = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app has written the photo to the file it was given and answers with an empty intent
        shadowOf(publish).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // Exactly one URI must reach the file input callback, and it must use the file scheme.
        assertTrue(chosen[0] != null && chosen[0].length == 1 && "file".equals(chosen[0][0].getScheme()));
    }
}
