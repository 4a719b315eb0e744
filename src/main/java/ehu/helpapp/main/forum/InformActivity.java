/*
 * Lets the user report a post: it reads the post id and an idle flag from the launching intent
 * into a Report, loads report reasons from the server, shows them as radio buttons, and submits
 * the report with the chosen reason. initDelivery builds the Report, initView binds the views, and
 * initAction starts getReason. When the reasons arrive, inflactData builds the choices and makes
 * the submit button visible. reportReasonId is shared state: the checked-change listener sets it
 * and submitInfrom reads it. onClick runs checkData before submitInfrom, and a successful submit
 * closes the screen.
 */
package ehu.helpapp.main.forum;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.carecluse.superutil.ConvertUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.DefaultReason;
import ehu.helpapp.main.entry.bbs.Report;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.bbs.GetReportReasonRequest;
import ehu.helpapp.main.request.bbs.ReportReasonRequest;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.AppDialog;

import java.util.List;

public class InformActivity extends BaseActivity implements View.OnClickListener {
    public static final String REPORT_POST_ID = "report_post_id";
    public static final String EXTRAS_IS_IDLE = "is_idle";
    private RadioGroup rgReport;
    private EditText etOther;
    private Button btnSubmit;

    private Report report;
    private int reportReasonId;
    private boolean isIdle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inform);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDelivery(Intent delivery) {
        // If the extras are missing, the post id falls back to 0 and isIdle to false.
        int reportPostId = delivery.getIntExtra(REPORT_POST_ID, 0);
        isIdle = delivery.getBooleanExtra(EXTRAS_IS_IDLE,false);
        report = new Report();
        report.setReportType(0);//对帖子举报
        report.setReportPostId(reportPostId);
        // This reads the guid of the cached user entry, so UserCache must already hold an entry
        // when the screen starts.
        report.setReportUserId(UserCache.getInstance().getEntry().guid);
    }

    @Override
    protected void initView() {
        TitleHolder.initSimpleTitle(this, R.string.inform_screen_title);
        etOther = (EditText) findViewById(R.id.et_report_other);
        rgReport = (RadioGroup) findViewById(R.id.rg_report);
        btnSubmit = (Button) findViewById(R.id.btn_inform_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initAction() {
        getReason();
    }

    /**
     * Each server reason gets a radio button followed by a divider, and the "other" choice is
     * added last with no divider. The listener is attached only after every button exists.
     */
    private void inflactData(List<DefaultReason> reasons) {
        for (DefaultReason data : reasons) {
            addRadioButton(data);
            addDivider();
        }
        // "其他" 选项使用 Integer.MAX_VALUE 作为 id，选中时显示输入框
        addRadioButton(new DefaultReason(Integer.MAX_VALUE, getString(R.string.report_other)));
        rgReport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is the reportId of the chosen reason, so it is stored directly.
                // For example, picking the reason with reportId 3 stores 3 and hides the text
                // field.
                etOther.setVisibility(checkedId == Integer.MAX_VALUE ? View.VISIBLE : View.GONE);
                InformActivity.this.reportReasonId = checkedId;
            }
        });
        btnSubmit.setVisibility(View.VISIBLE);
    }

    private void addRadioButton(DefaultReason data) {
        RadioButton button = new RadioButton(this);
        button.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(48)));
        button.setText(data.getReason());
        button.setButtonDrawable(R.drawable.sltd_check);
        int padding = ConvertUtils.dp2px(8);
        button.setPadding(padding, padding, padding, padding);
        // The view id doubles as the reason id and is read back through getCheckedRadioButtonId.
        // Report ids must therefore be distinct from each other and from -1, which RadioGroup uses
        // to mean nothing is checked.
        button.setId(data.getReportId());
        rgReport.addView(button);
    }

    private void addDivider() {
        View divider = new View(this);
        divider.setBackgroundResource(R.drawable.divider_horizon);
        // The divider is 0.5dp high, converted to pixels for the current screen density.
        divider.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(0.5f)));
        rgReport.addView(divider);
    }

    @Override
    public void onClick(View v) {
        // The report is sent only once checkData has accepted the selection.
        if (v.getId() == R.id.btn_inform_submit && checkData()) {
            submitInfrom();
        }
    }

    private void getReason() {
        showProgress(null);
        AsyncHttp.getInstance().addRequest(new GetReportReasonRequest(new Response.Listener<DefaultReason>() {
            @Override
            public void onResponse(DefaultReason result) {
                dismissProgress();
                // A null or empty reason list only shows a toast, so no choices or submit button
                // are added.
                if (result.data != null && !result.data.isEmpty()) {
                    inflactData(result.data);
                } else {
                    ToastUtils.showShortToast(R.string.error_null_service);
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener handles the error first, and then the progress indicator is
                // closed.
                super.onErrorResponse(error);
                dismissProgress();
            }
        }.showCodeConstant(true).setComeLogin(true)));
    }

    private void submitInfrom() {
        showProgress(null);
        // Any typed text is sent, even when a reason other than "other" is checked, because hiding
        // the field does not clear its contents.
        if (etOther.getText().length() > 0) {
            report.setReportReason(etOther.getText().toString());
        }
        report.setReportReasonId(reportReasonId);
        AsyncHttp.getInstance().addRequest(new ReportReasonRequest(report, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                dismissProgress();
                // If the result is not a success, only the progress indicator is dismissed and the
                // screen stays open.
                if (result.isSuccess()) {
                    // Idle reports show a thank-you dialog that closes the screen when its button
                    // is pressed. Other reports show a toast and close at once.
                    if(isIdle){
                        AppDialog.createAppDialog(InformActivity.this)
                                            .addTitle("感谢您的举报！")
                                            .addMessage("易乎致力于维护一个公平合法的闲置资源身边共享平台，我们将尽快处理您的举报！")
                                            .addButton(Color.WHITE,"好的",new AppDialog.OnClickListener(){
                                                @Override
                                                public void onDialogClick(AppDialog dialog) {
                                                    InformActivity.this.finish();
                                                }
                                            })
                                            .show();
                    } else {
                        ToastUtils.showShortToast(R.string.report_success);
                        InformActivity.this.finish();
                    }
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }.showCodeConstant(true).setComeLogin(true)));
    }

    private boolean checkData() {
        // -1 means no radio button is checked. Choosing "other" (Integer.MAX_VALUE) also requires
        // non-empty text, and each failed check shows its own toast.
        if (rgReport.getCheckedRadioButtonId() == -1) {
            ToastUtils.showShortToast(R.string.report_err_not_select);
        } else if (rgReport.getCheckedRadioButtonId() == Integer.MAX_VALUE && etOther.getText().length() == 0) {
            ToastUtils.showShortToast(R.string.report_err_not_input);
        } else {
            return true;
        }
        return false;
    }
}
