/*
 * Logs a user in with a phone number and a verification code requested for it. The two text
 * watchers store validity in the selected state of the getCode and login buttons. getCode is
 * selected while the phone number matches the pattern resource, and login while the code is
 * exactly four characters; getCode() and login() read those flags instead of re-checking the text.
 * A successful code request starts a 60-second countdown driven by handler. A successful login
 * registers a push alias from the returned token and posts a Login event on the application's
 * default bus, and getData and update pass the phone number text in and out of this page.
 */
package ehu.helpapp.main.usercenter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.eventbus.Login;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.usercenter.GetCodeRequest;
import ehu.helpapp.main.request.usercenter.login.LoginRequest;
import ehu.helpapp.main.request.usercenter.login.LoginResult;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.ViewsUtils;

import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import ehu.helpapp.main.request.ResultCodeConstants;

@ContentView(R.layout.fragment_login_by_code)
public class LoginByCode extends BaseFragment implements View.OnClickListener {
    /**
     * Public so other code can reach the phone field; its text is also exchanged through getData
     * and update.
     */
    public EditText phonenumber;
    private EditText code;
    private TextView getCode;
    private TextView login;
    private View recommendLay;
    private EditText recommend;
    private CheckBox cbPolicy;
    private TextView tvPolicy;
    private TextView tvAgreement;

    private TextWatcher phoneNumberTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Runs after every edit, compiling the pattern from a string resource on each call. The
        // result becomes getCode's selected flag, which getCode() and login() treat as "phone
        // number matches"; an emptied field clears it.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() != 0 && !s.equals("")) {
                Pattern pattern = Pattern.compile(getResources().getString(R.string.check_phone_number));
                if (pattern.matcher(s.toString()).matches()) {
                    getCode.setSelected(true);
                } else {
                    getCode.setSelected(false);
                }
            } else {
                getCode.setSelected(false);
            }
        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only exactly four characters select login: "123" and "12345" both leave it
            // unselected, and login() then reports an unusable code.
            if (s.length() == 4) {
                login.setSelected(true);
            } else {
                login.setSelected(false);
            }
        }
    };
    /**
     * True from a successful code request until the countdown reaches zero; getCode() ignores taps
     * while it is set.
     */
    private boolean isCountDown = false;
    /**
     * Seconds still to show on the getCode button, decremented once per tick by countDown.
     */
    private int countDownTime;
    /**
     * Created in initAction; codeCountDown and countDown post to it and onDestroy clears it.
     */
    private Handler handler;

    private void assignViews() {
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        code = (EditText) findViewById(R.id.code);
        getCode = (TextView) findViewById(R.id.getCode);
        login = (TextView) findViewById(R.id.login);
        recommendLay = findViewById(R.id.recommend_lay);
        recommend = (EditText) findViewById(R.id.recommend);
        cbPolicy = (CheckBox) findViewById(R.id.cb_policy);
        tvPolicy = (TextView) findViewById(R.id.tv_policy);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initView() {
        assignViews();
    }

    @Override
    protected void initAction() {
        phonenumber.addTextChangedListener(phoneNumberTextWatcher);
        code.addTextChangedListener(codeTextWatcher);
        getCode.setOnClickListener(this);
        login.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        // Must exist before any code request succeeds, since codeCountDown posts the countdown to
        // it.
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.getCode:
                getCode();
                break;
            // Both terms entries open the same web activity with a title and a page address; only
            // the address and title differ between them.
            case R.id.tv_agreement:
                intent = new Intent(getContext(), SimpleTitleWebActivity.class);
                intent.putExtra("title","用户条款");
                intent.putExtra("url", "https://terms.example/static/web/pact/index.html?pact=ehucommunityuser");
                startActivity(intent);
                break;
            case R.id.tv_policy:
                intent = new Intent(getContext(), SimpleTitleWebActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url", "https://terms.example/static/web/pact/index.html?pact=ehucommun");
                startActivity(intent);
                break;
        }
    }

    /**
     * Public entry for the get-code button. The checks run in order: an active countdown returns
     * silently, an empty field shows the null-username error, a number that failed the pattern
     * shows the unusable-username error, and only then is the request sent.
     */
    public void getCode() {
        if (isCountDown) {
            return;
        }
        if (phonenumber.length() == 0) {
            ViewsUtils.editSetError(phonenumber, R.string.remind_null_username);
        } else if (!getCode.isSelected()) {
            ViewsUtils.editSetError(phonenumber, R.string.remind_unusable_username);
        } else {
            requestCode();
        }
    }

    /**
     * 发送验证码请求
     */
    private void requestCode() {
        ((BaseActivity) getActivity()).showProgress(null);
        // The second argument, 1, is passed through unchanged to GetCodeRequest. On success the
        // progress is dismissed, the countdown starts and focus moves to the code field.
        GetCodeRequest getCodeRequest = new GetCodeRequest(phonenumber.getText().toString(), 1, new Response
                .Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                ((BaseActivity) getActivity()).dismissProgress();
                codeCountDown();
                code.requestFocus();
            }
        }, new CodeErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                ((BaseActivity) getActivity()).dismissProgress();
            }

            // HASED_USERNAME is shown as an error on the phone field and reported as handled by
            // returning true; every other result code falls through to the superclass handling.
            @Override
            public boolean onCodeError(CodeError codeError) {
                switch (codeError.getResultCode()) {
                    case ResultCodeConstants.HASED_USERNAME:
                        ViewsUtils.editSetError(LoginByCode.this.phonenumber, codeError);
                        return true;
                }
                return super.onCodeError(codeError);
            }
        });
        asyncHttp.addRequest(getCodeRequest);
    }

    /**
     * 验证码倒计时
     */
    private void codeCountDown() {
        // Reset to 60 on every successful request, and countDown is posted at once so the first
        // value appears without delay.
        countDownTime = 60;
        isCountDown = true;
        handler.post(countDown);
    }

    Runnable countDown = new Runnable() {
        // Each tick shows the remaining seconds plus the wait text, then decrements and
        // reschedules itself one second later. Starting from 60 it shows 60 down to 1, and the
        // tick after 1 restores the get-code label and clears isCountDown, about 60 seconds after
        // the start.
        @Override
        public void run() {
            if (countDownTime > 0) {
                getCode.setText(String.valueOf(countDownTime) + getResources().getText(R.string.code_wait_text));
                countDownTime--;
                handler.postDelayed(countDown, 1000);
            } else {
                isCountDown = false;
                getCode.setText(R.string.get_code);
            }
        }
    };

    /**
     * Validation stops at the first failure, in this order: unchecked policy box (dialog), empty
     * phone, phone not matching the pattern, empty code, code not four characters, then a
     * recommend entry that is neither empty nor four characters. For example, recommend "12" is
     * rejected, while an empty recommend passes.
     */
    private void login() {
        if (!cbPolicy.isChecked()) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("若不同意协议则无法继续登录哦")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (phonenumber.length() == 0) {
            ViewsUtils.editSetError(phonenumber, R.string.remind_null_username);
        } else if (!getCode.isSelected()) {
            ViewsUtils.editSetError(phonenumber, R.string.remind_unusable_username);
        } else if (code.length() == 0) {
            ViewsUtils.editSetError(code, R.string.remind_null_code);
        } else if (!login.isSelected()) {
            ViewsUtils.editSetError(code, R.string.remind_unusable_code);
        } else if (recommend.length() != 0 && recommend.length() != 4) {
            ViewsUtils.editSetError(recommend, R.string.remind_unusable_recommend);
        } else {
            requestLogin();
        }
    }

    /**
     * 验证码登陆请求
     */
    private void requestLogin() {
        ((BaseActivity) getActivity()).showProgress(null);
        // Sends the phone number and code with a null password; the recommend text goes as is, so
        // an empty field sends an empty string.
        LoginRequest loginRequest = new LoginRequest(phonenumber.getText().toString(), code.getText().toString(),
                null, recommend.getText().toString(), new Response.Listener<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                ((BaseActivity) getActivity()).dismissProgress();
                //关联而push
                PushAgent mPushAgent = PushAgent.getInstance(BaseApplication.getInstance());
                // The alias is derived from the returned user's token; its outcome is only logged
                // and does not affect the login, and the Login(true) event is posted right after
                // without waiting for it.
                mPushAgent.addAlias(StringUtil.getAliasFromToken(response.getUser().token), BaseApplication
                        .EHU_UID, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String s) {
                        MLog.i("Push", "Umeng push addAlias: isSuccess = [" + success + "], message = [" + s + "]");
                    }
                });
                BaseApplication.getDefault().post(new Login(true));
            }
        }, new CodeErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).dismissProgress();
                super.onErrorResponse(error);
            }

            // A wrong code is shown on the code field and a recommend error on the recommend
            // field, each reported as handled; other codes go to the superclass handling.
            @Override
            public boolean onCodeError(CodeError codeError) {
                switch (codeError.getResultCode()) {
                    case ResultCodeConstants.LOGIN_CODE_ERROR:
                        ViewsUtils.editSetError(LoginByCode.this.code, codeError);
                        return true;
                    case ResultCodeConstants.INVIRECODE_ERROR:
                        ViewsUtils.editSetError(LoginByCode.this.recommend, codeError);
                        return true;
                }
                return super.onCodeError(codeError);
            }
        });
        asyncHttp.addRequest(loginRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so countDown does not run and touch the views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Object getData(int position) {
        // Returns the live Editable of the phone field, or an empty String before the views are
        // assigned; position is not used.
        if (phonenumber != null) {
            return phonenumber.getText();
        }
        return "";
    }

    @Override
    public void update(Object object) {
        // Only an Editable is accepted, so the empty String that getData returns before views
        // exist is ignored; the cursor is moved to the end of the copied number.
        if (object != null && object instanceof Editable) {
            phonenumber.setText((Editable) object);
            phonenumber.setSelection(phonenumber.length());
        }
    }
}
