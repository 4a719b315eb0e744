/*
 * Lets the user set a password using a verification code requested for the phone number held in
 * UserCache. initAction shows that number masked and wires both buttons. Tapping getCode sends
 * GetCodeRequest and, on success, starts a 60-second countdown driven by the countDown runnable on
 * the activity's Handler; further taps are ignored while it runs. Tapping confirm checks the
 * inputs locally, then sends ChangePasswordRequest; on success it marks the cached user as having
 * a password, saves the cache, posts RefreshUserInfo and finishes. The handler is created in
 * initAction, before any countdown can start, and onDestroy removes pending ticks.
 */
package ehu.helpapp.main.usercenter;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.usercenter.GetCodeRequest;
import ehu.helpapp.main.request.usercenter.password.ChangePasswordRequest;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;

import org.xutils.view.annotation.ContentView;
import ehu.helpapp.main.request.ResultCodeConstants;

/**
 * 重置密码
 */
@ContentView(R.layout.activity_set_password)
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView confirm;
    private TextView getCode;
    private EditText password;
    private EditText code;

    private TextView phoneText;

    /**
     * isCountDown gates getCode taps while the countdown runs; countDownTime holds the seconds
     * left to display.
     */
    private boolean isCountDown = false;
    private int countDownTime;
    /**
     * Each run shows the remaining seconds and reposts itself one second later. Starting from 60,
     * the label shows 60 down to 1, and the 61st run, at 0, restores the label, deselects the
     * button and clears the flag.
     */
    Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (countDownTime > 0) {
                getCode.setText(String.valueOf(countDownTime) + getResources().getText(R.string.code_wait_text));
                countDownTime--;
                handler.postDelayed(this, 1000);
            } else {
                isCountDown = false;
                getCode.setSelected(false);
                getCode.setText(R.string.get_code);
            }
        }
    };

    private Handler handler;


    private void assignViews() {
        phoneText = (TextView) findViewById(R.id.phone_text);
        code = (EditText) findViewById(R.id.code);
        getCode = (TextView) findViewById(R.id.getCode);
        password = (EditText) findViewById(R.id.password);
        confirm = (TextView) findViewById(R.id.confirm);
    }


    @Override
    protected void initView() {
        assignViews();
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.change_password);
    }

    @Override
    protected void initAction() {
        phoneText.setText(getResources().getText(R.string.binding_mobile_phone_number)
                + StringUtil.hidePhoneMiddle(String.valueOf(UserCache.getInstance().getEntry().phone)));
        getCode.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // onDestroy checks this for null in case the activity is destroyed before initAction runs.
        handler = new Handler();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirm();
                break;
            case R.id.getCode:
                // Taps during the countdown are dropped without sending a request.
                if (isCountDown)
                    return;
                requestCode();
                break;
        }
    }


    /**
     * Checks stop at the first failure, which is shown as an error on that field: an empty
     * password or one under 6 characters, then an empty code or one under 4 characters. Only when
     * all checks pass is the request sent.
     */
    private void confirm() {
        // 新密码
        if (password.getText().length() == 0) {
            ViewsUtils.editSetError(password, R.string.remind_null_newpassword);
        } else if (password.getText().length() < 6) {
            ViewsUtils.editSetError(password, R.string.remind_unnsable_newpassword);
        } else if (code.getText().length() == 0) {
            ViewsUtils.editSetError(code, R.string.remind_null_code);
        } else if (code.getText().length() < 4) {
            ViewsUtils.editSetError(code, R.string.remind_unusable_code);
        } else {
            requestConfirm();
        }
    }

    private void requestConfirm() {
        asyncHttp.addRequest(new ChangePasswordRequest(null, password.getText().toString(), code.getText().toString(), new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                dismissProgress();
                BaseApplication.getDefault().post(new RefreshUserInfo(false));
                UserCache.getInstance().getEntry().isSetPwd = 1; // 设置密码成功后修改本地用户数据的isSetPwd字段。
                UserCache.getInstance().saveEntry();
                finish();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                SetPasswordActivity.this.dismissProgress();
                super.onErrorResponse(error);
            }

            @Override
            public boolean onCodeError(CodeError error) {
                // Code errors and password-format errors from the server are shown on the matching
                // field, and returning true reports them as handled. Any other result code goes to
                // the base listener.
                switch (error.getResultCode()) {
                    case ResultCodeConstants.SET_PWD_CODE_ERROR:
                        ViewsUtils.editSetError(SetPasswordActivity.this.code, error);
                        return true;
                    case ResultCodeConstants.PASSWORD_FORMAT_ERROR:
                        ViewsUtils.editSetError(SetPasswordActivity.this.password, error);
                        return true;
                    default:
                        return super.onCodeError(error);
                }
            }
        }));
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        showProgress(null);
        // The progress indicator stays up until either callback dismisses it. Only a successful
        // response starts the countdown, so a failed request leaves the button usable.
        asyncHttp.addRequest(new GetCodeRequest(String.valueOf(UserCache.getInstance().getEntry().phone), 2, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                dismissProgress();
                codeCountDown();
            }
        }, new CodeErrorListener(SetPasswordActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                SetPasswordActivity.this.dismissProgress();
            }
        }));
    }

    private void codeCountDown() {
        // getCode stays selected from here until the runnable's final run clears it. Posting,
        // rather than calling run directly, makes the first tick run from the handler's queue.
        countDownTime = 60;
        isCountDown = true;
        getCode.setSelected(true);
        handler.post(countDown);
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the runnable from reposting itself and touching views after
        // the activity is gone.
        if (handler != null)
            handler.removeCallbacks(countDown);
        super.onDestroy();
    }


}
