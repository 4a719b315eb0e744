package ehu.helpapp.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.carecluse.superutil.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.sollefen.ehu.R;

import org.xutils.x;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.utils.TitleHolder;

/**
 * Base of the app's screens. onCreate injects the xUtils @ContentView/@ViewInject (unless
 * useBinding: the screen sets its layout itself), sets up the status bar and runs init(), which
 * calls initDelivery, initView and initAction in that order.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set before super.onCreate by screens that set their own layout.
     */
    protected boolean useBinding = false;

    /**
     * Set false before super.onCreate to keep the system status bar.
     */
    protected boolean isUseImmersion = true;

    protected ImmersionBar immersionBar;

    protected AsyncHttp asyncHttp;

    protected TitleHolder titleHolder;

    protected BaseActivity mySelf;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySelf = this;
        asyncHttp = AsyncHttp.getInstance();
        if (!useBinding) {
            x.view().inject(this);
        }
        if (isUseImmersion) {
            immersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(android.R.color.white)
                    .statusBarDarkFont(true, 0.2f);
            immersionBar.init();
        }
        init();
    }

    protected void init() {
        initDelivery(getIntent());
        initView();
        initAction();
    }

    protected void initDelivery(Intent intent) {
        initDelivery();
    }

    protected void initDelivery() {
    }

    protected void initView() {
    }

    protected void initAction() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Shows the progress dialog, or changes its text; null shows the default text.
     */
    public void showProgress(String message) {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message == null ? "加载中..." : message);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Registers this screen on the app bus, once; undone in onDestroy.
     */
    public void registEvent() {
        if (!BaseApplication.getDefault().isRegistered(this)) {
            BaseApplication.getDefault().register(this);
        }
    }

    /**
     * Back on a tab root: a second press within 2 s ends the app (a tab's screen ends its tab
     * host's task).
     */
    public void toastBack() {
        long now = System.currentTimeMillis();
        if (now - BaseApplication.getInstance().backTime < 2000) {
            (getParent() != null ? getParent() : this).finishAffinity();
        } else {
            ToastUtils.showShortToast(R.string.back_remind);
            BaseApplication.getInstance().backTime = now;
        }
    }

    @Override
    protected void onDestroy() {
        if (BaseApplication.getDefault().isRegistered(this)) {
            BaseApplication.getDefault().unregister(this);
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        dismissProgress();
        super.onDestroy();
    }
}
