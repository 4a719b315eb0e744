/*
 * Shows the user's fresh-goods orders as a list that supports pull-to-refresh and load-more
 * paging. Both gestures call requestFreshOrder: a refresh asks from id 0, and a load asks from the
 * foid of the last order held. The response is written into the shared freshOrders list, and
 * MyAdapter draws each row from it. A row shows the pickup code, the payment state and amount, the
 * goods text and the delivery mode, and tapping the row opens FreshOrderInfoActivity for that
 * order's foid.
 */
package ehu.helpapp.main.usercenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.shop.FreshOrder;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.userorder.freshs.FreshOrderResult;
import ehu.helpapp.main.request.userorder.freshs.GetFreshOrderRequest;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_goods_order)
public class MyFreshorderActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipeContainer;

    private MyAdapter adapter;
    /**
     * Backing list for MyAdapter, shared by the adapter and the request callback; a request with
     * startId 0 replaces it and any other request appends to it.
     */
    private ArrayList<FreshOrder> freshOrders = new ArrayList<>();

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this,R.string.vegetables_orders);
    }

    @Override
    protected void initAction() {
        // Adds a header one pixel tall that spans the full width, since -1 is MATCH_PARENT;
        // getView still receives adapter positions, so freshOrders indexing is not shifted by it.
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
        listView.addHeaderView(headerView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        swipeContainer.setColorSchemeResources(R.color.mcolor);
        swipeContainer.setOffsetPosition(-1);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestFreshOrder(0, 20);
            }
        });
        swipeContainer.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Uses the last loaded order's foid as the paging cursor. For example, if the last
                // row has foid 57, the request is (57, 20). With an empty list the cursor is 0,
                // which makes the load act like a refresh and clear the list.
                int lastFoid = freshOrders.isEmpty() ? 0 : freshOrders.get(freshOrders.size() - 1).getFoid();
                requestFreshOrder(lastFoid, 20);
            }
        });
        // Shows the refresh indicator for the first load before any gesture, then fetches the
        // first page of 20.
        swipeContainer.setRefreshing(true);
        requestFreshOrder(0, 20);
    }

    /**
     * Page size is always 20 at the call sites shown. Both success and error end with swipeOver()
     * so that neither the refresh nor the load indicator is left running.
     */
    private void requestFreshOrder(final int startId, final int pageSize) {
        asyncHttp.addRequest(new GetFreshOrderRequest(startId, pageSize, new Response.Listener<FreshOrderResult>() {
            @Override
            public void onResponse(FreshOrderResult response) {
                // startId is captured from the call, so a refresh that comes back after an older
                // load still clears the list before adding its own page.
                if (startId == 0)
                    freshOrders.clear();
                freshOrders.addAll(response.getFreshOrders());
                adapter.notifyDataSetChanged();
                swipeContainer.scrollToBottom();
                swipeContainer.swipeOver();
            }
        },
                new CodeErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        swipeContainer.swipeOver();
                    }
                }
        ));
    }

    /**
     * Row count follows freshOrders.size(), so notifyDataSetChanged after each response redraws
     * every row from the current list contents.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return freshOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row and its ViewHolder when one is passed in, and inflates a new row
         * otherwise. Every field is rewritten on each call, so a recycled row keeps nothing from
         * its earlier order.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyFreshorderActivity.this).inflate(R.layout.item_my_goodsorder, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FreshOrder freshOrder = freshOrders.get(position);
            holder.code.setText(getString(R.string.fresh_getcode) + freshOrder.getReceiveCode());
            setHodlerState(holder, freshOrder);
            holder.goods.setText(getString(R.string.goods_info_with_point) + freshOrder.getGoodInfo());
            // A new listener is set on each bind and captures this row's order, so a recycled row
            // opens the order it currently shows and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyFreshorderActivity.this, FreshOrderInfoActivity.class);
                    intent.putExtra("foid", freshOrder.getFoid());
                    startActivity(intent);
                }
            });

            // receiveType 1 shows the pickup mode with the address from getContent. Any other
            // value shows home delivery and treats the same content as the delivery time.
            if(freshOrder.getReceiveType() == 1){
                holder.deliveryMode.setText(R.string.send_mode_bytheir);
                holder.deliveryContent.setText(getString(R.string.send_address)+freshOrder.getContent());
            }else{
                holder.deliveryContent.setText(getString(R.string.send_time)+freshOrder.getContent());
                holder.deliveryMode.setText(R.string.send_mode_tohome);
            }

            return convertView;
        }

        /**
         * finish equal to 1 puts the code and the type icon into the selected state and labels the
         * total as paid. Any other value clears that state and labels the total as still to pay.
         * MoneyTextUtil formats getTotalPrice in both cases.
         */
        private void setHodlerState(ViewHolder holder, FreshOrder freshOrder) {
            if (freshOrder.getFinish() == 1) {
                holder.code.setSelected(true);
                holder.type.setSelected(true);
                holder.pay.setText(getString(R.string.has_pay) + MoneyTextUtil.getMoneyText(freshOrder.getTotalPrice()));
            } else {
                holder.code.setSelected(false);
                holder.type.setSelected(false);
                holder.pay.setText(getString(R.string.need_pay) + MoneyTextUtil.getMoneyText(freshOrder.getTotalPrice()));
            }
        }

        /**
         * Caches the findViewById lookups once per inflated row and is stored as the row's tag so
         * getView can retrieve it on reuse.
         */
        protected class ViewHolder {

            private ImageView typeIcon;
            private TextView code;
            private ImageView type;
            private TextView pay;
            private TextView deliveryMode;
            private TextView deliveryContent;
            private LinearLayout contentCenter;
            private TextView goods;
            private TextView payMode;

            private RelativeLayout operateLay;
            private TextView cancelOrder;
            private View centerLine;
            private TextView payOrder;

            public ViewHolder(View itemView) {
                typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);

                code = (TextView) itemView.findViewById(R.id.code);
                type = (ImageView) itemView.findViewById(R.id.type);
                pay = (TextView) itemView.findViewById(R.id.pay);

                deliveryMode = (TextView) itemView.findViewById(R.id.delivery_mode);
                contentCenter = (LinearLayout) itemView.findViewById(R.id.content_center);
                deliveryContent = (TextView) itemView.findViewById(R.id.delivery_content);
                goods = (TextView) itemView.findViewById(R.id.goods);
                payMode = (TextView) itemView.findViewById(R.id.pay_mode);

                operateLay = (RelativeLayout) itemView.findViewById(R.id.operate_lay);
                cancelOrder = (TextView) itemView.findViewById(R.id.cancel_order);
                centerLine = itemView.findViewById(R.id.center_line);
                payOrder = (TextView) itemView.findViewById(R.id.pay_order);
            }
        }
    }
}
