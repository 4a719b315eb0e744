/*
 * Lists the user's red packets, lets the user redeem a coupon code for a new one, and can return a
 * chosen packet to the caller. The intent extras read in initDelivery (totalPrice, redPacket,
 * smmid) control the screen: smmid hides the code entry and changes the list request, and the
 * preselected packet is given to RedPacketAdapter through getSelectRedPacket. Loading, refreshing
 * and a new intent all go through requestRedPacket, which replaces the datas list. A successful
 * exchange puts the new packet at the top of datas.
 */
package ehu.helpapp.main.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.user.RedPacket;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.usercenter.ExchangeRedPacketRequest;
import ehu.helpapp.main.request.usercenter.GetRedPacketRequest;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_my_redpacket)
public class MyRedPacketActivity extends BaseActivity implements RedPacketAdapter.RedPacketContent {

    private EditText couponCode;
    private TextView exchange;
    private SwipeRefreshDefaultLayout refreshLayout;
    private ListView listView;
    private RedPacketAdapter adapter;
    private TextView notUse;
    private LinearLayout couponCodeLayout;
    /**
     * Stays -1 when no merchant id was passed; a value of 0 or more hides the coupon-code row and
     * switches the list request to its second mode.
     */
    private int smmid = -1;

    private double totalPrice;

    private RedPacket selectPacket;

    private ArrayList<RedPacket> datas = new ArrayList<>();

    private void assignViews() {
        couponCode = (EditText) findViewById(R.id.coupon_code);
        exchange = (TextView) findViewById(R.id.exchange);
        refreshLayout = (SwipeRefreshDefaultLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.list_view);
        notUse = (TextView) findViewById(R.id.not_use);
        couponCodeLayout = (LinearLayout) findViewById(R.id.coupon_code_layout);
    }

    /**
     * Reloads the packet list when the activity receives a new intent. The extras are not read
     * again here, so smmid and totalPrice keep the values from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestRedPacket();
    }

    @Override
    protected void initDelivery() {
        // totalPrice defaults to -1 when the extra is absent, and onAdapterItemClick only checks
        // that it is not 0, so a launch without the extra still returns the tapped packet.
        totalPrice = getIntent().getDoubleExtra("totalPrice", -1);
        selectPacket = (RedPacket) getIntent().getSerializableExtra("redPacket");
        smmid = getIntent().getIntExtra("smmid", -1);
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.my_red_packet);
        assignViews();
    }

    @Override
    protected void initAction() {
        adapter = new RedPacketAdapter(this, smmid);
        listView.setAdapter(adapter);
        notUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends with RESULT_OK but no data intent, unlike an item tap, which attaches a
                // "redPacket" extra.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Here "selected" marks the exchange button as inactive; it starts inactive because the
        // code field starts empty, and the text watcher below keeps it in step with the field.
        exchange.setSelected(true);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeRedPacket();
            }
        });

        // Coupon-code entry is only offered when no merchant id was passed.
        couponCodeLayout.setVisibility(smmid >= 0 ? View.GONE : View.VISIBLE);
        couponCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action hides the soft keyboard, if it is showing, and then
                // runs the same exchange path as the button. The method returns false, so the
                // event is not marked as consumed.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager systemService = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService.isActive()) {
                        systemService.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    exchangeRedPacket();
                }
                return false;
            }
        });
        couponCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field marks the button as inactive, and any text makes it active.
                if (s.length() == 0) {
                    exchange.setSelected(true);
                } else {
                    exchange.setSelected(false);
                }
            }
        });


        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mcolor));
        refreshLayout.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRedPacket();
            }
        });
        refreshLayout.setRefreshing(true);
        requestRedPacket();
    }

    private void exchangeRedPacket() {
        // An empty code shows an inline error on the field. The check on the selected state stops
        // the exchange when the button is still inactive, which the watcher only sets for an empty
        // field.
        if (TextUtils.isEmpty(couponCode.getText())) {
            ViewsUtils.editSetError(couponCode, R.string.remind_null_exchange);
            return;
        } else if (exchange.isSelected()) return;

        requestExchange();

    }

    private void requestExchange() {
        showProgress(null);
        asyncHttp.addRequest(new ExchangeRedPacketRequest(couponCode.getText().toString(), new Response.Listener<ExchangeRedPacketRequest.RedPacketResult>() {
            @Override
            public void onResponse(ExchangeRedPacketRequest.RedPacketResult response) {
                dismissProgress();
                Toast toast = Toast.makeText(MyRedPacketActivity.this, "兑换红包成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // The redeemed packet is put at index 0 so it appears first without reloading the
                // list.
                datas.add(0, response.data);
                adapter.setDatas(datas);
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }

            @Override
            public boolean onCodeError(CodeError codeError) {
                // Result code 70002 is shown as a centred toast with the server's code constant
                // and is marked handled by returning true. Every other code goes to the default
                // CodeErrorListener handling.
                if (codeError.getResultCode() == 70002) {
                    Toast toast = Toast.makeText(MyRedPacketActivity.this, codeError.getCodeConstant(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    return super.onCodeError(codeError);
                }
                return true;
            }
        }));
    }

    private void requestRedPacket() {
        StoreMerchant defaultMerchant = MerchantCache.getInstance().getDefaultMerchant();
        // Packets of a merchant other than the default one are only loaded for merchant types up to 2
        if (smmid != -1 && smmid != defaultMerchant.getSmiid() && defaultMerchant.getMctType() > 2) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // The first argument is 1 when no merchant id was passed and 2 otherwise, and smmid is
        // sent in both cases.
        asyncHttp.addRequest(new GetRedPacketRequest(smmid == -1 ? 1 : 2, smmid, new Response.Listener<GetRedPacketRequest.GetRedPacketResult>() {
            @Override
            public void onResponse(GetRedPacketRequest.GetRedPacketResult response) {
                datas.clear();
                // A null data field leaves the list empty instead of keeping the old packets,
                // because datas was already cleared.
                if (response.data != null) datas.addAll(response.data);
                adapter.setDatas(datas);
                refreshLayout.setRefreshing(false);
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onAdapterItemClick(final RedPacket data) {
        // Taps are ignored when totalPrice is exactly 0. Otherwise the result is delivered after a
        // 250 ms delay on a Handler bound to the current thread's Looper, and the activity then
        // finishes.
        if (totalPrice != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("redPacket", data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 250);
        }
    }

    @Override
    public RedPacket getSelectRedPacket() {
        return selectPacket;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
