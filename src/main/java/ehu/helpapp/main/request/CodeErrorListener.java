package ehu.helpapp.main.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.carecluse.superutil.ToastUtils;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.eventbus.Login;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.utils.MLog;

/**
 * The standard error listener: toasts the error and, on UN_LOGIN, logs out and opens the login
 * screen. Subclasses handle their own codes in onCodeError and return true for those.
 */
public class CodeErrorListener implements Response.ErrorListener {

    private Context errorContext;

    private boolean showCodeConstant = true;

    private boolean comeLogin = true;

    public CodeErrorListener() {
    }

    public CodeErrorListener(Context context) {
        this.errorContext = context;
    }

    public CodeErrorListener showCodeConstant(boolean show) {
        showCodeConstant = show;
        return this;
    }

    public CodeErrorListener setComeLogin(boolean comeLogin) {
        this.comeLogin = comeLogin;
        return this;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MLog.e("CodeErrorListener", String.valueOf(error));
        if (error instanceof CodeError) {
            CodeError codeError = (CodeError) error;
            if (onCodeError(codeError)) {
                return;
            }
            if (codeError.getResultCode() == ResultCodeConstants.UN_LOGIN && comeLogin) {
                loginOut(codeError);
            } else if (showCodeConstant) {
                ToastUtils.showShortToastSafe(codeError.getCodeConstant());
            }
        } else if (error instanceof NullNetWorkError) {
            if (showCodeConstant) {
                ToastUtils.showShortToastSafe("网络不可用，请检查网络设置");
            }
        } else if (!(error instanceof NoPrivilegeError) && showCodeConstant) {
            ToastUtils.showShortToastSafe("网络连接失败，请稍后重试");
        }
    }

    /**
     * Returns true when the code was handled, so the default handling is skipped.
     */
    public boolean onCodeError(CodeError error) {
        return false;
    }

    /**
     * Clears the session and opens the login screen; error (may be null) gives the text shown.
     */
    public void loginOut(CodeError error) {
        if (UserCache.isLogin()) {
            UserCache.getInstance().clearCache();
            BaseApplication.getDefault().post(new RefreshUserInfo());
            BaseApplication.getDefault().post(new Login(false));
        }
        if (error != null && showCodeConstant) {
            ToastUtils.showShortToastSafe(error.getCodeConstant());
        }
        Context ctx = errorContext != null ? errorContext : BaseApplication.getInstance();
        Intent intent = new Intent(ctx, LoginActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
