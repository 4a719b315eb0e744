/*
 * Drives a settings screen for sound switches, help and terms pages, upgrade checking, store
 * rating and logging out. initView binds the views by id. initAction attaches listeners and loads
 * the two sound switches from SPUtils, writing each change straight back under the same key.
 * Clicks are routed through one onClick by view id. Logging out goes through a lazily created
 * confirm dialog and an OutLoginRequest, and only on success reaches loginOutOver, which tears
 * down push and local state and closes the screen.
 */
package ehu.helpapp.main.usercenter;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.carecluse.superutil.SPUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.Login;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.usercenter.OutLoginRequest;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.CommonDialog;
import ehu.helpapp.views.SwitchButton;

import org.xutils.view.annotation.ContentView;

/**
 * 用户设置
 */
@ContentView(R.layout.activity_set)
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private TextView help;
    private TextView loginOut;
    private SwitchButton bottomSwitchBtn;
    private SwitchButton refreshSwitchBtn;
    private ImageView ivLogo;
    private FrameLayout logoutLayout;
    /**
     * Created on the first logout click and reused after that. loginOutOver dismisses it.
     */
    private CommonDialog loginOutDialog;
    private TextView name;
    private TextView tvEvaluate;
    private TextView tvUpgrade;
    private TextView tvAgreement;
    private TextView tvPolicy;
    private int clickNum;

    /**
     * onClick dispatches by view id, so tvEvaluate, bound to setting_check_upgrade, starts the
     * upgrade check, and tvUpgrade, bound to setting_evaluate, starts the rating flow.
     */
    private void assignViews() {
        name = (TextView) findViewById(R.id.name);
        help = (TextView) findViewById(R.id.help);
        loginOut = (TextView) findViewById(R.id.login_out);
        bottomSwitchBtn = (SwitchButton) findViewById(R.id.setting_sound_bottom_switch);
        refreshSwitchBtn = (SwitchButton) findViewById(R.id.setting_sound_refresh_switch);
        ivLogo = (ImageView) findViewById(R.id.logo);
        logoutLayout = (FrameLayout) findViewById(R.id.layout_logout);
        tvEvaluate = (TextView) findViewById(R.id.setting_check_upgrade);
        tvUpgrade = (TextView) findViewById(R.id.setting_evaluate);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvPolicy = (TextView) findViewById(R.id.tv_policy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.set);
        assignViews();
    }

    @Override
    protected void initAction() {
        help.setOnClickListener(this);
        //是否已经登录  显示退出按钮
        if (UserCache.isLogin()) {
            loginOut.setOnClickListener(this);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
        ivLogo.setOnClickListener(this);
        // The label reads the app name, two spaces, "v" and the installed version name.
        name.setText(getString(R.string.app_name) + "  v" + ViewsUtils.getVersionName(this));
        // Both sound switches default to on when the key has never been saved, and each toggle is
        // saved as it happens.
        bottomSwitchBtn.setChecked(SPUtils.getBoolean("BOTTOM_SOUND", true));
        bottomSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                SPUtils.put("BOTTOM_SOUND", isChecked);
            }
        });
        refreshSwitchBtn.setChecked(SPUtils.getBoolean("REFRESH_SOUND", true));
        refreshSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                SPUtils.put("REFRESH_SOUND", isChecked);
            }
        });
        //检查升级
        tvEvaluate.setOnClickListener(this);
        //评价
        tvUpgrade.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help:
                // The help page opens in the in-app web screen, passed as the "url" extra.
                Intent intent = new Intent(this, SimpleTitleWebActivity.class);
                intent.putExtra("url", "http://www.appmaker.example/help.html");
                startActivity(intent);
                break;
            case R.id.login_out:
                // The dialog is built once and shown again on later clicks.
                if (loginOutDialog == null) {
                    initLoginOutDialog();
                }
                loginOutDialog.show();
                break;
            case R.id.setting_check_upgrade:
                // Hands the upgrade check to Bugly's Beta module.
                Beta.checkUpgrade();
                break;
            case R.id.setting_evaluate:
                // A new confirm dialog is built for each click. Confirming opens the store and
                // then closes the dialog.
                new CommonDialog(SetActivity.this, "即将去应用商店评价，立即前往？") {
                    @Override
                    public void confirm() {
                        evaluate();
                        dismiss();
                    }
                }.show();
                break;
            case R.id.tv_agreement:
                Intent intent1 = new Intent(this, SimpleTitleWebActivity.class);
                // The title and url extras set the web screen's heading and page. The policy case
                // below does the same with different values.
                intent1.putExtra("title","用户条款");
                intent1.putExtra("url","https://web.appmaker.example/static/web/pact/index.html?pact=ehucommunityuser");
                startActivity(intent1);
                break;
            case R.id.tv_policy:
                Intent intent2 = new Intent(this, SimpleTitleWebActivity.class);
                intent2.putExtra("title","隐私政策");
                intent2.putExtra("url","https://web.appmaker.example/static/web/pact/index.html?pact=ehucommun");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void evaluate() {
        // 去应用商店给app评分
        String str = "market://details?id=" + getPackageName();
        try {
            Uri uri = Uri.parse(str);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the store open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("没有找到应用商店！");
        }
    }


    private void initLoginOutDialog() {
        loginOutDialog = new CommonDialog(this, getString(R.string.dialog_hint_login_out)) {
            @Override
            public void confirm() {
                // super.confirm runs the dialog's base handling before the logout request is sent.
                super.confirm();
                loginOut();
            }
        };
    }

    private void loginOut() {
        // The progress indicator stays up until the server replies. On success the local logout
        // follows; on error the shared handler reports it and the local login state is left as it
        // was.
        showProgress(null);
        OutLoginRequest request = new OutLoginRequest(new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {
                dismissProgress();
                loginOutOver();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        });
        asyncHttp.addRequest(request);
    }

    private void loginOutOver() {
        // 停掉Umeng推送
        final boolean wasLogin = UserCache.isLogin();
        final String token = wasLogin && UserCache.getInstance().getEntry() != null
                ? UserCache.getInstance().getEntry().token : null;
        // Alias removal and notification clearing run off the main thread. Any exception there is
        // only printed, so the local logout below goes ahead regardless.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (wasLogin) {
                    try {
                        //删除alias
                        PushAgent.getInstance(BaseApplication.getInstance())
                                .deleteAlias(StringUtil.getAliasFromToken(token),
                                        BaseApplication.EHU_UID, new UTrack.ICallBack() {
                                            @Override
                                            public void onMessage(boolean isSuccess, String s) {
                                                MLog.i("Push", "Umeng push deleteAlias: isSuccess = ["
                                                        + isSuccess + "], message = [" + s + "]");
                                            }
                                        });
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Cancels every notification this app has posted.
                        notificationManager.cancelAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        // 成功退出登录后
        MobclickAgent.onProfileSignOff();
        // The user, address and cart caches are cleared so the next user starts empty.
        UserCache.getInstance().clearCache();
        AddressCache.getInstance().clearCache();
        ShopCartCache.clearAllCache();
        loginOutDialog.dismiss();
        // Subscribers are notified of a RefreshUserInfo, a Login(false) and a FirstOrderEvent.
        BaseApplication.getDefault().post(new RefreshUserInfo());
        BaseApplication.getDefault().post(new Login(false));
        BaseApplication.getDefault().post(new FirstOrderEvent());
        // The settings screen closes once the local state has been reset.
        finish();
    }

}
