/*
 * Shows the user center home screen: the profile header, red packet and points counts, the
 * withdrawable balance, and a grid of entry items. initAction tags each view in ids with its array
 * index and gives every one of them the same click listener, which switches on that index.
 * Logged-out users are sent to LoginActivity for most items. User data comes from UserCache
 * through onRefreshUserInfo, which runs at start and on RefreshUserInfo bus events. onResume
 * refetches the counts and balance from the server for logged-in users. The avatar is fetched
 * through Fresco, scaled, and handed to ImageHandler on the main thread, which blurs it into the
 * header background.
 */
package ehu.helpapp.main.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;

import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.main.eventbus.RedPacketNumRefresh;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.express.ExpressArrivedAct;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.usercenter.CheckShareGiftRequest;
import ehu.helpapp.main.request.usercenter.GetMyInfoRequest;
import ehu.helpapp.main.shop.order.OrderListActivity;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.usercenter.home.MyAddressActivity;
import ehu.helpapp.main.usercenter.integral.MyIntegralAct;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.image.ImageResizer;
import ehu.helpapp.views.CommonDialog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 个人中心首页
 */
@ContentView(R.layout.activity_usercenter)
public class UserCenterActivity extends BaseActivity {
    /**
     * Passed to Fresco as the caller context of the avatar fetch.
     */
    private String callerContext = "HEAD_ICON";

    /**
     * Static, so it holds no implicit reference to the activity. The activity is held only weakly,
     * so a queued message does not keep a destroyed activity alive, and messages arriving after it
     * is collected are dropped.
     */
    private static class ImageHandler extends Handler {
        private final WeakReference<UserCenterActivity> activityWeakReference;

        private ImageHandler(UserCenterActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserCenterActivity activity = activityWeakReference.get();
            if (activity != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    // The condition is strictly above JELLY_BEAN, so the blur is applied from API
                    // 17 onwards. On older versions, or with a null bitmap, the header falls back
                    // to the mine_image drawable. The value 25 is passed through to blurBitmap as
                    // is.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        activity.loginLay.setBackground(new BitmapDrawable(activity.getResources(), new ImageResizer().blurBitmap(activity, bitmap, 25)));
                    } else
                        activity.loginLay.setBackgroundResource(R.drawable.mine_image);
                } else
                    activity.loginLay.setBackgroundResource(R.drawable.mine_image);
            }
        }
    }

    /**
     * Static flag, set true in initAction and false in onDestroy, that other code can read to tell
     * whether an instance is currently set up.
     */
    public static Boolean isExist = false;
    private SimpleDraweeView headicon;
    private TextView userName;
    private TextView phone;
    private View infos;
    private View login;
    private View loginLay;
    private View coupon_lay; // 优惠券
    private LinearLayout red_packet_lay;
    private View points_lay; // 积分查询
    private TextView redPacketsNum;
    private TextView pointsNum;
    private TextView pointsAddNum;
    private View shareForGift;//分享有礼
    private Handler handler;
    private String alipayAccount;
    private BigDecimal balance;

    @Override
    protected void initView() {
        immersionBar.statusBarDarkFont(true, 0.2f).init();
        assignViews();
        registEvent();
    }

    private void assignViews() {
        headicon = (SimpleDraweeView) findViewById(R.id.headicon);
        userName = (TextView) findViewById(R.id.user_name);
        phone = (TextView) findViewById(R.id.phone);
        infos = findViewById(R.id.infos);
        login = findViewById(R.id.login);
        loginLay = findViewById(R.id.item_00);
        coupon_lay = findViewById(R.id.coupon_lay);
        red_packet_lay = (LinearLayout) findViewById(R.id.red_packet_lay);
        points_lay = findViewById(R.id.points_lay);
        redPacketsNum = (TextView) findViewById(R.id.red_packets_num);
        pointsNum = (TextView) findViewById(R.id.points_num);
        pointsAddNum = (TextView) findViewById(R.id.points_add_num);
    }

    @Override
    protected void initAction() {
        isExist = true;
        // The tag stored is the index into ids, and that index is what itemClickListener switches
        // on. For example, R.id.item_05 sits at index 3, so it opens FeedbackActivity.
        for (int i = 0; i < ids.length; i++) {
            View item = findViewById(ids[i]);
            item.setOnClickListener(itemClickListener);
            item.setTag(i);
        }
        // The handler must exist before the onRefreshUserInfo call below, because the avatar path
        // posts messages to it.
        handler = new ImageHandler(UserCenterActivity.this);
        // Renders the cached user state once at start, before any bus event arrives.
        onRefreshUserInfo(new RefreshUserInfo());
    }

    /**
     * Each position is the case number used in itemClickListener, so reordering this array changes
     * which action each view triggers. Indexes 6 (login) and 7 (my_express) have no case in the
     * logged-in switch, so a click on them does nothing then; when logged out, they open
     * LoginActivity.
     */
    private int[] ids = new int[]{R.id.infos, R.id.item_01, R.id.coupon_lay, R.id.item_05,
            R.id.item_06, R.id.item_07, R.id.login, R.id.my_express,
            R.id.red_packet_lay, R.id.points_lay, R.id.share_for_gift,
            R.id.open_store_free, R.id.item_08, R.id.setting_shopping_order_layout, R.id.setting_shopping_express_layout,
            R.id.setting_shopping_cart_layout};
    /**
     * Field initializers run at construction, so mUser first comes from the cache at that point;
     * onRefreshUserInfo later replaces it with the current entry.
     */
    private UserCache userCache = UserCache.getInstance();
    private User mUser = userCache.getEntry();


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logged-in users get the full set of actions. When logged out, only customer service,
            // settings, free store and game center work, and every other item opens LoginActivity.
            if (mUser.isLogin()) {
                switch ((int) v.getTag()) {
                    case 0: // 账号管理
                        startActivity(new Intent(UserCenterActivity.this, UserInfoActivity.class));
                        break;
                    case 1: // 收货地址
                        startActivity(new Intent(UserCenterActivity.this, MyAddressActivity.class));
                        break;
                    case 2: // 优惠券
                        ToastUtils.showShortToast("暂未开通");
                        break;
                    case 3: // 我要反馈
                        startActivity(new Intent(UserCenterActivity.this, FeedbackActivity.class));
                        break;
                    case 4: // 客服电话
                        // The dialog is built on first use and reused for later clicks.
                        if (ehuHelpDialog == null)
                            initEhuHelpDialog();
                        ehuHelpDialog.show();
                        break;
                    case 5: // 系统设置
                        startActivity(new Intent(UserCenterActivity.this, SetActivity.class));
                        break;
                    case 8: // 我的红包
                        startActivity(new Intent(UserCenterActivity.this, MyRedPacketActivity.class));
                        break;
                    // 积分
                    case 9:
                        startActivity(new Intent(UserCenterActivity.this, MyIntegralAct.class));
                        break;
                    case 10:
                        // The gift screen opens only if the response carries data. A server error
                        // or a timeout shows an alert instead of going through the listener's
                        // usual error handling.
                        asyncHttp.addRequest(new CheckShareGiftRequest(new Response.Listener<CheckShareGiftRequest.ShareGiftResult>() {
                            @Override
                            public void onResponse(CheckShareGiftRequest.ShareGiftResult response) {
                                if (response.data != null)
                                    startActivity(new Intent(UserCenterActivity.this, ShareGiftAct.class));
                            }
                        }, new CodeErrorListener(UserCenterActivity.this) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (error instanceof ServerError || error instanceof TimeoutError)
                                    AlertServer.show("活动已结束");
                                else
                                    super.onErrorResponse(error);
                            }
                        }));
                        break;
                    case 11:
                        Intent intent = new Intent(UserCenterActivity.this, SimpleTitleWebActivity.class);
                        intent.putExtra("url", getString(R.string.open_store_url));
                        startActivity(intent);
                        break;
                    case 12: // 游戏平台。
                        startActivity(new Intent(UserCenterActivity.this, GameCenterActivity.class));
                        break;
                    case 13:
                        startActivity(new Intent(UserCenterActivity.this, OrderListActivity.class));
                        break;
                    case 14:
                        startActivity(new Intent(UserCenterActivity.this, ExpressArrivedAct.class));
                        break;
                    case 15:
                        startActivity(new Intent(UserCenterActivity.this, ShopCartAct.class));
                        break;
                    default:
                        break;
                }
            } else {
                switch ((int) v.getTag()) {
                    case 4: // 客服电话
                        if (ehuHelpDialog == null)
                            initEhuHelpDialog();
                        ehuHelpDialog.show();
                        break;
                    case 5: // 系统设置
                        startActivity(new Intent(UserCenterActivity.this, SetActivity.class));
                        break;
                    case 11: // 免费开店。
                        Intent changeIntent = new Intent(UserCenterActivity.this, SimpleTitleWebActivity.class);
                        changeIntent.putExtra("url", getString(R.string.open_store_url));
                        startActivity(changeIntent);
                        break;
                    case 12: // 游戏平台
                        startActivity(new Intent(UserCenterActivity.this, GameCenterActivity.class));
                        break;
                    default:
                        startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                        break;
                }
            }
        }
    };

    private CommonDialog ehuHelpDialog;

    private void initEhuHelpDialog() {
        // confirm opens the dialer with a fixed tel: URI and then dismisses the dialog.
        // ACTION_DIAL only fills in the number; it does not place the call.
        ehuHelpDialog = new CommonDialog(UserCenterActivity.this, getString(R.string.dialog_hint_ehu_phone)) {
            @Override
            public void confirm() {
                super.confirm();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
                startActivity(intent);
                dismiss();
            }
        };
    }

    /**
     * Runs on the main thread for bus events and is also called directly from initAction. When
     * logged out, the red packet and points counts are reset to 0, the withdrawable balance is
     * hidden and RedPacketNumRefresh(0) is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfo(RefreshUserInfo event) {
        // The entry is read again so that login or logout changes made elsewhere are picked up.
        mUser = userCache.getEntry();
        if (mUser.isLogin()) {
            login.setVisibility(View.GONE);
            infos.setVisibility(View.VISIBLE);
            refreshUserInfo();

            // The avatar reload, with its image fetch and blur, happens only when the event asks
            // for it.
            if (event.refreshHeadIcon) {
                refreshUserInfoHeadIcon();
            }
        } else {
            loginLay.setBackgroundResource(R.drawable.mine_image);
            login.setVisibility(View.VISIBLE);
            infos.setVisibility(View.GONE);
            redPacketsNum.setText(String.valueOf(0));
            pointsNum.setText(String.valueOf(0));
            pointsAddNum.setVisibility(View.INVISIBLE);
            balance = null;
            setWithdraw();
            BaseApplication.getDefault().post(new RedPacketNumRefresh(0));
        }
    }

    private void refreshUserInfo() {
        if (mUser.nickName != null) {
            userName.setText(mUser.nickName);
        } else {
            userName.setText(R.string.unset);
        }
        if (mUser.phone == 0)
            phone.setText(" ");
        else
            phone.setText(StringUtil.hidePhoneMiddle(String.valueOf(mUser.phone)));
    }

    private void refreshUserInfoHeadIcon() {
        // The decoded bitmap is fetched separately from the drawee display so it can be scaled to
        // the avatar diameter and blurred into the header. CallerThreadExecutor runs the callback
        // on whichever thread delivers the result, so the bitmap goes through the handler to reach
        // the main thread. Failures are ignored, which leaves the header background unchanged.
        if (mUser.avatar != null) {
            headicon.setImageURI(Uri.parse(mUser.avatar));
            Fresco.getImagePipeline()
                    .fetchDecodedImage(ImageRequest.fromUri(mUser.avatar), callerContext)
                    .subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            int size = getResources().getDimensionPixelSize(R.dimen.user_headicon_diameter);
                            handler.obtainMessage(0, Bitmap.createScaledBitmap(bitmap, size, size, true)).sendToTarget();
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                        }

                    }, CallerThreadExecutor.getInstance());
            headicon.setImageURI(Uri.parse(mUser.avatar));
        } else {
            // With no avatar, a message with a null bitmap makes ImageHandler reset the header to
            // the default drawable.
            headicon.setImageURI("");
            handler.obtainMessage(0, null).sendToTarget();
        }
    }


    private void requestMyInfo() {
        // Any in-flight request under the same code is cancelled first, so only the latest
        // response updates the screen.
        if (asyncHttp.hasRequest(RequestCode.GET_USER_DATA_INFO)) {
            asyncHttp.cancelAll(RequestCode.GET_USER_DATA_INFO);
        }

        // A response without data zeroes both counts and hides the points increment, but leaves
        // alipayAccount, balance and the withdraw label as they were.
        asyncHttp.addRequest(RequestCode.GET_USER_DATA_INFO, new GetMyInfoRequest(new Response.Listener<GetMyInfoRequest.MyInfoResult>() {
            @Override
            public void onResponse(GetMyInfoRequest.MyInfoResult response) {
                if (response.data != null) {
                    // The old count is read before it is overwritten. RedPacketNumRefresh carries
                    // the new count and is posted only when the count changed: shown 3, server 5
                    // posts 5; shown 3, server 3 posts nothing. Parsing relies on the label holding
                    // only digits, as the setText calls here write.
                    int oldRedPacketNum = Integer.parseInt(redPacketsNum.getText().toString()); // 请求数据之前显示的红包数量。
                    redPacketsNum.setText(String.valueOf(response.data.redPaperCount));
                    if (oldRedPacketNum != response.data.redPaperCount)
                        BaseApplication.getDefault().post(new RedPacketNumRefresh(response.data.redPaperCount));
                    pointsNum.setText(String.valueOf(response.data.edou));
                    // The increment is shown only when it is positive: a value of 15 shows "+15",
                    // while zero or a negative value hides the label. INVISIBLE keeps the label's
                    // space in the layout.
                    if (response.data.lastShoppingEdou > 0) {
                        pointsAddNum.setText("+" + response.data.lastShoppingEdou);
                        pointsAddNum.setVisibility(View.VISIBLE);
                    } else {
                        pointsAddNum.setVisibility(View.INVISIBLE);
                    }
                    alipayAccount = response.data.aliPayAccount;
                    balance = response.data.balance;

                    setWithdraw();
                } else {
                    redPacketsNum.setText(String.valueOf(0));
                    pointsNum.setText(String.valueOf(0));
                    pointsAddNum.setVisibility(View.INVISIBLE);
                }
            }
        }, new CodeErrorListener(this).showCodeConstant(false).setComeLogin(false)));
    }

    private void setWithdraw() {
        // The view is looked up on each call rather than stored in assignViews.
        TextView withdraw = (TextView) findViewById(R.id.tv_available_withdraw);

        // compareTo ignores scale, so a balance of 0.00 counts as zero here and the label is
        // hidden.
        if (balance != null && balance.compareTo(BigDecimal.ZERO) != 0) {
            withdraw.setVisibility(View.VISIBLE);
            withdraw.setText("可提现金额：" + MoneyTextUtil.getMoneyText(balance.doubleValue()));
        } else {
            withdraw.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts and balance are refetched on every resume, but only while logged in; the
        // logged-out state is set by onRefreshUserInfo.
        BaseApplication.getInstance().checkPushAction();
        if (UserCache.isLogin())
            requestMyInfo();
    }

    @Override
    public void onBackPressed() {
        // toastBack replaces the default back behaviour.
        toastBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExist = false;
        // A null token removes all pending messages, so ImageHandler receives no bitmap after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
