/*
 * Robolectric tests that drive the app's account screens the way a user would, through the Phone
 * helper, and check three things: what is on screen, the state held by UserCache, and the records
 * kept in phone.backend. Each test starts with mineTab, which builds a fresh Phone, signs a seeded
 * user in or not, and opens the fourth tab. The other helpers all read the phone field that
 * mineTab sets, so they cannot be used before it. page, type and error reach views inside fragment
 * pages. back and answer replay, through each screen's ActivityController, the lifecycle and
 * result delivery that Android would perform when a started screen or an outside app returns.
 */
package ehu.helpapp;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.carecluse.superutil.EncryptUtils;
import com.github.carecluse.superutil.SPUtils;
import com.google.gson.JsonObject;
import com.sollefen.ehu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.usercenter.ChangePasswordActivity;
import ehu.helpapp.main.usercenter.MyRedPacketActivity;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.main.usercenter.SetActivity;
import ehu.helpapp.main.usercenter.SetPasswordActivity;
import ehu.helpapp.main.usercenter.UserCenterActivity;
import ehu.helpapp.main.usercenter.UserInfoActivity;
import ehu.helpapp.main.usercenter.fragment.LoginByCode;
import ehu.helpapp.main.usercenter.fragment.LoginByPassword;
import ehu.helpapp.main.usercenter.home.MyAddressActivity;
import ehu.helpapp.main.usercenter.home.MyHomeActivity;
import ehu.helpapp.main.usercenter.home.SearchCommunityActivity;
import ehu.helpapp.main.usercenter.home.SelectCommunityActivity;
import ehu.helpapp.views.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in by SMS code and by password, the mine tab, the profile, the password, the
 * settings and the delivery addresses, from the mine tab against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Replaced on every mineTab call, so every helper below works on the phone of the most recent
     * mineTab.
     */
    private Phone phone;

    /** A later start of the app; the user of the guid (0: none) logged in before; a tap on the mine tab. */
    private UserCenterActivity mineTab(int guid) throws Exception {
        phone = new Phone();
        phone.home();
        // A guid of 0 skips the sign-in, so the test starts logged out.
        if (guid != 0) {
            phone.signIn(guid);
        }
        TabActivity tabs = (TabActivity) phone.current();
        phone.click(tabs.getTabWidget().getChildTabViewAt(3));
        // After the tab click, phone.current() is still the TabActivity, so the mine screen is
        // taken from the tab host's LocalActivityManager as the activity of the selected tab.
        return (UserCenterActivity) tabs.getLocalActivityManager().getCurrentActivity();
    }

    private View page(Class<? extends Fragment> cls) {
        // The current screen must be a FragmentActivity, or the cast throws. The first fragment of
        // the given class wins.
        for (Fragment f : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test at the lookup itself, instead of letting a null view surface later as a
        // NullPointerException.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Unlike phone.type, which takes only an id, this looks the field up under the given root, so
     * it reaches fields that sit on a fragment page.
     */
    private void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        phone.settle();
    }

    private static CharSequence error(View root, int id) {
        // Null means no error is shown, so the tests use assertNotNull to check that an input was
        // refused.
        return ((TextView) root.findViewById(id)).getError();
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : phone.screens) {
            // Matches by identity among the controllers in phone.screens. An activity that has no
            // controller there fails the test.
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError("no screen " + a);
    }

    /**
     * The screen comes back to the front as Android brings it back after the one it started:
     * stopped meanwhile, restarted, handed the result of the finished one (if any), resumed.
     */
    private void back(Activity to, Activity finished) {
        ActivityController<? extends Activity> c = controller(to);
        // The screen is paused and stopped, then restarted, in the order Android uses when it
        // returns to a screen that was covered by the one it started.
        c.pause().stop();
        c.restart();
        // The result is handed over after the restart and before the resume, which is where
        // Android delivers onActivityResult. With a null finished screen, only the lifecycle is
        // replayed.
        if (finished != null) {
            // The finished screen's own intent is passed as the request, so Robolectric can pair
            // it with the request code `to` used when it started that screen. The result code and
            // intent are the ones the finished screen set.
            shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        c.resume();
        phone.settle();
    }

    /** The screen gets the answer of the outside app (gallery, camera) it asked, and comes back. */
    private void answer(Activity a, Intent asked, Intent result) {
        ActivityController<? extends Activity> c = controller(a);
        // Only a pause and a resume surround the result here, because no activity of the outside
        // app runs that would need to be finished.
        c.pause();
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
        c.resume();
        phone.settle();
    }

    /** The popup menu shown last, as a user sees it. */
    private View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting that the popup is showing makes a dismissed earlier popup fail the test,
        // rather than have its menu clicked.
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    private JsonObject user(int guid) {
        return phone.backend.find("users", "guid", guid);
    }

    @Test
    public void logInByCodeFromTheMineTab() throws Exception {
        UserCenterActivity mine = mineTab(0);
        phone.click(mine.findViewById(R.id.login));
        assertTrue(phone.show(), phone.current() instanceof LoginActivity);
        View page = page(LoginByCode.class);
        type(page, R.id.phonenumber, "13900000099");
        TextView getCode = page.findViewById(R.id.getCode);
        phone.click(getCode);
        // Taking the code out of smsCodes makes the isEmpty check below prove that the second tap
        // sent nothing.
        assertNotNull(phone.backend.smsCodes.remove("13900000099"));
        // The countdown starts at 60 seconds; idling the main looper for 61 seconds below runs it
        // past zero, so the button text resets.
        assertEquals("60秒后重发", getCode.getText().toString());
        // a tap during the countdown asks for no second code; after a minute the button is back
        phone.click(getCode);
        assertTrue(phone.backend.smsCodes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        // the terms page opens from the login page
        phone.click(page.findViewById(R.id.tv_agreement));
        assertTrue(phone.current() instanceof SimpleTitleWebActivity);
        phone.find("用户条款");
        phone.current().finish();
        // without the terms agreed there is no login; a wrong code is refused on the code field
        type(page, R.id.code, "1234");
        type(page, R.id.recommend, "AB12");
        phone.click(page.findViewById(R.id.login));
        phone.answerDialog("确定");
        ((CheckBox) page.findViewById(R.id.cb_policy)).setChecked(true);
        phone.click(page.findViewById(R.id.login));
        assertNotNull(error(page, R.id.code));
        assertFalse(UserCache.isLogin());
        // the right code with an invite code the server cannot read: refused on the invite field
        phone.click(page.findViewById(R.id.getCode));
        type(page, R.id.code, phone.backend.smsCodes.get("13900000099"));
        type(page, R.id.recommend, "AB-1");
        phone.click(page.findViewById(R.id.login));
        assertNotNull(error(page, R.id.recommend));
        // A refused invite code creates no user record, so registration happens only together with
        // a successful login.
        assertNull(phone.backend.find("users", "phone", "13900000099"));
        // a new code with a good invite code registers the new number and logs in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        phone.click(page.findViewById(R.id.getCode));
        type(page, R.id.code, phone.backend.smsCodes.get("13900000099"));
        type(page, R.id.recommend, "AB12");
        phone.click(page.findViewById(R.id.login));
        JsonObject u = phone.backend.find("users", "phone", "13900000099");
        assertEquals("AB12", u.get("inviteCode").getAsString());
        assertEquals(u.get("guid").getAsInt(), UserCache.getInstance().getEntry().guid);
        // The cached guid and token must equal the backend record, or later requests would go out
        // as another user.
        assertEquals(u.get("token").getAsString(), UserCache.getInstance().getEntry().token);
        assertTrue(UserCache.isLogin());
        // the login screen closes and the mine tab shows the new user
        assertFalse(phone.current() instanceof LoginActivity);
        String shown = Phone.texts(mine.getWindow().getDecorView());
        assertTrue(shown, shown.contains(u.get("nickName").getAsString()));
        // The number is masked as its first three digits, four stars and its last four:
        // 13900000099 becomes 139****0099.
        assertTrue(shown, shown.contains("139****0099"));
    }

    @Test
    public void logInByPassword() throws Exception {
        UserCenterActivity mine = mineTab(0);
        phone.click(mine.findViewById(R.id.login));
        // the number typed on the code page carries over to the password page
        type(page(LoginByCode.class), R.id.phonenumber, "13800000017");
        // The title tab switches to the password page. The number typed on the code page is
        // expected to appear there already.
        phone.click(phone.current().findViewById(R.id.title_item_01));
        View page = page(LoginByPassword.class);
        assertEquals("13800000017", ((TextView) page.findViewById(R.id.phonenumber)).getText().toString());
        ((CheckBox) page.findViewById(R.id.cb_policy)).setChecked(true);
        // 111111 is refused for user 17, whose seeded password is 123456, so no login happens
        // until the second try.
        type(page, R.id.password, "111111");
        phone.click(page.findViewById(R.id.login));
        assertNotNull(error(page, R.id.password));
        assertFalse(UserCache.isLogin());
        type(page, R.id.password, "123456");
        phone.click(page.findViewById(R.id.login));
        assertEquals(17, UserCache.getInstance().getEntry().guid);
        assertEquals(user(17).get("token").getAsString(), UserCache.getInstance().getEntry().token);
        assertEquals(1, UserCache.getInstance().getEntry().isSetPwd);
        assertFalse(phone.current() instanceof LoginActivity);
    }

    @Test
    public void theMineTabShowsTheUsersCountsAndBalance() throws Exception {
        UserCenterActivity mine = mineTab(17);
        String shown = Phone.texts(mine.getWindow().getDecorView());
        // Seeded user 17's nickname, then the masked number: 13800000017 shown as 138****0017.
        assertTrue(shown, shown.contains("陈姐 | 138****0017"));
        assertTrue(shown, shown.contains("红包 | 2 | 易豆 | 120 | +6"));
        assertTrue(shown, shown.contains("可提现金额：¥35.5"));
        // the shortcuts open their screens
        phone.click(mine.findViewById(R.id.setting_shopping_cart_layout));
        assertTrue(phone.show(), phone.current() instanceof ShopCartAct);
        phone.current().finish();
        phone.click(mine.findViewById(R.id.red_packet_lay));
        assertTrue(phone.show(), phone.current() instanceof MyRedPacketActivity);
        phone.current().finish();
        // customer service asks, then dials
        phone.click(mine.findViewById(R.id.item_06));
        phone.find("拨打客服电话400-0000-000？");
        ((CommonDialog) ShadowDialog.getLatestDialog()).confirm.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-000", dial.getDataString());
    }

    @Test
    public void loggedOutTheMineTabOffersOnlyLoginAndCustomerService() throws Exception {
        UserCenterActivity mine = mineTab(0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login).getVisibility());
        // Logged out, the info block is gone and only the login entry is visible.
        assertEquals(View.GONE, mine.findViewById(R.id.infos).getVisibility());
        phone.click(mine.findViewById(R.id.item_06));
        phone.find("拨打客服电话400-0000-000？");
        ShadowDialog.getLatestDialog().dismiss();
        // A tap on the address entry while logged out leads to the login screen instead.
        phone.click(mine.findViewById(R.id.item_01));
        assertTrue(phone.show(), phone.current() instanceof LoginActivity);
    }

    @Test
    public void newAvatarFromTheGalleryAndNewNickname() throws Exception {
        UserCenterActivity mine = mineTab(17);
        phone.click(mine.findViewById(R.id.infos));
        UserInfoActivity info = (UserInfoActivity) phone.current();
        phone.click(info.findViewById(R.id.head_icon_lay));
        // The second item of the avatar menu starts the gallery request, as the GET_CONTENT check
        // below confirms.
        phone.click(popup().findViewById(R.id.item_01));
        // the gallery hands back a picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pops the intent the screen started for a result, so it can be answered with the same
        // intent as the request.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        answer(info, gallery, new Intent().setData(Uri.fromFile(picture)));
        // the crop page: crop and upload
        phone.click(info.findViewById(R.id.fragment_lay).findViewById(R.id.title_right));
        assertEquals(1, phone.backend.files.size());
        String avatar = user(17).get("avatar").getAsString();
        // The avatar is stored as a URL under the backend's files path, and the cache must hold
        // the same value.
        assertTrue(avatar, avatar.startsWith(phone.backend.baseUrl() + "files/"));
        assertEquals(avatar, UserCache.getInstance().getEntry().avatar);
        // a new nickname: one letter is too short, then a good one
        phone.click(info.findViewById(R.id.nike_name_lay));
        TextView name = phone.current().findViewById(R.id.nike_name);
        name.setText("陈");
        // Sends the keyboard's done action, which is what submits the nickname on this screen.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.settle();
        // A one-character nickname is refused with an error on the field, and the record keeps the
        // old name.
        assertNotNull(name.getError());
        name.setText("陈姐姐");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.settle();
        assertEquals("陈姐姐", user(17).get("nickName").getAsString());
        assertEquals("陈姐姐", UserCache.getInstance().getEntry().nickName);
        assertEquals("陈姐姐", ((TextView) info.findViewById(R.id.nike_name)).getText().toString());
    }

    @Test
    public void newAvatarFromTheCamera() throws Exception {
        UserCenterActivity mine = mineTab(17);
        phone.click(mine.findViewById(R.id.infos));
        UserInfoActivity info = (UserInfoActivity) phone.current();
        phone.click(info.findViewById(R.id.head_icon_lay));
        phone.click(popup().findViewById(R.id.item_00));
        // the camera writes its photo where the app asked and answers with no data
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF66AA33);
        // The photo goes into the Uri that the app put in EXTRA_OUTPUT, because the camera answers
        // with no data of its own.
        try (OutputStream out = info.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(info, camera, null);
        phone.click(info.findViewById(R.id.fragment_lay).findViewById(R.id.title_right));
        String avatar = user(17).get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith(phone.backend.baseUrl() + "files/"));
        assertEquals(avatar, UserCache.getInstance().getEntry().avatar);
    }

    @Test
    public void setThePasswordBySmsThenChangeItWithTheOldOne() throws Exception {
        // Seeded user 1 has no password yet, so the first attempt to change it with the old one is
        // refused and the screen stays on UserInfoActivity.
        UserCenterActivity mine = mineTab(1);
        phone.click(mine.findViewById(R.id.infos));
        UserInfoActivity info = (UserInfoActivity) phone.current();
        // no password yet: changing it by the old one is refused
        phone.click(info.findViewById(R.id.password));
        phone.click(popup().findViewById(R.id.item_01));
        assertTrue(phone.current() instanceof UserInfoActivity);
        phone.click(popup().findViewById(R.id.item_00));
        SetPasswordActivity set = (SetPasswordActivity) phone.current();
        phone.click(set.findViewById(R.id.getCode));
        String code = phone.backend.smsCodes.get("13800000001");
        phone.type(R.id.password, "abc123");
        // Picks a code that surely differs from the one sent: if the sent code is 1234, 4321 is
        // typed, otherwise 1234.
        phone.type(R.id.code, code.equals("1234") ? "4321" : "1234");
        phone.click(set.findViewById(R.id.confirm));
        assertNotNull(((TextView) set.findViewById(R.id.code)).getError());
        // After the refused code, no password field exists on the record.
        assertFalse(user(1).has("password"));
        phone.type(R.id.code, code);
        phone.click(set.findViewById(R.id.confirm));
        // The backend keeps the MD5 hex string of the password, not the plain text.
        assertEquals(EncryptUtils.encryptMD5ToString("abc123"), user(1).get("password").getAsString());
        assertEquals(1, UserCache.getInstance().getEntry().isSetPwd);
        // Returning to the info screen with the set screen's result is what turns the hint to the
        // set state.
        back(info, set);
        assertEquals("已设置", ((TextView) info.findViewById(R.id.password_hint)).getText().toString());
        // now by the old one: a wrong old password is refused, the right one changes it
        phone.click(info.findViewById(R.id.password));
        phone.click(popup().findViewById(R.id.item_01));
        ChangePasswordActivity change = (ChangePasswordActivity) phone.current();
        phone.type(R.id.old_password, "abc999");
        phone.type(R.id.password, "xyz789");
        phone.click(change.findViewById(R.id.confirm));
        // A wrong old password is refused on its own field, and the stored hash stays that of
        // abc123.
        assertNotNull(((TextView) change.findViewById(R.id.old_password)).getError());
        phone.type(R.id.old_password, "abc123");
        phone.click(change.findViewById(R.id.confirm));
        assertEquals(EncryptUtils.encryptMD5ToString("xyz789"), user(1).get("password").getAsString());
        assertTrue(change.isFinishing());
    }

    @Test
    public void settingsSoundsPagesAndLogOut() throws Exception {
        UserCenterActivity mine = mineTab(17);
        phone.click(mine.findViewById(R.id.item_07));
        SetActivity set = (SetActivity) phone.current();
        phone.click(set.findViewById(R.id.setting_sound_bottom_switch));
        // The setting's default is true, so reading false proves the switch wrote the setting.
        assertFalse(SPUtils.getBoolean("BOTTOM_SOUND", true));
        phone.click(set.findViewById(R.id.setting_check_upgrade));
        // Checking for an upgrade keeps the settings screen in front.
        assertTrue(phone.current() instanceof SetActivity);
        phone.click(set.findViewById(R.id.tv_policy));
        assertTrue(phone.current() instanceof SimpleTitleWebActivity);
        phone.current().finish();
        // logging out: cancelled first, then confirmed
        phone.click(set.findViewById(R.id.login_out));
        // Cancelling the dialog keeps the user logged in. Only the confirm below ends the session.
        phone.click(((CommonDialog) ShadowDialog.getLatestDialog()).cancel);
        assertTrue(UserCache.isLogin());
        phone.click(set.findViewById(R.id.login_out));
        phone.click(((CommonDialog) ShadowDialog.getLatestDialog()).confirm);
        assertFalse(UserCache.isLogin());
        // Logging out also clears the token on the backend record, not just in the cache.
        assertFalse(user(17).has("token"));
        assertTrue(set.isFinishing());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login).getVisibility());
        // The mine tab, which is still alive behind the settings screen, hides the withdrawable
        // amount once logged out.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_available_withdraw).getVisibility());
    }

    @Test
    public void manageAddresses() throws Exception {
        UserCenterActivity mine = mineTab(17);
        phone.click(mine.findViewById(R.id.item_01));
        MyAddressActivity list = (MyAddressActivity) phone.current();
        // The seeded address of user 17 is the one expected in the list.
        assertTrue(phone.show(), phone.show().contains("陈姐 13800000017 | 阳光花园"));
        // add: the community from the nearby list, then the rest
        phone.click(list.findViewById(R.id.add));
        MyHomeActivity home = (MyHomeActivity) phone.current();
        phone.type(R.id.linkman_edit, "小陈");
        phone.type(R.id.phone_edit, "13900000017");
        phone.type(R.id.home, "5栋101");
        phone.click(home.findViewById(R.id.confirm));
        // Without a community, the confirm adds nothing, and only the seeded address remains.
        assertEquals(1, phone.backend.where("addresses", "guid", 17).size());
        // the community: the nearby list, or a search from it
        phone.click(home.findViewById(R.id.community));
        SelectCommunityActivity select = (SelectCommunityActivity) phone.current();
        phone.find("翠竹苑");
        // The left title button of the community list opens the search screen.
        phone.click(select.findViewById(R.id.title_left));
        SearchCommunityActivity search = (SearchCommunityActivity) phone.current();
        phone.type(R.id.search_edit, "江景");
        phone.click(search.findViewById(R.id.execute));
        phone.tap("江景小区");
        // Screens come back in the reverse order of their start, each handing its result to the
        // screen below it.
        back(select, search);
        back(home, select);
        assertEquals("江景小区", ((TextView) home.findViewById(R.id.address)).getText().toString());
        phone.type(R.id.home, "5栋101");
        phone.click(home.findViewById(R.id.confirm));
        JsonObject added = phone.backend.find("addresses", "roomAddress", "5栋101");
        // The community picked by search is stored by its id, 3 for 江景小区 in the seeded data.
        assertEquals(3, added.get("ciid").getAsInt());
        assertEquals("小陈", added.get("linkman").getAsString());
        back(list, home);
        assertTrue(phone.show(), phone.show().contains("小陈 13900000017 | 江景小区"));
        // the new one becomes the permanent address
        View row = (View) phone.find("小陈 13900000017").getParent();
        // Choosing the new address as permanent must clear the flag on the seeded address 1701, so
        // that only one address is permanent.
        phone.click(row.findViewById(R.id.used_address));
        assertTrue(added.get("permanent").getAsBoolean());
        assertFalse(phone.backend.find("addresses", "uaid", 1701).get("permanent").getAsBoolean());
        // edit it
        phone.click(row.findViewById(R.id.jimao));
        home = (MyHomeActivity) phone.current();
        assertEquals("5栋101", ((TextView) home.findViewById(R.id.home)).getText().toString());
        phone.type(R.id.home, "6栋606");
        phone.click(home.findViewById(R.id.confirm));
        assertEquals("6栋606", added.get("roomAddress").getAsString());
        back(list, home);
        // delete it
        row = (View) phone.find("小陈 13900000017").getParent();
        phone.click(row.findViewById(R.id.jimao));
        home = (MyHomeActivity) phone.current();
        // The right title button of the edit screen deletes the address after the dialog is
        // confirmed.
        phone.click(home.findViewById(R.id.title_right));
        phone.click(((CommonDialog) ShadowDialog.getLatestDialog()).confirm);
        assertNull(phone.backend.find("addresses", "uaid", added.get("uaid").getAsInt()));
        back(list, home);
        assertFalse(phone.show(), phone.show().contains("小陈"));
    }

    @Test
    public void aLoginEndedElsewhereTakesTheAddressesToTheLogin() throws Exception {
        UserCenterActivity mine = mineTab(17);
        // the user has logged in on another phone meanwhile
        user(17).addProperty("token", "another-phone");
        phone.click(mine.findViewById(R.id.item_01));
        assertTrue(phone.show(), phone.current() instanceof LoginActivity);
        assertFalse(UserCache.isLogin());
    }

    @Test
    public void chooseAnAddressForAnOrder() throws Exception {
        mineTab(17);
        // the order page asks for an address the store delivers to
        MyAddressActivity list = phone.launch(MyAddressActivity.class,
                new Intent().putExtra("smiid", "11").putExtra("uaid", 0));
        // a new one: only the store's communities are offered
        phone.click(list.findViewById(R.id.add));
        MyHomeActivity home = (MyHomeActivity) phone.current();
        phone.click(home.findViewById(R.id.community));
        String cells = phone.show();
        assertTrue(cells, cells.contains("阳光花园") && cells.contains("翠竹苑") && !cells.contains("江景小区"));
        Activity picker = phone.current();
        phone.tap("翠竹苑");
        back(home, picker);
        assertEquals("翠竹苑", ((TextView) home.findViewById(R.id.address)).getText().toString());
        // Leaving the edit screen without confirming adds nothing, so the tap below picks the
        // seeded address.
        home.finish();
        phone.tap("陈姐 13800000017");
        // Runs 200 ms of posted main-looper work, so the list has finished and set its result
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result carries the chosen Address as a serializable extra; 1701 is user 17's seeded
        // address.
        assertEquals(1701, ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).getUaid());
    }
}
