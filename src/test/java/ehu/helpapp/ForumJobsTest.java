/*
 * Robolectric tests that drive the neighbourhood forum through a `Phone` helper, which taps,
 * types, passes activity results back and records server calls in JSON tables on `phone.backend`.
 * Each test builds a fresh `Phone`, so one test's follows, likes and posts never reach another.
 * Screens are compared as text in which separate views appear separated by " | ", and the
 * assertions also read the backend rows those screens wrote. Every forum test first goes home and
 * signs in as user 1, and only then taps the forum's home icon (see `openHub`); the signed-out
 * test skips the sign-in on purpose.
 */
package ehu.helpapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.prinorio.tencentim.ui.ChatActivity;
import com.sollefen.ehu.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import ehu.helpapp.main.PhotoPreviewActivity;
import ehu.helpapp.main.forum.BBSActivity;
import ehu.helpapp.main.forum.BBSUserActivity;
import ehu.helpapp.main.forum.BBSWithGamesFragment;
import ehu.helpapp.main.forum.InformActivity;
import ehu.helpapp.main.forum.SelectPermanentActivity;
import ehu.helpapp.main.forum.topic.BBSSearchActivity;
import ehu.helpapp.main.forum.topic.EditTopicActivity;
import ehu.helpapp.main.forum.topic.SelectTagActivity;
import ehu.helpapp.main.forum.topic.TopicDetailActivity;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.main.usercenter.MyCollectionActivity;
import ehu.helpapp.views.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The neighbourhood feed, searching posts, publishing a topic, reading a topic,
 * a neighbour's profile and chat, my collected posts.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    @Test
    public void feedShowsRecommendedNearbyAndLatestAndTheChosenCommunity() throws Exception {
        Phone phone = new Phone();
        BBSActivity bbs = openHub(phone);
        // `page` reads only the `BBSWithGamesFragment` on show, so rows of the nearby and latest
        // pages cannot leak into this text.
        String recommended = page(bbs);
        // the top post first, the game card in its place, groupons and idle goods among the topics
        assertTrue(recommended, recommended.startsWith("张阿姨 | 2024-05-10 09:30:00 | 阳光花园 | 小区周末有跳蚤市场吗？"));
        // Order is checked by comparing the positions of two titles in the joined text: the topic
        // must come before the game card.
        assertTrue(recommended, recommended.indexOf("翠竹苑的樱花开了") < recommended.indexOf("邻里答题"));
        assertTrue(recommended, recommended.contains("团购新鲜荔枝"));
        // the game card opens the game's page, the game and the user in its query
        phone.tap("邻里答题");
        // The expected `guid=1` is the user `openHub` signed in.
        assertEquals("https://games.example/quiz?gid=1&guid=1&token=seed-token-1", phone.current().getIntent().getStringExtra("url"));
        // Finishing the game screen and settling brings `bbs` back on top, so the clicks below
        // reach its title bar.
        phone.current().finish();
        phone.settle();
        // the community is chosen on the nearby page only
        phone.click(bbs.findViewById(R.id.rl_bbs_title));
        // On the recommended page the title tap opens nothing, so `bbs` is still the current
        // screen.
        assertTrue(phone.show(), phone.current() == bbs);
        // nearby: located beside 阳光花园
        phone.click(bbs.findViewById(R.id.most_reply));
        assertEquals("阳光花园", title(bbs));
        // the community picker: the nearby communities by distance, one chosen
        phone.click(bbs.findViewById(R.id.rl_bbs_title));
        // The picker gets 600 ms of delayed work before its list is read.
        phone.later(600);
        String near = phone.show();
        assertTrue(near, near.startsWith("SelectPermanentActivity: 阳光花园 | 幸福路1号 | 翠竹苑 | 竹林路8号 | 江景小区"));
        Activity picker = phone.current();
        phone.tap("翠竹苑");
        // The picker's result goes back to `bbs`, which then shows the chosen community in its
        // title.
        phone.returnResult(picker);
        assertEquals("翠竹苑", title(bbs));
        String chosen = page(bbs);
        assertTrue(chosen, chosen.indexOf("翠竹苑的樱花开了") < chosen.indexOf("电梯维修通知 | "));
        // A post in the chosen community itself is listed at a distance of 0m.
        assertTrue(chosen, chosen.contains("0m | 翠竹苑的樱花开了"));
        // latest: newest first
        phone.click(bbs.findViewById(R.id.most_new));
        String latest = page(bbs);
        // Unlike the recommended page, a latest row begins with author and title, with no time or
        // community between them.
        assertTrue(latest, latest.startsWith("小李 | 团购新鲜荔枝"));
        assertTrue(latest, latest.indexOf("电梯维修通知") < latest.indexOf("翠竹苑的樱花开了"));
    }

    @Test
    public void searchFindsPostsByTitleAndTextAndSaysWhenNoneMatch() throws Exception {
        Phone phone = new Phone();
        BBSActivity bbs = openHub(phone);
        phone.click(bbs.findViewById(R.id.iv_bbs_search));
        BBSSearchActivity search = (BBSSearchActivity) phone.current();
        // an empty box searches nothing
        phone.click(search.findViewById(R.id.execute));
        // Seeded titles contain 小区, so its absence shows that the empty query listed no posts.
        assertFalse(phone.show(), phone.show().contains("小区"));
        phone.type(R.id.search_edit, "樱花");
        phone.click(search.findViewById(R.id.execute));
        String found = phone.show();
        assertTrue(found, found.contains("翠竹苑的樱花开了"));
        assertFalse(found, found.contains("电梯维修通知"));
        phone.type(R.id.search_edit, "火锅");
        phone.click(search.findViewById(R.id.execute));
        assertTrue(phone.show(), phone.show().contains("暂无内容"));
    }

    @Test
    public void publishTopicWithPhotoTagAndCommunityShowsInLatest() throws Exception {
        Phone phone = new Phone();
        BBSActivity bbs = openHub(phone);
        // The send button opens a popup with a choice of what to publish, and `tv_post` picks a
        // topic.
        phone.click(bbs.findViewById(R.id.send));
        PopupWindow entrance = popup();
        phone.click(entrance.getContentView().findViewById(R.id.tv_post));
        EditTopicActivity edit = (EditTopicActivity) phone.current();
        // no title: stopped before anything is sent
        phone.tap("发布");
        assertEquals("帖子标题不能为空！", Phone.toast());
        phone.type(R.id.edit_topic_title, "谁家的猫丢了");
        ((RichEditor) edit.findViewById(R.id.topic_content)).setHtml("<p>橘色的猫在3栋楼下</p>");
        // a photo from the gallery, cropped and uploaded
        phone.click(edit.findViewById(R.id.iv_gallery));
        phone.pickPhoto(edit);
        // the crop screen writes the picture out and closes at once
        Activity crop = phone.screens.get(phone.screens.size() - 1).get();
        phone.returnResult(crop);
        // A single uploaded file shows the cropped photo went to the server once.
        assertEquals(1, phone.backend.files.size());
        // a tag from the full list, and the community
        phone.click(edit.findViewById(R.id.topic_tag_more));
        Activity tags = phone.current();
        assertTrue(tags instanceof SelectTagActivity);
        phone.tap("兴趣");
        phone.returnResult(tags);
        phone.click(edit.findViewById(R.id.nearby_change));
        phone.later(600);
        Activity picker = phone.current();
        phone.tap("江景小区");
        phone.returnResult(picker);
        phone.tap("发布");
        // Handing the editor's result back to `bbs` is what switches its title to 邻里 and puts the
        // new post in the latest list.
        phone.returnResult(edit);
        JsonObject post = phone.backend.find("posts", "title", "谁家的猫丢了");
        assertEquals("兴趣", post.getAsJsonArray("labels").get(0).getAsJsonObject().get("labelName").getAsString());
        // 江景小区 is the third community in the picker, and the post is expected to carry `ciid` 3.
        assertEquals(3, post.get("ciid").getAsInt());
        assertTrue(post.toString(), post.getAsJsonArray("attachments").get(0).getAsJsonObject().get("locationUrl").getAsString().contains("/files/"));
        assertEquals("邻里", title(bbs));
        String latest = page(bbs);
        // The expected time comes from the stored post, so the check does not depend on the clock.
        assertTrue(latest, latest.startsWith("张阿姨 | " + post.get("createTime").getAsString() + " | 江景小区 | 谁家的猫丢了 | 兴趣"));
    }

    @Test
    public void readTopicLikeReplyReportAndAnswerAReply() throws Exception {
        Phone phone = new Phone();
        openHub(phone);
        // The feed is laid out first, so the tap below can find the topic title.
        phone.show();
        phone.tap("小区周末有跳蚤市场吗？");
        TopicDetailActivity topic = (TopicDetailActivity) phone.current();
        String shown = phone.show();
        assertTrue(shown, shown.contains("上午九点开始，我去年去过。"));
        phone.click(topic.findViewById(R.id.iv_topic_detail_like));
        // The count of 2 includes the like this tap adds.
        assertEquals(2, phone.backend.where("likes", "postId", 101).size());
        // an empty reply is not sent (the send button shows while the keyboard is up)
        phone.click(topic.findViewById(R.id.tv_topic_detail_reply_send));
        assertEquals("评论不能为空", Phone.toast());
        phone.type(R.id.et_topic_detail_reply, "我也想去");
        phone.click(topic.findViewById(R.id.tv_topic_detail_reply_send));
        assertTrue(phone.show(), phone.show().contains("我也想去"));
        assertEquals(1, phone.backend.where("replies", "replyContent", "我也想去").size());
        // the share panel: no share app on this phone
        phone.click(topic.findViewById(R.id.iv_topic_detail_share));
        phone.click(popup().getContentView().findViewById(R.id.wx));
        assertTrue(Phone.toast(), Phone.toast().startsWith("分享失败"));
        // a reply's own thread: answer it
        phone.show();
        phone.tap("上午九点开始，我去年去过。");
        assertTrue(phone.show(), phone.show().contains("谢谢！"));
        phone.type(R.id.et_topic_detail_reply, "几点结束？");
        phone.click(phone.current().findViewById(R.id.btn_reply_send));
        JsonObject answer = phone.backend.find("replies", "replyContent", "几点结束？");
        // The answer points at reply 601 as its parent and at user 2 as the one answered.
        assertEquals(601, answer.get("preplyId").getAsInt());
        assertEquals(2, answer.get("toUserId").getAsInt());
        // Closing the reply thread returns to the topic for the report menu.
        phone.current().finish();
        // report: a reason must be chosen
        phone.click(topic.findViewById(R.id.topic_detail_menu_more));
        tapMenuItem(phone, "举报");
        InformActivity inform = (InformActivity) phone.current();
        phone.click(inform.findViewById(R.id.btn_inform_submit));
        assertEquals("请选择举报原因", Phone.toast());
        // "other" wants a text; radio buttons are checked by the tap, with no listener of their own
        phone.find("其他").performClick();
        phone.click(inform.findViewById(R.id.btn_inform_submit));
        assertEquals("请填写举报原因", Phone.toast());
        phone.find("虚假信息").performClick();
        phone.click(inform.findViewById(R.id.btn_inform_submit));
        assertEquals("举报成功", Phone.toast());
        JsonObject report = phone.backend.table("reports").get(0).getAsJsonObject();
        // The report names the post, the chosen reason and user 1 as the reporter.
        assertEquals(101, report.get("reportPostId").getAsInt());
        assertEquals("虚假信息", report.get("reportReason").getAsString());
        assertEquals(1, report.get("reportUserId").getAsInt());
    }

    @Test
    public void neighbourProfileFollowFansRepliesAndChat() throws Exception {
        Phone phone = new Phone();
        // 小李 has a photo on the server
        phone.backend.files.put("li.jpg", new byte[]{1, 2, 3});
        String photo = phone.backend.baseUrl() + "files/li.jpg";
        phone.backend.find("users", "guid", 2).addProperty("avatar", photo);
        openHub(phone);
        phone.show();
        phone.tap("小李");
        BBSUserActivity user = (BBSUserActivity) phone.current();
        String profile = phone.show();
        // no resident community; follows 1, fans 0, replies 1
        assertTrue(profile, profile.startsWith("BBSUserActivity: 小李 | 来自火星 | 1 | 关注 | 0 | 粉丝 | 1 | 回复 |"));
        assertTrue(profile, profile.contains("发帖 1 | 闲置 1 | 邀团/活动 1"));
        assertTrue(profile, profile.contains("翠竹苑的樱花开了"));
        // the photo, full size
        phone.click(user.findViewById(R.id.icon));
        assertTrue(phone.show(), phone.current() instanceof PhotoPreviewActivity);
        // The preview receives exactly the avatar URL set on user 2.
        assertEquals(photo, phone.current().getIntent().getStringExtra("photo_url"));
        phone.current().finish();
        phone.tap("关注TA");
        assertEquals("关注成功", Phone.toast());
        assertTrue(phone.show(), phone.show().contains("已关注"));
        // A follow is stored as one `follows` row whose `focusUserId` is the followed user.
        assertEquals(1, phone.backend.where("follows", "focusUserId", 2).size());
        // a second tap takes the follow back, and a third makes it again
        phone.tap("已关注");
        assertEquals("取消关注", Phone.toast());
        assertEquals(0, phone.backend.where("follows", "focusUserId", 2).size());
        // Following again leaves user 1 among the fans, which the fans list below relies on.
        phone.tap("关注TA");
        // their fans: me
        phone.click(user.findViewById(R.id.fans_num));
        assertTrue(phone.show(), phone.show().contains("张阿姨"));
        phone.current().finish();
        // the posts they replied to
        phone.click(user.findViewById(R.id.replay_num));
        String replied = phone.show();
        // The list title joins the name and 回复 with two spaces.
        assertTrue(replied, replied.startsWith("BBSListActivity: 小李  回复"));
        assertTrue(replied, replied.contains("小区周末有跳蚤市场吗？"));
        assertFalse(replied, replied.contains("翠竹苑的樱花开了"));
        phone.current().finish();
        // a private message
        phone.click(user.findViewById(R.id.letter));
        ChatActivity chat = (ChatActivity) phone.current();
        assertTrue(phone.show(), phone.show().startsWith("ChatActivity: 返回 | ehu2"));
        phone.type(R.id.et_message, "猫找到了吗？");
        phone.click(chat.findViewById(R.id.btn_send));
        assertTrue(phone.show(), phone.show().contains("猫找到了吗？"));
        // The sent text is also found in the C2C conversation with ehu2, the id the chat title
        // shows.
        assertEquals("[猫找到了吗？]", TIMManager.getInstance().getConversation(TIMConversationType.C2C, "ehu2").getMessages().toString());
    }

    @Test
    public void myCollectedPostsNewestFirst() throws Exception {
        Phone phone = new Phone();
        BBSActivity bbs = openHub(phone);
        // collect the plant from the feed
        phone.show();
        // `Phone.row` gives the list row holding the text, whose collect button is then clicked.
        phone.click(Phone.row(phone.find("送一盆绿萝")).findViewById(R.id.collection));
        assertEquals("收藏成功", Phone.toast());
        // The count of 2 includes the collection this tap adds.
        assertEquals(2, phone.backend.where("collections", "userId", 1).size());
        // a topic from the feed: liked and collected, as from its detail
        phone.click(Phone.row(Phone.find(pageView(bbs), "翠竹苑的樱花开了")).findViewById(R.id.admire));
        assertEquals(2, phone.backend.where("likes", "postId", 102).size());
        // The row is looked up afresh to read its like count and state after the tap.
        View topic = Phone.row(Phone.find(pageView(bbs), "翠竹苑的樱花开了"));
        assertEquals("2", ((TextView) topic.findViewById(R.id.admire)).getText().toString());
        assertTrue(topic.findViewById(R.id.admire).isSelected());
        phone.click(topic.findViewById(R.id.collection));
        assertEquals("收藏成功", Phone.toast());
        assertEquals(1, phone.backend.where("collections", "postId", 102).size());
        // Finishing `bbs` leaves home on top for the next icon tap.
        bbs.finish();
        phone.tapHomeIcon(MyCollectionActivity.class);
        String shown = phone.show();
        assertTrue(shown, shown.startsWith("MyCollectionActivity"));
        // Collections are listed newest first, so the topic collected last comes first.
        assertTrue(shown, shown.indexOf("翠竹苑的樱花开了") < shown.indexOf("送一盆绿萝") && shown.indexOf("送一盆绿萝") < shown.indexOf("九成新婴儿推车"));
    }

    @Test
    public void postingMessagingAndCollectionsAskASignedOutUserToLogIn() throws Exception {
        Phone phone = new Phone();
        // Home is opened without signing in.
        phone.home();
        // the server answers the collections with "not logged in"
        phone.tapHomeIcon(MyCollectionActivity.class);
        assertTrue(phone.show(), phone.current() instanceof LoginActivity);
        // Two finishes close the login screen and the screen beneath it, leaving home on top
        // before the forum icon is tapped.
        phone.current().finish();
        phone.current().finish();
        phone.tapHomeIcon(BBSActivity.class);
        BBSActivity bbs = (BBSActivity) phone.current();
        phone.click(bbs.findViewById(R.id.send));
        phone.click(popup().getContentView().findViewById(R.id.tv_post));
        assertTrue(phone.show(), phone.current() instanceof LoginActivity);
        phone.current().finish();
        phone.show();
        // Tapping the author's name opens their profile, whose message button should ask for
        // login.
        phone.tap("小李");
        phone.click(phone.current().findViewById(R.id.letter));
        assertTrue(phone.show(), phone.current() instanceof LoginActivity);
    }

    /** Home, signed in as user 1, then the 邻里 icon the server configures. */
    private static BBSActivity openHub(Phone phone) {
        phone.home();
        phone.signIn(1);
        phone.tapHomeIcon(BBSActivity.class);
        // The cast holds because the forum icon opens `BBSActivity`.
        return (BBSActivity) phone.current();
    }

    /** What the feed page on show lists. */
    private static String page(BBSActivity bbs) {
        return Phone.texts(pageView(bbs));
    }

    /** The feed page on show (the other pages hold rows of their own). */
    private static View pageView(BBSActivity bbs) {
        for (Fragment f : bbs.getSupportFragmentManager().getFragments()) {
            // The user-visible hint marks the one page the pager shows; without it the first
            // fragment found could be a hidden page.
            if (f instanceof BBSWithGamesFragment && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        // Failing here, rather than returning null, makes a missing page show as an assertion
        // failure.
        throw new AssertionError("no page on show");
    }

    private static String title(BBSActivity bbs) {
        return ((TextView) bbs.findViewById(R.id.tv_bbs_title)).getText().toString();
    }

    /** The popup window shown last. */
    private static PopupWindow popup() {
        // Only the most recent popup is returned, so callers must open the popup just before
        // calling this.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the item of the popup menu shown last. */
    private static void tapMenuItem(Phone phone, String title) {
        // The list may sit anywhere inside the popup's content, so it is found by a recursive
        // search.
        AdapterView<?> list = adapterView(popup().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared by their string form, so an item matches when its `toString`
            // equals the menu title.
            if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // The click is performed with no row view, passing `i` as both position and id.
                list.performItemClick(null, i, i);
                // Settling lets any screen the item starts come up before the caller reads it.
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static AdapterView<?> adapterView(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        // The `instanceof` test sits in the loop condition, so a view that is not a group skips
        // the loop and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = adapterView(((ViewGroup) v).getChildAt(i));
            // The search is depth first and stops at the first list found in child order.
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
