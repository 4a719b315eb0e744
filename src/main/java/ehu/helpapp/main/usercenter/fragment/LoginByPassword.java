/*
 * Logs a user in with a phone number and password. A text watcher selects the login button once
 * the password has at least six characters, and login() reads that flag. The phone number has no
 * watcher here and is matched against the pattern resource only when login is tapped. A successful
 * login registers a push alias from the returned token and posts a Login event on the
 * application's default bus. The forgot-password link moves the host LoginActivity's pager to page
 * 0, and getData and update pass the phone number text in and out of this page.
 */
package ehu.helpapp.main.usercenter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import ehu.helpapp.main.request.usercenter.login.LoginRequest;
import ehu.helpapp.main.request.usercenter.login.LoginResult;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.ViewsUtils;

import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import ehu.helpapp.main.request.ResultCodeConstants;

@ContentView(R.layout.fragment_login_by_password)
public class LoginByPassword extends BaseFragment implements View.OnClickListener {

    /**
     * Public so other code can reach the phone field; getData and update also read and replace its
     * text.
     */
    public EditText phonenumber;
    private EditText password;
    private TextView forgetpassword;
    private TextView login;
    private CheckBox cbPolicy;
    private TextView tvPolicy;
    private TextView tvAgreement;

    private TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Six or more characters select login: "12345" leaves it unselected, "123456" selects
            // it.
            if (s.length() >= 6) {
                login.setSelected(true);
            } else {
                login.setSelected(false);
            }
        }
    };

    private void assignViews() {
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        password = (EditText) findViewById(R.id.password);
        forgetpassword = (TextView) findViewById(R.id.forgetpassword);
        login = (TextView) findViewById(R.id.login);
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
        password.addTextChangedListener(passwordTextWatcher);
        forgetpassword.setOnClickListener(this);
        login.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.forgetpassword:
                forgetpassword();
                break;
            // Both terms entries open the web activity with only a page address, differing just in
            // that address.
            case R.id.tv_agreement:
                intent = new Intent(getContext(), SimpleTitleWebActivity.class);
                intent.putExtra("url", "https://terms.example/static/web/pact/index.html?pact=ehucommunityuser");
                startActivity(intent);
                break;
            case R.id.tv_policy:
                intent = new Intent(getContext(), SimpleTitleWebActivity.class);
                intent.putExtra("url", "https://terms.example/static/web/pact/index.html?pact=ehucommun");
                startActivity(intent);
                break;
        }
    }


    /**
     * Validation stops at the first failure, in this order: unchecked policy box (dialog), empty
     * phone, phone not matching the pattern resource, empty password, then a password shorter than
     * six characters as recorded by login's selected flag.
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
        } else if (!Pattern.compile(getResources().getString(R.string.check_phone_number)).matcher(phonenumber
                .getText().toString()).matches()) {
            ViewsUtils.editSetError(phonenumber, R.string.remind_unusable_username);
        } else if (password.length() == 0) {
            ViewsUtils.editSetError(password, R.string.remind_null_password);
        } else if (!login.isSelected()) {
            ViewsUtils.editSetError(password, R.string.remind_unnsable_password);
        } else {
            requestLogin();
        }
    }

    /**
     * The progress shown here is dismissed in both the success and the error callback.
     */
    private void requestLogin() {
        ((BaseActivity) getActivity()).showProgress(null);
        // Sends phone and password with a null code and a null recommend, the reverse of the
        // code-login request.
        LoginRequest loginRequest = new LoginRequest(phonenumber.getText().toString(), null, password.getText()
                .toString(), null, new Response.Listener<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                ((BaseActivity) getActivity()).dismissProgress();
                //关联而push
                PushAgent mPushAgent = PushAgent.getInstance(BaseApplication.getInstance());
                // The alias comes from the returned user's token; its result is only logged, and
                // the Login(true) event is posted without waiting for it.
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

            // Both password error codes are shown on the password field and USER_NULL on the phone
            // field, each reported as handled; other codes go to the superclass handling.
            @Override
            public boolean onCodeError(CodeError codeError) {
                switch (codeError.getResultCode()) {
                    case ResultCodeConstants.PASSWORD_ERROR:
                        ViewsUtils.editSetError(LoginByPassword.this.password, codeError);
                        return true;
                    case ResultCodeConstants.PASSWORD_FORMAT_ERROR:
                        ViewsUtils.editSetError(LoginByPassword.this.password, codeError);
                        return true;
                    case ResultCodeConstants.USER_NULL:
                        ViewsUtils.editSetError(LoginByPassword.this.phonenumber, codeError);
                        return true;
                }
                return super.onCodeError(codeError);
            }
        });
        asyncHttp.addRequest(loginRequest);
    }

    /**
     * Requires the host to be LoginActivity, whose public viewPager is switched to page 0 before a
     * hint toast is shown.
     */
    private void forgetpassword() {
        ((LoginActivity) getActivity()).viewPager.setCurrentItem(0);
        Toast.makeText(getActivity(), R.string.remind_forgetpassword_hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Object getData(int position) {
        // Returns the live Editable of the phone field, or an empty String if the views are not
        // yet assigned; position is ignored.
        if (phonenumber != null) {
            return phonenumber.getText();
        }
        return "";
    }

    @Override
    public void update(Object object) {
        // Accepts only an Editable, so an empty String from getData is ignored; the copied number
        // keeps the cursor at its end.
        if (object != null && object instanceof Editable) {
            phonenumber.setText((Editable) object);
            phonenumber.setSelection(phonenumber.length());
        }
    }

}
