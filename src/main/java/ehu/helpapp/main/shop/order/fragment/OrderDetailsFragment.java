/*
 * Shows one order's details as a header, per-store rows from OrderGoodsAdapter, and a footer bound
 * through ItemOrderBottomBinding. initDelivery reads the order id from the hosting activity's
 * intent. initView creates the list and the footer binding, and initAction, which needs both,
 * attaches them and starts the first load. Every load, whether first, pull-to-refresh or update,
 * sends an OrderDetailsRequest. On success it fills the footer, rebuilds the flat row list and
 * posts a RequestOrderDetailsSuccess event carrying the details.
 */
package ehu.helpapp.main.shop.order.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemOrderBottomBinding;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.OrderDetails;
import ehu.helpapp.main.entry.shop.OrderIntentData;
import ehu.helpapp.main.entry.shop.OrderListMultiple;
import ehu.helpapp.main.entry.shop.OrderType;
import ehu.helpapp.main.entry.shop.StoreOrderDetails;
import ehu.helpapp.main.eventbus.RequestOrderDetailsSuccess;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.order.OrderDetailsRequest;
import ehu.helpapp.main.request.shop.order.OrderDetailsResult;
import ehu.helpapp.main.shop.confirmorder.OrderGoodsAdapter;
import ehu.helpapp.main.shop.confirmorder.OrderReduceModel;
import ehu.helpapp.utils.CallUtil;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

// 订单详情
@ContentView(R.layout.frg_order_details)
public class OrderDetailsFragment extends BaseFragment {
    /**
     * Order id sent with each request and shown as the order number in the footer. update can
     * replace it.
     */
    private long foId;
    private SwipeRefreshDefaultLayout refresh;
    private RecyclerView recycler;
    private ItemOrderBottomBinding bottomBinding;
    private OrderGoodsAdapter adapter;

    @Override
    protected void initDelivery() {
        // Expects the activity's intent to carry an OrderIntentData under the "data" key.
        foId = ((OrderIntentData) getActivity().getIntent().getSerializableExtra("data")).getFoId();
    }

    @Override
    protected void initView() {
        refresh = (SwipeRefreshDefaultLayout) findViewById(R.id.refresh);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated against the recycler for layout params but not attached to it. initRecycler
        // later adds its root as the adapter footer.
        bottomBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_order_bottom, recycler, false);
    }

    @Override
    protected void initAction() {
        // Has to come first, because the listener and the load below need the adapter that it
        // creates.
        initRecycler();
        refresh.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetails();
            }
        });
        // Shows the spinner for the first load. The success and error paths of getOrderDetails
        // both turn it off again.
        refresh.setRefreshing(true);
        getOrderDetails();
    }

    private void initRecycler(){
        adapter = new OrderGoodsAdapter(getActivity());
        adapter.bindToRecyclerView(recycler);
        adapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_head, recycler, false));
        adapter.addFooterView(bottomBinding.getRoot());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only TITLE rows react. A tap on their phone_store view opens a call dialog for
                // that store's phone number, taken from the StoreMerchant stored as the row's item
                // info.
                OrderListMultiple model = OrderDetailsFragment.this.adapter.getData().get(position);
                switch (model.getItemType()) {
                    case OrderListMultiple.TITLE:
                        StoreMerchant store = (StoreMerchant) OrderDetailsFragment.this.adapter.getData().get(position).getItemInfo();
                        if (view.getId() == R.id.phone_store) {
                            CallUtil.call(getActivity(), store.getSmiPhone(), "是否联系商家？").show();
                        }
                        break;
                }
            }
        });
    }

    private void getOrderDetails(){
        // Requests are queued on the shared asyncHttp. Both callbacks stop the refresh spinner,
        // and the error path first lets CodeErrorListener handle the error.
        asyncHttp.addRequest(new OrderDetailsRequest(foId, new Response.Listener<OrderDetailsResult>() {
            public void onResponse(OrderDetailsResult result) {
                refresh.setRefreshing(false);
                setData(result.data);
                BaseApplication.getDefault().post(new RequestOrderDetailsSuccess(result.data));
            }
        }, new CodeErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                refresh.setRefreshing(false);
            }
        }));
    }

    /**
     * Writes every footer field from the details and then rebuilds the list. The service-order
     * block runs last because it overwrites the arrival-time text set earlier.
     */
    private void setData(OrderDetails details) {
        MoneyTextUtil.setText(details.getSmiDistribution(), bottomBinding.deliveryCost);
        // A red packet value of exactly 0 hides the whole red packet row, and any other value
        // shows it with the amount.
        if( details.getUrpPrice() == 0 ){
            bottomBinding.usedRedPacketLay.setVisibility(View.GONE);
        }else{
            MoneyTextUtil.setText(details.getUrpPrice(), bottomBinding.redPacketReduces);
            bottomBinding.usedRedPacketLay.setVisibility(View.VISIBLE);
        }
        bottomBinding.arrivalTime.setText(details.getSmiShippingTime());
        bottomBinding.deliveryAddress.setText(details.getLinkName() + " " + details.getLinkNamePhone() + " " + details.getReceiveAddress());
        bottomBinding.orderNumber.setText(String.valueOf(foId));
        bottomBinding.payMode.setText(details.getPayType() == 1 ? "货到付款" : "在线支付");
        bottomBinding.createTime.setText(details.getCreateTime());
        refreshAdapterData(details.getGoodsOrderSubResponses());
        // The discount is allPrice minus totalPrice. For example, allPrice 50 and totalPrice 42
        // give "总计" with 50 and " - 优惠" with 8, and 42 goes on to actuallyPaid.
        bottomBinding.totalCut.setText("总计"+ MoneyTextUtil.getMoneyText(details.getAllPrice())+""+" - 优惠"+MoneyTextUtil.getMoneyText(details.getAllPrice()-details.getTotalPrice()));  //总计  - 优惠
        MoneyTextUtil.setText(details.getTotalPrice(), bottomBinding.actuallyPaid);

        // Service orders have no delivery cost row. The arrival row is relabelled for an
        // appointment, shows the appointment time, and the address is titled as the service
        // address.
        if (details.getOrderType() == OrderType.SERVER_ORDER) {
            bottomBinding.deliveryCostLay.setVisibility(View.GONE);
            bottomBinding.arrivalTimeTitle.setText("预约时间");
            bottomBinding.arrivalTime.setText(details.getAppointmentTime());
            bottomBinding.deliveryAddressTitle.setText("服务地址");
        }
    }

    /**
     * Turns the nested store and goods lists into the flat row list that the adapter shows. A null
     * or empty list clears the adapter.
     */
    private void refreshAdapterData(List<StoreOrderDetails> list) {
        if(list == null || list.isEmpty()){
            adapter.setNewData(null);
            return;
        }
        // With more than one store, the first store whose merchant type is 2 or less moves to the
        // front, and only that one. This changes the list passed in. For example, merchant types
        // [5, 3, 1] become [1, 5, 3].
        if(list.size() > 1){
            for(int i = 0; i < list.size(); i++){
                StoreOrderDetails store = list.get(i);
                if(store.getMerchantResponse().getMctType() <= 2){
                    list.remove(store);
                    list.add(0, store);
                    break;
                }
            }
        }
        ArrayList<OrderListMultiple> data = new ArrayList<>();
        // Each store gives a TITLE row with the store index, an ITEM row per goods with the goods
        // index, and then a REDUCE row. For example, one store with goods of types 1 and 4 gives
        // TITLE, ITEM, ITEM, ITEM for the attached goods, and REDUCE, which is 5 rows.
        for(int i = 0; i < list.size(); i++){
            StoreOrderDetails store =  list.get(i);
            data.add(new OrderListMultiple(OrderListMultiple.TITLE, i, store.getMerchantResponse()));    //一级Item 商家
            List<ShopCartGoods> goods = store.getGoodsOrderDetailsResponses();
            for(int j = 0; j< goods.size(); j++){

                //type为4时还要加入其附带的商品
                if(goods.get(j).getType()==4){
                    data.add(new OrderListMultiple(OrderListMultiple.ITEM, j, goods.get(j)));
                    // The attached goods row reuses index j from its type 4 parent.
                    data.add(new OrderListMultiple(OrderListMultiple.ITEM, j, goods.get(j).getGoodsOrderDetailsResponse()));
                }else {
                    data.add(new OrderListMultiple(OrderListMultiple.ITEM, j, goods.get(j))); //二级Item 商品
                }
            }
            data.add(new OrderListMultiple(OrderListMultiple.REDUCE, i, new OrderReduceModel(store)));   //三级Item 优惠信息
        }
        adapter.setNewData(data);
    }


    /**
     * Ignored until the fragment's view exists. Otherwise data must be a boxed Long, because of
     * the cast, and it becomes the new order id before the reload.
     */
    @Override
    public void update(Object data) {
        if (getView() != null) {
            foId = (long) data;
            getOrderDetails();
        }
    }

}
