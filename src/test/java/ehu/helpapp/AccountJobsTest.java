/*
 * Drives the app's account screens end to end under Robolectric: each test builds a fresh Phone
 * whose backend holds seeded tables (users, redPackets, withdrawals, feedbacks, files) that
 * assertions read back after UI actions. The helpers build on one another: signedIn goes home and
 * signs a guid in, mine then opens the fourth tab and returns its embedded screen, and web pulls
 * the WebView out of a web screen. Tests click views, type into fields and tap visible texts, then
 * check the shown text, the last toast, the screen in front and the backend rows. Calls from page
 * JS are replayed through the web view's chrome client onJsPrompt, or by reflection on the
 * registered javascript interface.
 */
package ehu.helpapp;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollefen.ehu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.forum.ShareModel;
import ehu.helpapp.main.forum.idle.order.MineIdleAct;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.usercenter.FreshOrderInfoActivity;
import ehu.helpapp.main.usercenter.GameActivity;
import ehu.helpapp.main.usercenter.MyFreshorderActivity;
import ehu.helpapp.main.usercenter.MyRunorderActivity;
import ehu.helpapp.main.usercenter.MyToolsLeaseActivity;
import ehu.helpapp.main.usercenter.WithdrawActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs reached from the mine tab: red packets, points, invites, feedback, games,
 * withdrawals, the older order histories and the web pages with the app's JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A later start with the home tabs up and the seed user signed in. */
    private TabActivity signedIn(Phone phone, int guid) {
        // home must run before signIn, and the cast below expects the home tabs to be in front
        // afterwards; anything else there throws ClassCastException.
        phone.home();
        phone.signIn(guid);
        return (TabActivity) phone.current();
    }

    /** How many red packets of the name user 1 holds on the server. */
    private static long redeemed(Phone phone, String name) {
        // Matches on both owner and name, so a second redeem of the same packet would count 2; the
        // owner is fixed to guid 1, whichever user the test signed in.
        return phone.backend.where("redPackets", "guid", 1).stream().filter(p -> name.equals(p.get("rpName").getAsString())).count();
    }

    /** The seed user signed in, on the mine tab; returns the tab's screen. */
    private Activity mine(Phone phone, int guid) {
        TabActivity tabs = signedIn(phone, guid);
        // Index 3 is the fourth tab; getCurrentActivity then gives the tab's embedded child
        // screen, not the TabActivity itself.
        phone.click(tabs.getTabWidget().getChildTabViewAt(3));
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    private static void assertShows(String screen, String... texts) {
        // Each text is checked on its own, and the failure message names that text and carries the
        // whole screen dump.
        for (String t : texts) {
            assertTrue(t + " not on " + screen, screen.contains(t));
        }
    }

    /** The web view of a web screen. */
    private static WebView web(Activity a) {
        // Expects the WebView to be the first child of the web_content container; any other first
        // child makes the cast throw.
        return (WebView) ((android.view.ViewGroup) a.findViewById(R.id.web_content)).getChildAt(0);
    }

    /** A call of the page's JS through prompt(), as BaseWebActivity's chrome client gets it; true when answered. */
    private static boolean prompt(Phone phone, WebView view, String message) {
        // The listener is a no-op; only getResult, read after settling, tells whether the bridge
        // confirmed the prompt.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Calls the chrome client directly with an empty default value, so the message string is
        // exactly what the bridge parses.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "", result);
        // Lets posted work, such as evaluating the callback JS, run before the result is read.
        phone.settle();
        return result.getResult();
    }

    @Test
    public void redPacketsListAndRedeemACode() throws Exception {
        Phone phone = new Phone();
        phone.click(mine(phone, 1).findViewById(R.id.red_packet_lay));
        assertShows(phone.show(), "MyRedPacketActivity", "满30减5红包");
        // no code: the field says so and nothing is asked
        phone.click(phone.current().findViewById(R.id.exchange));
        // An empty field sets an error on the EditText rather than a toast; String.valueOf turns a
        // null error into "null", so a missing error fails with a readable message.
        assertEquals("请输入兑换码", String.valueOf(((EditText) phone.current().findViewById(R.id.coupon_code)).getError()));
        // a wrong code, then an expired one
        phone.type(R.id.coupon_code, "NOSUCH");
        phone.click(phone.current().findViewById(R.id.exchange));
        assertEquals("兑换码不存在", Phone.toast());
        phone.type(R.id.coupon_code, "OLD2019");
        phone.click(phone.current().findViewById(R.id.exchange));
        assertEquals("兑换码已过期", Phone.toast());
        phone.type(R.id.coupon_code, "EHU2024");
        phone.click(phone.current().findViewById(R.id.exchange));
        assertEquals("兑换红包成功", Phone.toast());
        assertShows(phone.show(), "新人红包", "满30减5红包");
        assertEquals(1, redeemed(phone, "新人红包"));
        // the same code twice
        phone.click(phone.current().findViewById(R.id.exchange));
        assertEquals("您已兑换过该红包", Phone.toast());
        // Still 1 after the repeat, so the refused exchange added no packet row.
        assertEquals(1, redeemed(phone, "新人红包"));
    }

    @Test
    public void pointsSignInRecordsAndCoupon() throws Exception {
        Phone phone = new Phone();
        Activity mine = mine(phone, 4);
        assertEquals("120", ((TextView) mine.findViewById(R.id.points_num)).getText().toString());
        phone.click(mine.findViewById(R.id.points_lay));
        Activity points = phone.current();
        // The shown deduction pairs 120 points with 1.2, that is 100 points to one unit of
        // currency.
        assertShows(phone.show(), "MyIntegralAct", "我的易豆", "120", "可抵扣1.2元");
        // the title bar's rule button opens the points rule page
        phone.tap("规则");
        assertEquals(SimpleTitleWebActivity.class, phone.current().getClass());
        assertTrue(phone.current().getIntent().getStringExtra("url").endsWith("edou_rule.html"));
        // The rule page is finished and the looper settled, so the points screen is in front again
        // before its sign button is clicked.
        phone.current().finish();
        phone.settle();
        phone.click(points.findViewById(R.id.sign));
        // The user row is fetched once and read again after each action, so later assertions see
        // what the server changed on it.
        JsonObject user = phone.backend.find("users", "guid", 4);
        assertEquals(125, user.get("edou").getAsInt());
        assertShows(phone.show(), "125", "已连续签到1天");
        // a second tap the same day
        phone.click(points.findViewById(R.id.sign));
        assertEquals("今日已签到", Phone.toast());
        assertEquals(125, user.get("edou").getAsInt());
        // what was earned
        phone.click(points.findViewById(R.id.get_detail));
        assertShows(phone.show(), "IntegralRecordAct", "本月", "每日签到", "+5", "购物奖励", "+120");
        phone.current().finish();
        phone.settle();
        // a coupon for 30 points
        phone.click(points.findViewById(R.id.integral_to_packet));
        assertShows(phone.show(), "IntegralBuyCouponAct", "3元无门槛红包", "满39减8红包");
        // The row is the parent of the coupon's title text, so the click hits that coupon's own
        // tv_exchange button rather than the first one on screen.
        View row = (View) phone.find("3元无门槛红包").getParent();
        phone.click(row.findViewById(R.id.tv_exchange));
        // The exchange waits for this confirm dialog; nothing is spent before it.
        phone.tap("确认兑换");
        assertEquals("兑换成功", Phone.toast());
        assertEquals(95, user.get("edou").getAsInt());
        assertEquals(4, phone.backend.find("redPackets", "redid", 301).get("guid").getAsInt());
        assertShows(phone.show(), "去使用");
    }

    @Test
    public void pointsStreakEarnsMoreAndCouponsNeedEnoughPoints() throws Exception {
        Phone phone = new Phone();
        // signed in yesterday, the first day of a streak
        JsonObject user = phone.backend.find("users", "guid", 1);
        // Written in the yyyy-MM-dd form the backend compares with today, 24 hours back from now.
        user.addProperty("signDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
        user.addProperty("signInDays", 1);
        phone.click(mine(phone, 1).findViewById(R.id.points_lay));
        Activity points = phone.current();
        assertShows(phone.show(), "已连续签到1天");
        phone.click(points.findViewById(R.id.sign));
        // The balance after signing in is 10, below the 30 the coupon costs.
        assertEquals(10, user.get("edou").getAsInt());
        assertShows(phone.show(), "MyIntegralAct", "10", "已连续签到2天");
        // 10 points do not buy a coupon of 30
        phone.click(points.findViewById(R.id.integral_to_packet));
        View row = (View) phone.find("3元无门槛红包").getParent();
        phone.click(row.findViewById(R.id.tv_exchange));
        phone.tap("确认兑换");
        assertEquals("易豆不足", Phone.toast());
        assertEquals(10, user.get("edou").getAsInt());
        // No coupon row 301 exists, so the refused exchange wrote nothing on the server.
        assertEquals(null, phone.backend.find("redPackets", "redid", 301));
    }

    @Test
    public void inviteFriendsSharesTheInvitePageUntilTheCampaignEnds() throws Exception {
        Phone phone = new Phone();
        Activity mine = mine(phone, 1);
        phone.click(mine.findViewById(R.id.share_for_gift));
        Activity invite = phone.current();
        assertEquals("ShareGiftAct", invite.getClass().getSimpleName());
        WebView page = web(invite);
        // Only the prefix up to t= is checked, so whatever follows t= is not compared.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(phone.backend.baseUrl() + "static/invite/index.html?guid=1&t="));
        // the page's share button: android.share()
        Object android = shadowOf(page).getJavascriptInterface("android");
        android.getClass().getMethod("share").invoke(android);
        phone.settle();
        // The newest popup window is the share panel the bridge call opened.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertEquals(phone.backend.baseUrl() + "static/invite/share.html?guid=1&name=张阿姨",
                ((ShareModel.ShareSponsor) invite).shareData().url);
        phone.click(panel.getContentView().findViewById(R.id.wx));
        // No app is installed to take the share under Robolectric, so the choice ends in a failure
        // toast.
        assertEquals("分享失败未安装分享应用", Phone.toast());
        invite.finish();
        phone.settle();
        // the campaign over
        phone.backend.table("inviteCampaigns").get(0).getAsJsonObject().addProperty("endTime", "2020-12-31 23:59:59");
        phone.click(mine.findViewById(R.id.share_for_gift));
        // an alert over the screen in front, or a toast when none is in front
        if (!"活动已结束".equals(Phone.toast())) {
            phone.find("活动已结束");
        }
        // The invite page does not open; the tab host stays in front.
        assertTrue(phone.current() instanceof TabActivity);
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        // The screen first lists an existing feedback, refuses an empty send with a field error,
        // then sends and lists the new entry above it.
        Phone phone = new Phone();
        phone.click(mine(phone, 1).findViewById(R.id.item_05));
        assertShows(phone.show(), "FeedbackActivity", "希望增加晚间配送");
        phone.show();
        EditText content = phone.current().findViewById(R.id.content);
        phone.click(phone.current().findViewById(R.id.send));
        assertEquals("请输入反馈内容", String.valueOf(content.getError()));
        content.setText("快递柜能否延长开放时间");
        phone.click(phone.current().findViewById(R.id.send));
        assertEquals("反馈成功", Phone.toast());
        assertShows(phone.show(), "快递柜能否延长开放时间", "希望增加晚间配送");
        // The stored feedback row is tied to guid 1, the signed-in user.
        assertEquals(1, phone.backend.find("feedbacks", "content", "快递柜能否延长开放时间").get("guid").getAsInt());
    }

    @Test
    public void gamesOpenTheirPageAndLandscapeWhenAsked() throws Exception {
        Phone phone = new Phone();
        phone.click(mine(phone, 1).findViewById(R.id.item_08));
        assertShows(phone.show(), "GameCenterActivity", "飞机大战", "2048");
        phone.tap("2048");
        Activity game = phone.current();
        assertEquals("GameActivity", game.getClass().getSimpleName());
        assertTrue(shadowOf(web(game)).getLastLoadedUrl().startsWith("file:///android_asset/2048/index.html?t="));
        assertTrue(asset(game), asset(game).contains("2048"));
        // A game opened from the list leaves orientation to the system.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
        // a game link that asks for landscape (a server-driven jump copies its extras)
        Activity wide = phone.launch(GameActivity.class, new Intent().putExtra("url", "https://games.example/quiz?gid=1").putExtra("orientation", "landscape"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, wide.getRequestedOrientation());
        phone.click(wide.findViewById(R.id.back));
        assertTrue(wide.isFinishing());
        // The first game is finished so the game center is in front for the next tap.
        game.finish();
        phone.settle();
        phone.tap("飞机大战");
        assertTrue(asset(phone.current()), asset(phone.current()).contains("飞机大战"));
    }

    /** The page of the app's assets that a game screen's web view loaded. */
    private static String asset(Activity game) throws Exception {
        String url = shadowOf(web(game)).getLastLoadedUrl();
        try (InputStream in = game.getAssets().open(url.substring("file:///android_asset/".length(), url.indexOf('?')))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void openStoreFreeOpensItsPageOnTheWebHost() throws Exception {
        Phone phone = new Phone();
        phone.click(mine(phone, 1).findViewById(R.id.open_store_free));
        Activity page = phone.current();
        assertEquals(SimpleTitleWebActivity.class, page.getClass());
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // The page sits on Domain.WEB_STATIC1, not on the backend's baseUrl the other web pages
        // use.
        assertTrue(url, url.startsWith(Domain.WEB_STATIC1 + "static/openStore/index.html"));
    }

    @Test
    public void withdrawTheBalanceToAlipayAndSeeTheRecord() throws Exception {
        // User 4 holds 30.00; the whole balance goes out in one withdrawal, leaving zero and one
        // record of 30.
        Phone phone = new Phone();
        signedIn(phone, 4);
        // my idle (from an idle item's menu), its title button 提现
        phone.launch(MineIdleAct.class, new Intent());
        phone.tap("提现");
        Activity w = phone.current();
        assertEquals(WithdrawActivity.class, w.getClass());
        assertEquals("30.00", ((TextView) w.findViewById(R.id.et_withdraw_info_available)).getText().toString());
        // no Alipay account yet: no withdrawal
        assertFalse(w.findViewById(R.id.btn_withdraw_info).isEnabled());
        phone.click(w.findViewById(R.id.ll_withdraw_account));
        ((EditText) phone.find("设置支付宝账号").getRootView().findViewById(R.id.et_input)).setText("chen@example.com");
        phone.tap("确定");
        assertTrue(w.findViewById(R.id.btn_withdraw_info).isEnabled());
        phone.click(w.findViewById(R.id.btn_withdraw_info));
        // This second confirm is the withdrawal's own dialog, not the account one.
        phone.tap("确定");
        assertEquals("提现申请已提交", Phone.toast());
        assertTrue(w.isFinishing());
        JsonObject user = phone.backend.find("users", "guid", 4);
        // signum is checked instead of equals, since BigDecimal equals also compares scale and 0
        // would differ from 0.00.
        assertEquals(0, user.get("balance").getAsBigDecimal().signum());
        JsonObject record = phone.backend.find("withdrawals", "guid", 4);
        assertEquals("chen@example.com", record.get("account").getAsString());
        assertEquals(30, record.get("amount").getAsInt());
        // nothing left to withdraw; the records
        Activity again = phone.launch(WithdrawActivity.class, new Intent());
        assertFalse(again.findViewById(R.id.btn_withdraw_info).isEnabled());
        assertEquals("chen@example.com", ((TextView) again.findViewById(R.id.tv_withdraw_account_value)).getText().toString());
        // an account set again with nothing to withdraw: still none
        phone.click(again.findViewById(R.id.ll_withdraw_account));
        ((EditText) phone.find("设置支付宝账号").getRootView().findViewById(R.id.et_input)).setText("chen2@example.com");
        phone.tap("确定");
        // A new account does not enable the button while nothing is left to withdraw.
        assertFalse(again.findViewById(R.id.btn_withdraw_info).isEnabled());
        phone.tap("提现记录");
        assertShows(phone.show(), "WithdrawListActivity", "30");
    }

    @Test
    public void olderOrderHistoriesShowTheUsersOwnOrders() throws Exception {
        // Each history shows only guid 1's orders; the other user's pickup code and orders must be
        // absent.
        Phone phone = new Phone();
        signedIn(phone, 1);
        // these screens have no caller left in the app; they open as they would
        phone.launch(MyFreshorderActivity.class, new Intent());
        String fresh = phone.show();
        assertShows(fresh, "取货码：5531", "商品：西红柿 x2，鸡蛋 x1");
        assertFalse(fresh, fresh.contains("8372"));
        // Tapping an order's goods line opens its detail screen with pickup code, goods, time slot
        // and address.
        phone.tap("商品：西红柿 x2，鸡蛋 x1");
        assertEquals(FreshOrderInfoActivity.class, phone.current().getClass());
        assertShows(phone.show(), "5531", "西红柿", "鸡蛋", "18:00-19:00", "阳光花园1栋101");
        phone.launch(MyRunorderActivity.class, new Intent());
        String runs = phone.show();
        assertShows(runs, "帮忙买瓶酱油");
        assertFalse(runs, runs.contains("帮忙取个快递"));
        phone.launch(MyToolsLeaseActivity.class, new Intent());
        String tools = phone.show();
        assertShows(tools, "梯子");
        assertFalse(tools, tools.contains("电钻"));
    }

    @Test
    public void webPageBridgeGivesUserInfoUploadsImagesAndClosesThePage() throws Exception {
        Phone phone = new Phone();
        signedIn(phone, 1);
        // a page opened with both JS listeners, as a server-driven jump's extras ask
        Intent open = new Intent().putExtra("url", phone.backend.baseUrl() + "static/evaluate/index.html")
                .putExtra("getUserInfo", true).putExtra("selectImage", true);
        Activity a = phone.launch(SimpleTitleWebActivity.class, open);
        WebView page = web(a);
        // a message the bridge does not understand is refused
        assertFalse(prompt(phone, page, "not json"));
        assertEquals(null, shadowOf(page).getLastEvaluatedJavascript());
        // The callback name comes from the message; the reply is a call of that function carrying
        // the token and the guid.
        assertTrue(prompt(phone, page, "{\"type\":\"getUserInfo\",\"callback\":\"onUser\"}"));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onUser(") && js.contains("seed-token-1") && js.contains("guid"));
        // selectImage: the picker, then the picked photo compressed, uploaded and its URL given back
        prompt(phone, page, "{\"type\":\"selectImage\",\"params\":{\"count\":1},\"callback\":\"onImages\"}");
        ShadowActivity.IntentForResult picker = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG in the cache dir stands in as the photo the picker returns.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picker's result as the system would, with the photo's file URI as data.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        phone.settle();
        // Exactly one file reached the backend, so the single picked photo was uploaded once.
        assertEquals(1, phone.backend.files.size());
        String name = phone.backend.files.keySet().iterator().next();
        js = shadowOf(page).getLastEvaluatedJavascript();
        // Backslashes are dropped because the JSON arrives escaped inside the JS string; the list
        // holds the one URL under files/ by the uploaded name.
        assertTrue(js, js.startsWith("onImages(") && js.replace("\\", "").contains("{\"list\":[\"" + phone.backend.baseUrl() + "files/" + name + "\"]}"));
        prompt(phone, page, "{\"type\":\"closePage\"}");
        // closePage finishes the web screen.
        assertTrue(a.isFinishing());
        // a page that finds the login gone
        Activity b = phone.launch(SimpleTitleWebActivity.class, open);
        // unLogin finishes the page, clears the login and brings the login screen to the front.
        prompt(phone, web(b), "{\"type\":\"unLogin\"}");
        assertTrue(b.isFinishing());
        assertFalse(UserCache.isLogin());
        assertEquals("LoginActivity", phone.current().getClass().getSimpleName());
    }
}
