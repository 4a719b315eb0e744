/*
 * Lets the user submit a new nickname. The keyboard Done action and the title button both run the
 * same checks, send the name to the server and, on success, broadcast a user-info refresh and
 * close the screen. Length is checked first, then allowed characters. Each failure marks the field
 * and stops before any request, and a server-side nickname error is marked on the same field.
 */
package ehu.helpapp.main.usercenter;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.usercenter.ChangeNikeNameRequest;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import ehu.helpapp.main.request.ResultCodeConstants;

@ContentView(R.layout.activity_changenikename)
public class ChangeNikeNameActivity extends BaseActivity {
    @ViewInject(R.id.nike_name)
    private EditText nikeName;
    /**
     * Only IME_ACTION_DONE counts as submit. Returning false leaves the event unconsumed, so the
     * editor's default handling for the action still runs.
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                changeNikeNameRequest();
            }
            return false;
        }
    };

    @Override
    protected void initView() {
        titleHolder = new TitleHolder(this, R.string.nike_name);
        // The title button's click runs the same submit path as the keyboard Done action.
        titleHolder.initBtns(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNikeNameRequest();
            }
        });
    }

    @Override
    protected void initAction() {
        nikeName.setOnEditorActionListener(actionListener);
    }

    private void changeNikeNameRequest() {
        // Anything shorter than two characters is rejected before the pattern check; e.g. "a"
        // (length 1) shows remind_unnsable_nikename and sends nothing.
        if (nikeName.getText().length() < 2) {
            ViewsUtils.editSetError(nikeName, R.string.remind_unnsable_nikename);
            return;
        }
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$");
        Matcher m = p.matcher(nikeName.getText().toString());
        if (!m.matches()) {
            ViewsUtils.editSetError(nikeName, R.string.remind_unchecked_nikename);
            return;
        }
        showProgress(null);
        asyncHttp.addRequest(new ChangeNikeNameRequest(nikeName.getText().toString(), new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {
                dismissProgress();
                BaseApplication.getDefault().post(new RefreshUserInfo(false));//刷新用户数据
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
                // A NICK_NAME_ERROR is shown on the nickname field and reported as handled by
                // returning true; any other code goes to CodeErrorListener's default handling.
                switch (error.getResultCode()) {
                    case ResultCodeConstants.NICK_NAME_ERROR:
                        ViewsUtils.editSetError(nikeName, error);
                        return true;
                }
                return super.onCodeError(error);
            }
        }));
    }
}
