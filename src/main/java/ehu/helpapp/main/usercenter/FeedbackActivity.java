/*
 * Shows a feedback form as the list header, with the user's earlier feedback listed below it. On
 * open it styles the hint text and loads the list. Sending a non-empty message posts it, shows a
 * toast and reloads the list. The header binding is inflated in initView and must exist before
 * initAction attaches it to the adapter and wires its send button.
 */
package ehu.helpapp.main.usercenter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemFeedbackHeadBinding;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.usercenter.FeedbackListRequest;
import ehu.helpapp.main.request.usercenter.FeedbackRequest;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import ehu.helpapp.main.request.ResultCodeConstants;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.list_view)
    private RecyclerView recycler;
    private FeedbackAdapter adapter;
    /**
     * Binding for the header row holding the message field, send button and hint; the adapter
     * holds it as its header view.
     */
    private ItemFeedbackHeadBinding headBinding;

    @Override
    protected void initView() {
        immersionBar.statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.write_to_ehu);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the recycler as parent but not attached, so it gets RecyclerView layout
        // params; the adapter adds it as a header in initAction.
        headBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_feedback_head, recycler, false);
    }

    @Override
    protected void initAction() {
        adapter = new FeedbackAdapter();
        adapter.setHeaderView(headBinding.getRoot());
        adapter.bindToRecyclerView(recycler);
        headBinding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeToEhuRequest();
            }
        });
        initSendHint();
        requestList();
    }

    private void initSendHint() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.feedback_hint_01));
        // 文案长度不足以覆盖下面的高亮区间时不处理
        if (builder.length() <= 52) return;
        // Four fixed character ranges of feedback_hint_01 are drawn opaque black (0xff000000), and
        // the offsets depend on that exact wording. The last range ends at offset 52, and setSpan
        // throws IndexOutOfBoundsException past the end of the text. So the guard above returns
        // for any text of 52 or fewer characters and leaves the layout's hint unchanged.
        builder.setSpan(new ForegroundColorSpan(0xff000000), 13, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff000000), 26, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff000000), 34, 38, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff000000), 49, 52, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        headBinding.sendHint.setText(builder);
    }

    private void requestList() {
        showProgress(null);
        // Each success replaces the whole list with the server's feedBacks via setNewData;
        // progress is dismissed on both paths.
        asyncHttp.addRequest(new FeedbackListRequest(new Response.Listener<FeedbackListRequest.FeedbackListResult>() {
            @Override
            public void onResponse(FeedbackListRequest.FeedbackListResult response) {
                adapter.setNewData(response.feedBacks);
                dismissProgress();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    private void writeToEhuRequest() {
        // An empty message is flagged on the input and never sent; whitespace-only text has a
        // non-zero length and passes.
        if (headBinding.content.length() == 0) {
            ViewsUtils.editSetError(headBinding.content, R.string.remind_null_feedback);
            return;
        }
        showProgress(null);
        asyncHttp.addRequest(new FeedbackRequest(headBinding.content.getText().toString(), new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {
                // There is no dismissProgress here: requestList shows progress again, and its own
                // callbacks dismiss it once the refreshed list arrives or fails.
                Toast.makeText(FeedbackActivity.this, R.string.remind_feedback_success, Toast.LENGTH_SHORT).show();
                requestList();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                super.onErrorResponse(error);
            }

            @Override
            public boolean onCodeError(CodeError error) {
                // A FEEDBACK_CONTENT_ERROR is marked on the message field and consumed; other
                // codes get CodeErrorListener's default handling.
                switch (error.getResultCode()) {
                    case ResultCodeConstants.FEEDBACK_CONTENT_ERROR:
                        ViewsUtils.editSetError(headBinding.content, error);
                        return true;
                }
                return super.onCodeError(error);
            }
        }));
    }
}
