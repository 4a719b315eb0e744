/*
 * Shows one fresh-goods order, fetched by the id passed as the "foid" extra: its header fields, an
 * item list, and totals, contact and address. The first fetch starts in initAction with the swipe
 * spinner on, and each pull-to-refresh repeats it. Each response replaces both the item list and
 * the order, then refreshUI pushes them into the views. Going back returns to
 * MyFreshorderActivity, reusing an existing instance of it in the task.
 */
package ehu.helpapp.main.usercenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.shop.CartFresh;
import ehu.helpapp.main.entry.shop.FreshOrder;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.userorder.freshs.FreshOrderInfoResult;
import ehu.helpapp.main.request.userorder.freshs.GetFreshOrderInfoRequest;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_fresh_orderinfo)
public class FreshOrderInfoActivity extends BaseActivity {
    /**
     * Order id from the launching intent. It is 0 when the extra is absent and is sent as-is in
     * every request.
     */
    private int foid;
    /**
     * Latest order from the server. It stays null until the first response, and refreshUI skips
     * the detail fields while it is null.
     */
    private FreshOrder order;
    private SwipeRefreshDefaultLayout swipeRefreshLayout;
    /**
     * Date and time separated by four spaces, using the device's default locale and time zone;
     * every refresh uses this one formatter.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd    HH:mm");
    private TextView codeText;
    private TextView code;
    private TextView orderState;
    private TextView sendMode;
    private TextView sendContentText;
    private TextView sendContent;
    private ListView freshList;
    private MyAdapter adapter;
    /**
     * Rows shown by MyAdapter; each response replaces the list rather than appending to it.
     */
    private ArrayList<CartFresh> freshs = new ArrayList<>();
    private LinearLayout sendPayLay;
    private TextView sendPay;
    private LinearLayout redPacketLay;
    private TextView redPacket;
    private TextView totalPrice;
    private LinearLayout confirmTimeLay;
    private TextView confirmTime;
    private LinearLayout payModeLay;
    private TextView payMode;
    private LinearLayout getUserNameLay;
    private TextView getUserName;
    private LinearLayout phoneNumberLay;
    private TextView phoneNumber;
    private LinearLayout addressLay;
    private TextView address;
    private LinearLayout remarkLay;
    private TextView remark;

    private void assignViews() {
        swipeRefreshLayout = (SwipeRefreshDefaultLayout) findViewById(R.id.swipeRefreshLayout);
        codeText = (TextView) findViewById(R.id.code_text);
        code = (TextView) findViewById(R.id.code);
        orderState = (TextView) findViewById(R.id.order_state);
        sendMode = (TextView) findViewById(R.id.send_mode);
        sendContentText = (TextView) findViewById(R.id.send_content_text);
        sendContent = (TextView) findViewById(R.id.send_content);
        freshList = (ListView) findViewById(R.id.fresh_list);
        sendPayLay = (LinearLayout) findViewById(R.id.send_pay_lay);
        sendPay = (TextView) findViewById(R.id.send_pay);
        redPacketLay = (LinearLayout) findViewById(R.id.red_packet_lay);
        redPacket = (TextView) findViewById(R.id.red_packet);
        totalPrice = (TextView) findViewById(R.id.total_price);
        confirmTimeLay = (LinearLayout) findViewById(R.id.confirm_time_lay);
        confirmTime = (TextView) findViewById(R.id.confirm_time);
        payModeLay = (LinearLayout) findViewById(R.id.pay_mode_lay);
        payMode = (TextView) findViewById(R.id.pay_mode);
        getUserNameLay = (LinearLayout) findViewById(R.id.get_user_name_lay);
        getUserName = (TextView) findViewById(R.id.get_user_name);
        phoneNumberLay = (LinearLayout) findViewById(R.id.phone_number_lay);
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        addressLay = (LinearLayout) findViewById(R.id.address_lay);
        address = (TextView) findViewById(R.id.address);
        remarkLay = (LinearLayout) findViewById(R.id.remark_lay);
        remark = (TextView) findViewById(R.id.remark);
    }

    @Override
    protected void initDelivery() {
        foid = getIntent().getIntExtra("foid", 0);
    }

    @Override
    protected void initView() {
        assignViews();
        titleHolder = new TitleHolder(this, R.string.fresh_order_info);
        titleHolder.initBtns(R.string.cancel_order, null);
    }

    @Override
    protected void initAction() {
        adapter = new MyAdapter();
        freshList.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.mcolor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFreshOrderInfo();
            }
        });
        // Turns the spinner on for the first fetch, which is started directly rather than by a
        // pull; both callbacks in getFreshOrderInfo turn it off.
        swipeRefreshLayout.setRefreshing(true);
        getFreshOrderInfo();
    }


    public void getFreshOrderInfo() {
        asyncHttp.addRequest(new GetFreshOrderInfoRequest(foid, new Response.Listener<FreshOrderInfoResult>() {
            @Override
            public void onResponse(FreshOrderInfoResult response) {
                // The goods list is cast to ArrayList to match the field type; a null list is
                // tolerated later because getCount returns 0.
                freshs = (ArrayList<CartFresh>) response.getGoods();
                order = response.getFreshOrder();
                refreshUI();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                swipeRefreshLayout.setRefreshing(false);
            }

        }));
    }

    private void refreshUI() {
        if (order != null) {
            code.setText(order.getReceiveCode());
            // receiveType 1 selects the "bytheir" text with an address label for sendContent. Any
            // other value selects "tohome" with a time label, and getContent fills whichever one
            // applies.
            sendMode.setText(order.getReceiveType() == 1 ? R.string.bytheir : R.string.tohome);
            sendContentText.setText(order.getReceiveType() == 1 ? R.string.send_address : R.string.send_time);
            sendContent.setText(order.getContent());
            // A zero red-packet amount hides the whole row. Otherwise the amount is formatted by
            // MoneyTextUtil.getMoneyText with the same 12 and 15 arguments as the total.
            if (order.getNewUserRedPacket() != 0) {
                redPacket.setText(MoneyTextUtil.getMoneyText(order.getNewUserRedPacket(), 12, 15));
            } else {
                redPacketLay.setVisibility(View.GONE);
            }
            totalPrice.setText(getString(R.string.zongji) + MoneyTextUtil.getMoneyText(order.getTotalPrice(), 12, 15));
            // createTime is in seconds, and the 1000L literal makes the multiplication long. For
            // example, 3,000,000 s becomes 3,000,000,000 ms, which is past the int maximum of
            // 2,147,483,647.
            confirmTime.setText(format.format(new Date(order.getCreateTime() * 1000L)));
            getUserName.setText(order.getLinkman());
            phoneNumber.setText(String.valueOf(order.getPhone()));
            address.setText(order.getReceiveAddress());
        }
        // Runs even when order is null, so the item list still updates from the new freshs.
        adapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged, so the list already holds the new rows; the width
        // passed is the screen width minus 10dp.
        ViewsUtils.setListViewHeightBasedOnChildren(freshList, ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(10), null);
    }

    /**
     * Item list adapter that reads the outer freshs field directly, so it reflects whichever list
     * the last response stored.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Null-safe count: a response with no goods list gives an empty list instead of a
            // crash.
            return freshs == null ? 0 : freshs.size();
        }

        /**
         * getItem and getItemId return placeholders; getView reads freshs by position itself.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its ViewHolder stored as the tag; recycled rows reuse that
            // tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(FreshOrderInfoActivity.this).inflate(R.layout.item_fresh_order_info, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CartFresh fresh = freshs.get(position);
            holder.name.setText(fresh.getFiName());
            // Quantity is shown with a trailing x, so a count of 3 becomes "3x".
            holder.number.setText(String.valueOf(fresh.getCount()) + "x");
            MoneyTextUtil.setText(fresh.getFiPrice(), holder.price);
            return convertView;
        }

        public class ViewHolder {
            public final View root;
            public final TextView name;
            public final TextView number;
            public final TextView price;

            public ViewHolder(View root) {
                name = (TextView) root.findViewById(R.id.name);
                number = (TextView) root.findViewById(R.id.number);
                price = (TextView) root.findViewById(R.id.price);
                this.root = root;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings back an existing MyFreshorderActivity in this task. It
        // removes the activities above it and passes the intent to onNewIntent instead of creating
        // a second copy; super then finishes this screen.
        Intent intent = new Intent();
        intent.setClass(this, MyFreshorderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }
}
