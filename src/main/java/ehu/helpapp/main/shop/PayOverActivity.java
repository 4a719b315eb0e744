/*
 * Shows the completed-payment screen. It reads a serialized SubmitOrderResult from the "result"
 * extra and shows its receive code. The user leaves through one of two taps, each posting a
 * ChangeTabEvent on the application event bus and finishing: the home button asks for tab 0 and
 * the order info text for tab 3. The back key is swallowed.
 */
package ehu.helpapp.main.shop;

import android.view.View;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.request.shop.order.SubmitOrderResult;
import ehu.helpapp.utils.TitleHolder;

import org.xutils.view.annotation.ViewInject;

/**
 * 支付完成界面
 */

public class PayOverActivity extends BaseActivity {
    @ViewInject(R.id.number)
    private TextView number;
    @ViewInject(R.id.order_info)
    private TextView orderInfo;
    private SubmitOrderResult result;
    /**
     * 为了避免连续点击时跳转两次
     */
    private boolean click = false;

    @Override
    protected void initView() {
        titleHolder=new TitleHolder(this, R.string.pay_over);
        titleHolder.initBtns(-1, null, R.string.home_pager, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getDefault().post(new ChangeTabEvent(0));
                finish();
            }
        });
        registEvent();
    }

    @Override
    protected void initAction() {
        // The listener is attached before the null check below, so the order info link works even
        // when no result was passed.
        orderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!click) {
                    click = true;
                    BaseApplication.getDefault().post(new ChangeTabEvent(3));
                    finish();
                }
            }
        });
        result = (SubmitOrderResult) getIntent().getSerializableExtra("result");
        // Without a result, the number view keeps whatever text its layout gives it.
        if (result==null){
            return;
        }
        number.setText(result.getReceiveCode());
    }

    /**
     * Left empty without calling super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
