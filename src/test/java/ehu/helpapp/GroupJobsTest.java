package ehu.helpapp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sollefen.ehu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import ehu.helpapp.main.forum.groupon.CompleteEnrollGrouponActivity;
import ehu.helpapp.main.forum.groupon.EditGrouponActivity;
import ehu.helpapp.main.forum.groupon.GrouponActivity;
import ehu.helpapp.main.forum.groupon.GrouponDetailActivity;
import ehu.helpapp.main.forum.groupon.GrouponUserListActivity;
import ehu.helpapp.main.forum.groupon.PublishGrouponSuccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group invites, from their home icon. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /** The three lists of group invites; a row opens its detail, its avatars the participants. */
    @Test
    public void browseGroupInvites() throws Exception {
        Phone phone = hub();
        assertTrue(page(phone), page(phone).matches(".*团购新鲜荔枝.*发起人请客.*阳光花园东门.*周六一起拼车去采摘.*AA制.*"));
        phone.tap("附近");
        assertTrue(page(phone), page(phone).matches(".*周六一起拼车去采摘.*团购新鲜荔枝.*"));
        phone.tap("最新");
        assertTrue(page(phone), page(phone).matches(".*团购新鲜荔枝.*周六一起拼车去采摘.*"));
        phone.tap("周六一起拼车去采摘");
        assertTrue(phone.current() instanceof GrouponDetailActivity);
        String s = phone.show();
        assertTrue(s, s.contains("阳光花园东门") && s.contains("AA制") && s.contains("1/3") && s.contains("关闭邀团"));
        assertEquals(1, phone.backend.find("posts", "postId", 401).get("viewCount").getAsInt());
        phone.click(phone.current().findViewById(R.id.ll_enroll_users));
        assertTrue(phone.current() instanceof GrouponUserListActivity);
        assertTrue(phone.show(), phone.show().matches(".*张阿姨.*Ta打算邀请3个邻里.*小李.*"));
    }

    /**
     * Publish an invite with a cover, a place found through the map search, a time, a fee
     * and a tag; a missing title is refused first; then the success screen's invite (share).
     */
    @Test
    public void publishGroupInvite() throws Exception {
        Phone phone = hub();
        phone.click(phone.current().findViewById(R.id.send));
        Activity edit = phone.current();
        assertTrue(edit instanceof EditGrouponActivity);
        phone.click(edit.findViewById(R.id.btn_submit));
        assertEquals("请输入邀团主题！", Phone.toast());
        phone.type(R.id.et_title, "周日羽毛球");
        phone.type(R.id.et_desc, "两小时，场地费AA");
        phone.type(R.id.et_people, "4");
        phone.show();
        phone.click(edit.findViewById(R.id.iv_idle_photo));
        phone.pickPhoto(edit);
        // the place: the map's search, a keyword, a result
        phone.click(edit.findViewById(R.id.tv_address));
        Activity map = phone.current();
        phone.click(map.findViewById(R.id.tv_search));
        Activity search = phone.current();
        phone.type(R.id.et_search, "图书馆");
        phone.click(search.findViewById(R.id.tv_search));
        phone.tap("浙江图书馆");
        phone.returnResult(search);
        phone.returnResult(map);
        // tomorrow 10:30
        phone.click(edit.findViewById(R.id.tv_time));
        pick(phone, 1, 10, 30);
        phone.click(edit.findViewById(R.id.tv_fee_category));
        pick(phone, 2);
        phone.click(edit.findViewById(R.id.tv_more_tag));
        Activity tags = phone.current();
        phone.tap("运动");
        phone.returnResult(tags);
        phone.click(edit.findViewById(R.id.btn_submit));
        assertTrue(phone.current() instanceof PublishGrouponSuccessActivity);
        JsonObject p = phone.backend.find("posts", "title", "周日羽毛球");
        assertEquals("浙江图书馆", p.get("groupPlace").getAsString());
        assertEquals("每人10元", p.get("feeName").getAsString());
        assertEquals(4, p.get("needPeople").getAsInt());
        assertEquals("运动", p.getAsJsonArray("labels").get(0).getAsJsonObject().get("labelName").getAsString());
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(p.get("dueTime").getAsLong());
        assertEquals(10, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, due.get(Calendar.MINUTE));
        assertEquals(1, p.getAsJsonArray("attachments").size());
        // invite friends: the share app answers that it cannot share
        phone.click(phone.current().findViewById(R.id.iv_invite));
        shareTo(phone);
        assertTrue(Phone.toast(), Phone.toast().startsWith("分享邀团失败"));
        // the title bar's 返回列表 leads back to the invite list
        Activity done = phone.current();
        phone.tap("返回列表");
        phone.returnResult(done);
        phone.returnResult(edit);
        assertTrue(page(phone), page(phone).contains("周日羽毛球"));
    }

    /**
     * Join another's invite and leave it again, an empty reply refused, the participants,
     * and as sponsor close my own.
     */
    @Test
    public void joinGroupInvite() throws Exception {
        Phone phone = hub();
        // the lychee invite closes at 18:30 on 1 June 2099
        Calendar due = Calendar.getInstance();
        due.set(2099, Calendar.JUNE, 1, 18, 30, 0);
        phone.backend.find("posts", "groupId", 502).addProperty("dueTime", due.getTimeInMillis());
        phone.tap("团购新鲜荔枝");
        Activity detail = phone.current();
        phone.tap("参加邀团");
        phone.tap("参加");
        assertTrue(phone.current() instanceof CompleteEnrollGrouponActivity);
        // its due time, in the phone's locale (en-US)
        assertTrue(phone.show(), phone.show().contains("发起人请客") && phone.show().contains("Jun1日 (Mon) 18:30"));
        assertEquals(1, phone.backend.where("groupUsers", "groupId", 502).size());
        phone.current().finish();
        phone.settle();
        assertEquals("退出邀团", ((TextView) detail.findViewById(R.id.tv_join)).getText().toString());
        assertTrue(phone.show(), phone.show().contains("1/10"));
        phone.click(detail.findViewById(R.id.btn_send));
        assertEquals("回复内容不能为空", Phone.toast());
        phone.type(R.id.et_reply, "我要两箱");
        phone.click(detail.findViewById(R.id.btn_send));
        assertTrue(phone.show(), phone.show().contains("我要两箱"));
        phone.tap("退出邀团");
        phone.tap("退出");
        assertEquals("已退出邀团", Phone.toast());
        assertEquals(0, phone.backend.where("groupUsers", "groupId", 502).size());
        assertEquals("参加邀团", ((TextView) detail.findViewById(R.id.tv_join)).getText().toString());
        // my own invite: its sponsor closes it
        detail.finish();
        page(phone);
        phone.tap("周六一起拼车去采摘");
        phone.tap("关闭邀团");
        phone.tap("关闭");
        assertEquals(1, phone.backend.find("posts", "postId", 401).get("groupStatus").getAsInt());
        assertEquals("邀团已结束", ((TextView) phone.current().findViewById(R.id.tv_join)).getText().toString());
    }

    /** The participants list of an invite with room offers joining; once I am in, it offers it no more. */
    @Test
    public void joinFromParticipants() throws Exception {
        Phone phone = hub();
        page(phone);
        View row = Phone.row(phone.find("团购新鲜荔枝"));
        phone.click(row.findViewById(R.id.iv_invite_new));
        Activity users = phone.current();
        assertTrue(users instanceof GrouponUserListActivity);
        phone.click(users.findViewById(R.id.attend));
        phone.tap("确认加入");
        assertTrue(phone.current() instanceof CompleteEnrollGrouponActivity);
        assertEquals(1, phone.backend.where("groupUsers", "groupId", 502).size());
        phone.current().finish();
        phone.settle();
        phone.click(row.findViewById(R.id.iv_invite_new));
        assertTrue(phone.show(), phone.show().matches(".*小李.*张阿姨.*"));
        assertEquals(View.GONE, phone.current().findViewById(R.id.attend).getVisibility());
    }

    // ---- helpers ----

    /** The home tabs of signed-in user 1, then a tap on the server's group invite icon. */
    private static Phone hub() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.signIn(1);
        phone.tapHomeIcon(GrouponActivity.class);
        return phone;
    }

    /** The texts of the list page the pager shows. */
    private static String page(Phone phone) {
        phone.show();
        ViewPager pager = phone.current().findViewById(R.id.viewpager);
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) {
                    return Phone.texts(child);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no page shown");
    }

    /** Turns the wheels of the picker dialog on top to the positions, then confirms. */
    private static void pick(Phone phone, int... at) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) Phone.find(d.getWindow().getDecorView(), NumberPicker.class).getParent();
        int w = 0;
        for (int i = 0; i < wheels.getChildCount() && w < at.length; i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(at[w++]);
            }
        }
        phone.tap("确定");
    }

    /** The share panel on top: WeChat. */
    private static void shareTo(Phone phone) {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        phone.click(pw.getContentView().findViewById(R.id.wx));
    }

}
