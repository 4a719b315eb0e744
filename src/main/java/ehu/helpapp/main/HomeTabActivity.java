/*
 * Hosts the app's four bottom tabs, each running its own activity inside a TabHost. All tab taps
 * and event-driven switches go through clickTabIcon, which swaps the icons between their selected
 * and unselected drawables and plays a click sound. It subscribes to the application event bus and
 * the shop-cart bus for tab-change requests, push notice actions, home-icon refreshes and
 * red-packet badge updates. Notice actions arrive as JSON and are routed to a tab and, when
 * needed, a detail screen. At startup it also requests location permission, retries after the user
 * comes back from settings, and posts the outcome as a RequestLocation event.
 */
package ehu.helpapp.main;

import android.Manifest;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.carecluse.superutil.JsonUtils;
import com.github.carecluse.superutil.SPUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.sollefen.ehu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.homepager.HomeStartInfo;
import ehu.helpapp.main.entry.shop.OrderIntentData;
import ehu.helpapp.main.entry.shop.OrderType;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.ComeActivityEvent;
import ehu.helpapp.main.eventbus.HomeTabIconRefresh;
import ehu.helpapp.main.eventbus.HomeTabScrollTop;
import ehu.helpapp.main.eventbus.NoticeAction;
import ehu.helpapp.main.eventbus.OnTabChangeEvent;
import ehu.helpapp.main.eventbus.RedPacketNumRefresh;
import ehu.helpapp.main.eventbus.RequestLocation;
import ehu.helpapp.main.eventbus.StoreRequestRefresh;
import ehu.helpapp.main.express.ExpressArrivedAct;
import ehu.helpapp.main.homepager.HomePagerAct;
import ehu.helpapp.main.homepager.ads.AdsGoodsAct;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.usercenter.GetMyInfoRequest;
import ehu.helpapp.main.server.ServerHomeAct;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.main.usercenter.MyRedPacketActivity;
import ehu.helpapp.main.usercenter.ShareGiftAct;
import ehu.helpapp.main.usercenter.UserCenterActivity;
import ehu.helpapp.utils.ClassUtil;
import ehu.helpapp.utils.JumpUtil;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.views.NumTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@MLinkDefaultRouter
public class HomeTabActivity extends TabActivity {

    public TabHost tabHost;
    private SimpleDraweeView tabImageHome;
    private TextView shopCartNum;
    private NumTextView userCenterTag;
    /**
     * The tags are the numeric strings "0" to "3" so that onTabChanged can parse them straight
     * back to a tab index. All the arrays below are indexed by that same position.
     */
    private String[] tabTags = {"0", "1", "2", "3"};
    private int[] tabNamesIds = {R.string.ehu, R.string.super_market, R.string.life_service, R.string.my};

    /**
     * Selector drawables are used only for the first indicator images. Later icon changes use
     * selTabIconIds and unTabIconIds instead.
     */
    private int[] tabIconIds = {
            R.drawable.sltd_homepager, R.drawable.sltd_super_market,
            R.drawable.sltd_server, R.drawable.sltd_mine
    };
    private int[] selTabIconIds = {
            R.drawable.yihu2, R.drawable.bianlidian,
            R.drawable.bianqian_icon_shfw, R.drawable.tab_mine_selected
    };

    private int[] unTabIconIds = {R.drawable.tuzi, R.drawable.chaoshi,
            R.drawable.bianqian_icon_shfw2, R.drawable.tab_mine_default
    };

    private String[] iconStrings = {"首页", "超市", "生活服务", "我的"};

    /**
     * Holds the intents that start each tab's activity, filled in tab order by initWidget.
     */
    private ArrayList<Intent> intents = new ArrayList<Intent>();

    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_hometab);
        // init adds the tabs in initWidget before it selects a tab, and the "tab" extra picks the
        // starting tab, defaulting to 0.
        init();
    }

    private void init() {
        tabHost = this.getTabHost();
        initWidget();

        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().statusBarDarkFont(true,0.2f).init();

        // Registers on both buses; onDestroy unregisters from both.
        BaseApplication.getDefault().register(this);
        ShopCartCache.getEventBus().register(this);

        int onTab = getIntent().getIntExtra("tab", 0);
        tabHost.setCurrentTab(onTab);

        PushAgent.getInstance(this).onAppStart();

        initSound();

        requestRedPacketState();

        requestPermission();
    }

    private void requestRedPacketState() {
        // Logged-out users never see the user-center badge and no request is sent.
        if (!UserCache.isLogin()) {
            userCenterTag.show(false);
            return;
        }

        // Cancels any pending request with the same code, so only the latest response updates the
        // badge.
        if (AsyncHttp.getInstance().hasRequest(RequestCode.GET_USER_DATA_INFO)) {
            AsyncHttp.getInstance().cancelAll(RequestCode.GET_USER_DATA_INFO);
        }

        AsyncHttp.getInstance().addRequest(RequestCode.GET_USER_DATA_INFO, new GetMyInfoRequest(new Response
                .Listener<GetMyInfoRequest.MyInfoResult>() {
            @Override
            public void onResponse(GetMyInfoRequest.MyInfoResult result) {
                // The badge shows only when data is present and redPaperCount is non-zero.
                if (null == result.data || result.data.redPaperCount == 0) {
                    userCenterTag.show(false);
                } else {
                    userCenterTag.show();
                }
            }
        }, new CodeErrorListener(this).showCodeConstant(false).setComeLogin(false)));
    }

    private SoundPool soundPool;
    /**
     * Holds the sample id from the most recent load in playSound.
     */
    private int soundId;

    private void initSound() {
        // Uses the builder on API 21 and above. Older versions use the constructor with at most 5
        // streams playing at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            //第一个参数表示同时播放多少个音频
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * The BOTTOM_SOUND preference, true by default, turns sounds off when false. Type 1 is the
     * general tab sound, 2 the store sound and 3 the refresh sound. Every call loads its sample
     * again, and playback happens only in the load-complete callback.
     */
    private void playSound(int type) {
        if (!SPUtils.getBoolean("BOTTOM_SOUND", true)) {
            return;
        }

        if (type == 1) {
            soundId = soundPool.load(this, R.raw.home_shopcart_mine, 1);
        } else if (type == 2) {
            soundId = soundPool.load(this, R.raw.store, 1);
        } else if (type == 3) {
            soundId = soundPool.load(this, R.raw.refresh, 1);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Plays at half volume on both channels with priority 0, no loop and normal rate.
                soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1);
            }
        });
    }

    private void initWidget() {
        Intent iHome = new Intent(this, HomePagerAct.class);
        Intent iSupperMarket = new Intent(this, StoreMerchantAct.class);
        Intent iLife = new Intent(this, ServerHomeAct.class);
        Intent iMine = new Intent(this, UserCenterActivity.class);
        intents.add(iHome);
        intents.add(iSupperMarket);
        intents.add(iLife);
        intents.add(iMine);

        for (int i = 0; i < tabTags.length; i++) {
            // Tab i gets tag i, intent i and an indicator built from name i and icon i.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i])
                    .setContent(intents.get(i))
                    .setIndicator(composeLayout(getResources().getString(tabNamesIds
                            [i]), tabIconIds[i], i));
            tabHost.addTab(tabSpec);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {
                // Parsing works because every tag is a numeric string. An analytics event with the
                // tab's label is sent before OnTabChangeEvent is posted.
                final int pos = Integer.parseInt(tabId);
                if (pos < iconStrings.length) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("tab", iconStrings[pos]);
                    MobclickAgent.onEvent(HomeTabActivity.this, "tab_icon", map);
                }

                BaseApplication.getDefault().post(new OnTabChangeEvent(pos));
            }
        });

        handleTabWidget();
        // Used by onChangeTabEvent to repost follow-up events after a delay.
        handler = new Handler();
    }

    private void handleTabWidget() {
        int cnt = tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < cnt; ++i) {
            final int pos = i;
            // Replacing each indicator's click listener sends every tap, including a tap on the
            // tab already shown, through clickTabIcon.
            tabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickTabIcon(pos, view);
                    // Set after clickTabIcon, so during that call lastClick still holds the
                    // previously tapped tab.
                    lastClick = pos;
                }
            });
        }
    }

    /**
     * Index of the last tapped tab, starting at 0. It is updated only by taps, not by switches
     * that come from events.
     */
    private int lastClick;

    private void clickTabIcon(int pos, View view) {
        //在同一个tab上面显示时，重新刷新
        boolean onSameTab = tabHost.getCurrentTab() == pos;
        boolean needReset = false;
        // A repeat tap on home while its icon is in its non-default state scrolls the home page to
        // the top and restores the default icon. A repeat tap on the market tab asks the store to
        // refresh.
        if (onSameTab) {
            if (pos == 0 && tabImageHome != null && !((boolean) tabImageHome.getTag(R.id
                    .tab_default))) {
                BaseApplication.getDefault().post(new HomeTabScrollTop());
                setHomeTabIconChangeDefault(tabImageHome, true);
            } else if (pos == 1) {
                BaseApplication.getDefault().post(new StoreRequestRefresh());
            }
        } else if (tabHost.getCurrentTab() != pos) {
            // Switching to home while its icon is non-default marks the selected image for
            // replacement below.
            if (pos == 0 && tabImageHome != null && !((boolean) tabImageHome.getTag(R.id.tab_default))) {
                needReset = true;
            }
        }

        tabHost.setCurrentTab(pos);

        // Chooses the sound from the tap sequence. If lastClick is 1 and pos is 1, the refresh
        // sound (3) plays; a first tap on the market tab plays the store sound (2); every other
        // tab plays sound 1.
        if(pos==1){
            if(lastClick==pos){
                playSound(3);
            }else{
                playSound(2);
            }
        }else{
            playSound(1);
        }

        // Event-driven calls pass no view, so the indicator is looked up by its position.
        if (view == null) {
            view = tabHost.getTabWidget().getChildAt(pos);
        }

        //重置其他tab显示
        setTabWidgetNormal(tabHost.getTabWidget());
        // After every icon is reset to unselected, only the chosen tab's icon is set to a selected
        // image.
        SimpleDraweeView icon = view.findViewById(R.id.icon);
        if (needReset) {
            // 首页tab处于非默认状态时的图标
            icon.setImageURI(Uri.parse("res:///2131165531"));
        } else {
            icon.setImageURI(Uri.parse("res:///" + selTabIconIds[pos]));
        }
    }

    /**
     * Indexes unTabIconIds by child position, so the widget's child count must not exceed the four
     * entries.
     */
    private void setTabWidgetNormal(TabWidget tabWidget) {
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            SimpleDraweeView icon = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.icon);
            icon.setImageURI(Uri.parse("res:///" + unTabIconIds[i]));
        }
    }

    /**
     * Stores the tab position and a tab_default flag set to true on the icon; clickTabIcon and
     * setHomeTabIconChangeDefault read these tags. It also keeps references to the home icon and
     * to the user-center badge, which starts hidden.
     */
    public View composeLayout(String strName, int id, int pos) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tabwidget, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        SimpleDraweeView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(id);
        imageView.setTag(R.id.position, pos);
        name.setText(strName);
        imageView.setTag(R.id.tab_default, true);
        if (pos == 0) {
            tabImageHome = imageView;
        }

        if (pos == 3) {
            userCenterTag = (NumTextView) view.findViewById(R.id.num);
            userCenterTag.show(false);
        }

        return view;
    }

    /**
     * 显示首页tab的默认图标
     *
     * @param imageView   首页tab图标
     * @param showDefault 是否显示默认图标
     */
    public void setHomeTabIconChangeDefault(SimpleDraweeView imageView, boolean showDefault) {
        // The tab_default tag records whether the home icon shows its default image. When it is
        // false, the icon shows the fixed alternate image instead.
        if (imageView == null) {
            return;
        }

        if (!showDefault) {
            // The alternate image is applied only when the icon's position tag is 0.
            if (((Integer) imageView.getTag(R.id.position)) == 0) {
                imageView.setImageURI(Uri.parse("res:///2131165531"));
            }
            imageView.setTag(R.id.tab_default, false);
        } else {
            // Restores the default image: yihu2 when the icon is selected, otherwise tuzi.
            imageView.setImageURI(Uri.parse("res:///" + (imageView.isSelected() ? R.drawable
                    .yihu2 : R.drawable.tuzi)));
            imageView.setTag(R.id.tab_default, true);
        }

    }

    /*=========================以下换tab切换的接口==============================*/
    private Handler handler;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(final ChangeTabEvent event) {
        // Switches tabs exactly as a tap would. A follow-up ComeActivityEvent opens its activity
        // at once, and any other follow-up event is reposted 200 ms later on the main thread.
        clickTabIcon(event.position, null);

        if (event.event != null) {
            //特殊处理
            if (event.event instanceof ComeActivityEvent) {
                startActivity(new Intent(this, ((ComeActivityEvent) event.event).activityClass));
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.getDefault().post(event.event);
                    }
                }, 200);
            }
        }
    }

    /*处理首页 notice action 中的tab 变化请求*/
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onNoticeAction(NoticeAction action) {
        // With priority 1 and POSTING mode, this runs on the posting thread before lower-priority
        // subscribers. When the action is handled, delivery is cancelled so those subscribers
        // never receive it.
        boolean cancelRefresh = doNoticeAction(action.getCustom());
        if (cancelRefresh) {
            BaseApplication.getDefault().cancelEventDelivery(action);
        }
    }

    /**
     * Returns true when the notice was handled, and false for type -1, type 41 or any parsing
     * failure. For example, {"type":2} selects tab 3 and then opens MyRedPacketActivity.
     */
    private boolean doNoticeAction(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int type = jsonObject.getInt("type");
            if (type == -1) {
                return false;
            }
            Intent intent = new Intent();
            switch (type) {
                case 40:
                    // Sends the store's target id through a static field. The tab is switched
                    // unless the market tab is already showing a resumed StoreMerchantAct, which
                    // is checked through its private mResumed field by reflection; in that case
                    // the store is refreshed in place.
                    StoreMerchantAct.taskFid = jsonObject.getInt("targetId");
                    if (getTabHost().getCurrentTab() != 1 || !(getCurrentActivity()
                            instanceof StoreMerchantAct) || !(Boolean) ClassUtil.getPrivateParameter
                            (getCurrentActivity(), "mResumed")) {
                        setCurrentTab(1);
                    } else {
                        ((StoreMerchantAct) getCurrentActivity()).resumeRefresh();
                    }
                    break;

                case 1:
                case 20:
                    // The invite page URL goes to the user tab and ShareGiftAct. Any other URL
                    // goes to the home tab and opens in the web activity.
                    String url = jsonObject.getString("url");
                    if (url.contains("static/invite/index.html")) {
                        setCurrentTab(3);
                        intent.setClassName(this, ShareGiftAct.class.getName());
                    } else {
                        setCurrentTab(0);
                        intent.putExtra("url", url);
                        intent.setClassName(this, SimpleTitleWebActivity.class.getName());
                    }
                    break;

                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 31:
                case 32:
                case 33:
                    // These order notices all open the store-goods order details for foId, over
                    // the user tab.
                    setCurrentTab(3);
                    long orderId = jsonObject.getLong("foId");
                    intent.putExtra("data", new OrderIntentData(orderId, 0, false, OrderType.STORE_GOODS_ORDER));
                    intent.setClassName(this, OrderDetailsActivity.class.getName());
                    break;

                case 2://红包收益通知
                    setCurrentTab(3);
                    intent.setClassName(this, MyRedPacketActivity.class.getName());
                    break;

                case 12:
                    setCurrentTab(0);
                    intent.setClassName(this, ExpressArrivedAct.class.getName());
                    break;

                case 21:
                    int aiid = jsonObject.getInt("aiid");
                    setCurrentTab(0);
                    // With an aiid of 0 only the home tab is shown, because no component is set on
                    // the intent.
                    if (aiid != 0) {
                        intent.putExtra("aiid", aiid);
                        intent.setClassName(this, AdsGoodsAct.class.getName());
                    }

                    break;
                case 41:
                    return false;

                case 999://开屏广告对应的跳转
                    // The opening-ad payload in "msg" is handed to JumpUtil, which does the
                    // navigation itself, so the intent stays empty.
                    HomeStartInfo.StartAd startAd = JsonUtils.parseObject(jsonObject.getString
                            ("msg"), HomeStartInfo.StartAd.class);
                    JumpUtil.INSTANCE.handleJump(this, startAd.getType(), startAd.getTarget(),
                            startAd.getTargetParameter());
                    break;

                // Even with no navigation, the notice still counts as handled and true is
                // returned.
                default: //无跳转消息
                    break;
            }

            // The activity is started only when one of the cases above set a target class.
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
            BaseApplication.getInstance().pushActionOver();
        } catch (Exception e) {
            // Bad JSON or a missing key ends up here. The push is still marked finished, and false
            // lets delivery continue to other subscribers.
            MLog.e("Message", "处理消息通知失败：" + e.getMessage());
            //处理失败，仍然刷新首页
            BaseApplication.getInstance().pushActionOver();
            return false;
        }

        return true;
    }


    private void setCurrentTab(int pos) {
        // A push is done before its tab's screen resumes, which posts a pending push again.
        BaseApplication.getInstance().pushActionOver();
        // Goes through clickTabIcon, so icons and sound change as they do for a tap, while
        // lastClick stays unchanged.
        clickTabIcon(pos, null);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both buses, then releases the immersion bar and the sound pool.
        BaseApplication.getDefault().unregister(this);
        ShopCartCache.getEventBus().unregister(this);

        if (null != immersionBar) {
            immersionBar.destroy();
        }
        if (null != soundPool) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from a tab-driven detail screen.
        BaseApplication.getInstance().checkPushAction();
    }

    /**
     * Counts restarts. It is zero only until the activity first comes back to the foreground, and
     * the denial toast and dialog appear only while it is zero.
     */
    public int requestPermissionCount = 0;

    @Override
    protected void onRestart() {
        super.onRestart();

        // Incremented before the retry, so a denial on a retried request shows neither the toast
        // nor the dialog.
        requestPermissionCount++;

        if (!requestPermissionSuccess) { //如果没有进行请求成功，从设置页面返回的时候重新进行请求
            requestPermission();
        }
    }

    /*=========================为首页tab改变默认图标的接口==============================*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeIcon(HomeTabIconRefresh event) {
        // isTopIconShow set to true switches the home icon to its alternate image, and false
        // restores its default image.
        setHomeTabIconChangeDefault(tabImageHome, !event.isTopIconShow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserCenterTag(RedPacketNumRefresh event) {
        // The badge reference is set in composeLayout, so it is null only if the user tab was
        // never built.
        if (null != userCenterTag) {
            userCenterTag.show(event.num > 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the settings screen launched from the denial dialog. Both location
        // permissions are checked again there.
        if (requestCode == 100) {
            if (AndPermission.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                    .ACCESS_COARSE_LOCATION})) {
                requestPermissionSuccess = true;
                BaseApplication.getDefault().post(new RequestLocation(true));
            } else {
                ToastUtils.showShortToast("请授予必需的定位权限！");
            }
        }
    }

    /**
     * Set once either location path succeeds. onRestart checks it to decide whether to ask again.
     */
    private boolean requestPermissionSuccess = false;

    public void requestPermission() {
        // Asks for fine and coarse location together. On grant, the flag is set and
        // RequestLocation(true) is posted.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //已授予权限
                        requestPermissionSuccess = true;
                        BaseApplication.getDefault().post(new RequestLocation(true));
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //拒绝授予权限
                        if (requestPermissionCount == 0) {
                            // On the first round only, it posts RequestLocation(false) and shows a
                            // toast. If the denial is permanent, it also shows a non-cancelable
                            // dialog that offers the system settings page.
                            BaseApplication.getDefault().post(new RequestLocation(false));
                            ToastUtils.showShortToast(R.string.remind_location_faild);

                            if (AndPermission.hasAlwaysDeniedPermission(HomeTabActivity.this, permissions)) {
                                // 这些权限被用户总是拒绝。
                                new AlertDialog.Builder(HomeTabActivity.this)
                                        .setCancelable(false)
                                        .setTitle(R.string.title_dialog)
                                        .setMessage("我们需要定位权限来确定您的当前位置，去设置？")
                                        .setPositiveButton(R.string.setting,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The settings page is started with request code
                                                        // 100, and its result is handled in
                                                        // onActivityResult.
                                                        dialog.dismiss();
                                                        // 如果用户继续：去设置 去修改某些权限。
                                                        AndPermission.with(HomeTabActivity.this)
                                                                .runtime()
                                                                .setting()
                                                                .start(100);
                                                    }
                                                })
                                        .setNegativeButton(R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .create()
                                        .show();
                            }
                        }
                    }
                })
                .start();
    }
}
