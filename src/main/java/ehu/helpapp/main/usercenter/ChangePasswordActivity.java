/*
 * Changes the account password. It shows the bound phone number partly hidden, checks the old and
 * new passwords locally, then sends both and closes on success after broadcasting a user-info
 * refresh. Validation stops at the first failing rule and marks that field. A server password
 * error is marked on the old-password field.
 */
package ehu.helpapp.main.usercenter;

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
import ehu.helpapp.main.request.usercenter.password.ChangePasswordRequest;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;

import org.xutils.view.annotation.ContentView;
import ehu.helpapp.main.request.ResultCodeConstants;

@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its entry supplies the phone number shown by initAction.
     */
    UserCache userCache = UserCache.getInstance();
    private TextView phoneText;
    private EditText oldPassword;
    private EditText password;
    private TextView confirm;

    private void assignViews() {
        phoneText = (TextView) findViewById(R.id.phone_text);
        oldPassword = (EditText) findViewById(R.id.old_password);
        password = (EditText) findViewById(R.id.password);
        confirm = (TextView) findViewById(R.id.confirm);
    }


    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.change_password);
        assignViews();
    }

    @Override
    protected void initAction() {
        // Shows the label text followed by the phone number, which is converted to a string and
        // passed through StringUtil.hidePhoneMiddle.
        phoneText.setText(getResources().getText(R.string.binding_mobile_phone_number) + StringUtil.hidePhoneMiddle(String.valueOf(userCache.getEntry().phone)));
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        confirm();
    }

    private void confirm() {
        // Rules run in a fixed order: new password empty, new under 6 characters, old empty, old
        // under 6, then old equal to new. For example, a new value of "abc" with an empty old
        // field reports only the short new password.
        if (password.length() == 0) {
            ViewsUtils.editSetError(password, R.string.remind_null_newpassword);
        } else if (password.length() < 6) {
            ViewsUtils.editSetError(password, R.string.remind_unnsable_newpassword);
        }  else if (oldPassword.length() == 0) {
            ViewsUtils.editSetError(oldPassword, R.string.remind_null_oldpassword);
        } else if (oldPassword.length() < 6) {
            ViewsUtils.editSetError(oldPassword, R.string.remind_unnsable_oldpassword);
        } else if (oldPassword.getText().toString().equals(password.getText().toString())) {
            ViewsUtils.editSetError(oldPassword, R.string.remind_unnsable_same_password);
        } else {
            requestConfirm();
        }
    }

    private void requestConfirm() {
        showProgress(null);
        asyncHttp.addRequest(new ChangePasswordRequest(oldPassword.getText().toString(), password.getText().toString(), null, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {
                dismissProgress();
                BaseApplication.getDefault().post(new RefreshUserInfo(false));
                finish();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                super.onErrorResponse(error);
            }

            @Override
            public boolean onCodeError(CodeError error) {
                // A PASSWORD_ERROR from the server marks the old-password field and is consumed;
                // other codes fall through to the default handler.
                switch (error.getResultCode()) {
                    case ResultCodeConstants.PASSWORD_ERROR:
                        ViewsUtils.editSetError(oldPassword, error);
                        return true;
                }
                return super.onCodeError(error);
            }
        }));
    }
}
