package ehu.helpapp;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.carecluse.superutil.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollefen.ehu.MeizuPushReceiver;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemHomepagerHeadBinding;
import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.HuaWeiPushReceiver;
import ehu.helpapp.app.MPushActivity;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.HomeTabActivity;
import ehu.helpapp.main.WelcomeActivity;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.ComeActivityEvent;
import ehu.helpapp.main.eventbus.NoticeAction;
import ehu.helpapp.main.express.ExpressArrivedAct;
import ehu.helpapp.main.homepager.HomePagerAct;
import ehu.helpapp.main.homepager.ServiceAct;
import ehu.helpapp.main.homepager.ads.AdsGoodsAct;
import ehu.helpapp.main.server.ServerHomeAct;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.main.usercenter.MyRedPacketActivity;
import ehu.helpapp.main.usercenter.ShareGiftAct;
import ehu.helpapp.main.usercenter.UserCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A start of the app past its first one, the four tabs, pushes and deep links, and the
 * promotions the server configures (the first start itself is StartAppTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void disagreeingTwiceClosesTheApp() {
        WelcomeActivity welcome = phone.launch(WelcomeActivity.class, launcher());
        phone.answerDialog("不同意");
        phone.answerDialog("仍不同意");
        assertTrue(welcome.isFinishing());
        assertFalse(SPUtils.getBoolean("accept_policy", false));
        assertEquals(null, phone.current());
    }

    @Test
    public void laterStartShowsTheSplashAdAndItsSkip() throws Exception {
        // the server's splash ad, whose picture the app fetches on one start and shows on the next
        String picture = adPicture("splash.png");
        phone.backend.table("startAds").add(ad(picture, 1, "", "{\"tab\":2}"));
        assertTrue(phone.home() instanceof HomeTabActivity);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(picture, download.getStringExtra("image_url"));
        Robolectric.buildService(WelcomeActivity.DownloadService.class, download).create().startCommand(0, 1);
        awaitCachedPicture();

        leave();
        WelcomeActivity welcome = phone.launch(WelcomeActivity.class, launcher());
        // the launcher screen waits out its second before the ad
        phone.later(1000);
        CountDownTimer timer = ReflectionHelpers.getField(welcome, "mCountDownTimer");
        assertTrue(shadowOf(timer).hasStarted());
        assertEquals(3000, shadowOf(timer).getMillisInFuture());
        shadowOf(timer).invokeTick(2400);
        assertTrue(phone.show().contains("2s 跳过"));
        phone.tap("2s 跳过");
        assertTrue(phone.show().startsWith("HomeTabActivity"));
        assertTrue(shadowOf(timer).isCancelled());

        // the next start: the countdown runs out by itself
        leave();
        welcome = phone.launch(WelcomeActivity.class, launcher());
        phone.later(1000);
        shadowOf((CountDownTimer) ReflectionHelpers.getField(welcome, "mCountDownTimer")).invokeFinish();
        phone.settle();
        assertTrue(welcome.isFinishing());
        assertTrue(phone.current() instanceof HomeTabActivity);

        // and one more: a tap on the ad opens the tabs on what the ad leads to (life services)
        leave();
        welcome = phone.launch(WelcomeActivity.class, launcher());
        phone.later(1000);
        phone.click(welcome.findViewById(R.id.iv_start_up));
        assertTrue(child() instanceof ServerHomeAct);
        assertEquals(2, ((TabActivity) phone.current()).getTabHost().getCurrentTab());
    }

    @Test
    public void startInfoWithoutDataStillLeadsToTheTabs() {
        phone.backend.route("home/getHomeStartInfo", req -> Backend.ok());
        assertTrue(phone.home() instanceof HomeTabActivity);
    }

    @Test
    public void backTwiceOnTheTabsExits() {
        Activity tabs = phone.home();
        back(tabs);
        assertEquals("再按一次退出", Phone.toast());
        assertFalse(tabs.isFinishing());
        // (the host's tab screens: a phone gives an embedded screen its tab host as parent)
        shadowOf(child()).setParent(tabs);
        back(tabs);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void tabsSwitchByTapAndByEvent() throws Exception {
        phone.signIn(1);
        JsonObject packet = new JsonObject();
        packet.addProperty("guid", 1);
        packet.addProperty("status", 0);
        packet.addProperty("expireTime", "2099-01-01 00:00:00");
        phone.backend.table("redPackets").add(packet);
        TabActivity tabs = (TabActivity) phone.home();
        // the red-packet badge on the mine tab, from the server's count of usable packets
        View badge = tabs.getTabWidget().getChildTabViewAt(3).findViewById(R.id.num);
        assertEquals(View.VISIBLE, badge.getVisibility());

        SoundPool sounds = ReflectionHelpers.getField(tabs, "soundPool");
        phone.click(tabs.getTabWidget().getChildTabViewAt(2));
        assertTrue(child() instanceof ServerHomeAct);
        phone.click(tabs.getTabWidget().getChildTabViewAt(1));
        assertTrue(child() instanceof StoreMerchantAct);
        shadowOf(sounds).notifyResourceLoaded(R.raw.store, true);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.store));
        phone.click(tabs.getTabWidget().getChildTabViewAt(3));
        assertTrue(child() instanceof UserCenterActivity);
        // the packets are used up: shown again, the mine tab takes the badge off
        phone.backend.where("redPackets", "guid", 1).forEach(p -> p.addProperty("status", 1));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(child());
        phone.settle();
        assertEquals(View.GONE, badge.getVisibility());

        // another screen asks for a tab, and for a screen over it
        BaseApplication.getDefault().post(new ChangeTabEvent(0));
        phone.settle();
        assertTrue(child() instanceof HomePagerAct);
        BaseApplication.getDefault().post(new ChangeTabEvent(2, new ComeActivityEvent(ServiceAct.class)));
        phone.settle();
        assertTrue(phone.current() instanceof ServiceAct);
        assertEquals(2, tabs.getTabHost().getCurrentTab());

        // with the tab sounds turned off, a tab plays none
        SPUtils.put("BOTTOM_SOUND", false);
        shadowOf(sounds).clearPlayed();
        phone.click(tabs.getTabWidget().getChildTabViewAt(1));
        shadowOf(sounds).notifyResourceLoaded(R.raw.store, true);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.store));
    }

    @Test
    public void pushOpensItsTarget() {
        phone.signIn(3);
        phone.home();
        // a tapped push after the app was left: parcels have arrived
        leave();
        int mark = phone.screens.size();
        phone.launch(MPushActivity.class, push("{\"type\":12}"));
        phone.later(1000);
        assertTrue(Phone.texts(opened(mark, ExpressArrivedAct.class)).contains("11-5-101"));
        // the same while the app runs
        mark = phone.screens.size();
        phone.launch(MPushActivity.class, push("{\"type\":12}"));
        phone.later(1000);
        Activity parcels = opened(mark, ExpressArrivedAct.class);
        assertTrue(Phone.texts(parcels).contains("11-5-101"));

        // the same through the Meizu channel: red-packet income
        mark = phone.screens.size();
        new MeizuPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push("{\"type\":2}"));
        phone.settle();
        opened(mark, MyRedPacketActivity.class);

        // a push about the user's order: its detail, over the mine tab
        JsonObject order = new JsonObject();
        order.addProperty("foId", 9001);
        order.addProperty("guid", 3);
        order.addProperty("sgoStatus", 6);
        order.add("orderStatusResponses", new JsonArray());
        order.add("goodsInfoResponses", new JsonArray());
        phone.backend.table("orders").add(order);
        mark = phone.screens.size();
        phone.launch(MPushActivity.class, push("{\"type\":6,\"foId\":9001}"));
        phone.later(1000);
        assertTrue(Phone.texts(opened(mark, OrderDetailsActivity.class)).contains("9001"));

        // the Huawei channel hands over its token, which is kept
        new HuaWeiPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("device_token", "hw-token-1"));
        assertEquals("hw-token-1", SPUtils.getString("huawei_push_token"));

        // a MagicWindow link opens the tabs
        mark = phone.screens.size();
        Uri link = Uri.parse("ehu://open/home");
        phone.launch(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, link));
        phone.later(1000);
        assertTrue(phone.screens.subList(mark, phone.screens.size()).stream()
                .anyMatch(c -> c.get() instanceof HomeTabActivity && link.equals(c.get().getIntent().getData())));
    }

    @Test
    public void noticeTypesAndABrokenNotice() {
        TabActivity tabs = (TabActivity) phone.home();
        Activity ads = opened(notice("{\"type\":21,\"aiid\":1}"), AdsGoodsAct.class);
        assertTrue(Phone.texts(ads).contains("橙汁 1L"));
        Activity web = opened(notice("{\"type\":20,\"url\":\"https://web.example/static/news.html\"}"), SimpleTitleWebActivity.class);
        assertEquals("https://web.example/static/news.html", web.getIntent().getStringExtra("url"));
        // the invite page, over the mine tab
        opened(notice("{\"type\":1,\"url\":\"https://web.example/static/invite/index.html\"}"), ShareGiftAct.class);
        assertEquals(3, tabs.getTabHost().getCurrentTab());
        // a supermarket category
        notice("{\"type\":40,\"targetId\":102}");
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        assertTrue(Phone.texts(child(tabs)).contains("大米 5kg"));
        // a pending push without the ad it names opens nothing and is done with
        BaseApplication.getInstance().pushActionPreferences.edit().putString("custom", "{\"type\":21}").putBoolean("noticeEnd", false).commit();
        int mark = notice("{\"type\":21}");
        assertEquals(mark, phone.screens.size());
        assertFalse(BaseApplication.getInstance().pushActionPreferences.contains("custom"));
    }

    @Test
    public void promotionsJumpWhereTheServerSays() {
        phone.home();
        // the home ad: a screen by its class name
        Activity home = child();
        phone.click(head(home).ivHomeTopAd);
        assertTrue(phone.show(), phone.show().startsWith("ServiceAct") && phone.show().contains("阳光花园"));
        phone.current().finish();
        // a top icon: the supermarket tab on a category
        phone.click(head(home).contentLay.getChildAt(3));
        assertTrue(child() instanceof StoreMerchantAct);
        assertTrue(phone.show().contains("大米 5kg"));
    }

    @Test
    public void popupAdAndOtherPromotions() throws Exception {
        phone.backend.table("popupAds").add(ad(adPicture("popup.png"), 2, "https://web.example/static/notice/index.html", ""));
        phone.home();
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(100);
            phone.settle();
        }
        int mark = phone.screens.size();
        phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad));
        Activity web = opened(mark, SimpleTitleWebActivity.class);
        assertEquals("https://web.example/static/notice/index.html", web.getIntent().getStringExtra("url"));
        // shown once
        assertFalse(SPUtils.getBoolean("should_show_popup_ad", true));

        // the server points the home ad at a screen with its extras: the ad's goods
        JsonObject homeAd = phone.backend.table("homeAds").get(0).getAsJsonObject();
        homeAd.addProperty("target", AdsGoodsAct.class.getName());
        homeAd.addProperty("targetParameter", "{\"aiid\":1}");
        leave();
        phone.home();
        mark = phone.screens.size();
        phone.click(head(child()).ivHomeTopAd);
        Activity ads = opened(mark, AdsGoodsAct.class);
        assertEquals(1, ads.getIntent().getIntExtra("aiid", 0));
        assertTrue(Phone.texts(ads).contains("橙汁 1L"));

        // at the invite page: the screen that shares it
        homeAd.addProperty("type", 2);
        homeAd.addProperty("target", "https://web.example/static/invite/index.html");
        leave();
        phone.home();
        mark = phone.screens.size();
        phone.click(head(child()).ivHomeTopAd);
        opened(mark, ShareGiftAct.class);

        // and at a WeChat mini-program: no WeChat here
        homeAd.addProperty("type", 3);
        leave();
        phone.home();
        phone.click(head(child()).ivHomeTopAd);
        assertEquals("请先下载使用微信，才能参与该活动！", Phone.toast());
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Intent push(String custom) {
        JsonObject body = new JsonObject();
        body.addProperty("custom", custom);
        return new Intent().putExtra("body", body.toString());
    }

    /** A push's content handed to the running app, as MPushActivity and the splash ad hand it; the screens before. */
    private int notice(String custom) {
        int mark = phone.screens.size();
        BaseApplication.getDefault().post(new NoticeAction(custom));
        phone.settle();
        return mark;
    }

    /** The screen of the class the app opened, once, after the first mark screens. */
    private Activity opened(int mark, Class<?> cls) {
        Activity found = null;
        for (int i = mark; i < phone.screens.size(); i++) {
            if (cls.isInstance(phone.screens.get(i).get())) {
                assertTrue(cls.getSimpleName() + " opened twice", found == null);
                found = phone.screens.get(i).get();
            }
        }
        if (found == null) {
            throw new AssertionError("no " + cls.getSimpleName() + " opened");
        }
        return found;
    }

    private Activity child() {
        return child((TabActivity) phone.current());
    }

    private static Activity child(TabActivity tabs) {
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    private static ItemHomepagerHeadBinding head(Activity home) {
        return ReflectionHelpers.getField(home, "headBinding");
    }

    /** The user leaves the app: its screens close. */
    private void leave() {
        for (ActivityController<? extends Activity> c : phone.screens) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** A back press, as the key reaches the screen in front. */
    private void back(Activity a) {
        assertTrue(phone.show(), a instanceof HomeTabActivity);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        phone.settle();
    }

    /** An ad as the server configures it: its picture, and where a tap on it leads. */
    private static JsonObject ad(String picture, int type, String target, String parameter) {
        JsonObject ad = new JsonObject();
        ad.addProperty("picUrl", picture);
        ad.addProperty("type", type);
        ad.addProperty("target", target);
        ad.addProperty("targetParameter", parameter);
        ad.addProperty("delaySecond", 3);
        return ad;
    }

    /** A picture the server holds for an ad, and its address. */
    private String adPicture(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        phone.backend.files.put(name, png.toByteArray());
        return phone.backend.baseUrl() + "files/" + name;
    }

    private static void awaitCachedPicture() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        for (int i = 0; i < 100; i++) {
            String[] names = cache.list();
            if (names != null && names.length > 1) {
                return;
            }
            Thread.sleep(100);
        }
    }
}
