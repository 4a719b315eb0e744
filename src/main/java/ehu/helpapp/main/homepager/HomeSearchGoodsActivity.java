/*
 * Searches the goods of one store and shows the results in a two-column grid, with a shop-cart
 * button whose badge shows the cart total. The store and the single-store flag come from the
 * launching intent, and the query comes from the edit box. The search button's selected state
 * marks an empty query and blocks both button and keyboard searches. Results pass through the
 * shop-cart cache before reaching the adapter. The activity listens on the cart cache's event bus,
 * registered in initAction and unregistered in onDestroy, to refetch, redraw, update the badge or
 * close itself.
 */
package ehu.helpapp.main.homepager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.ComeActivityEvent;
import ehu.helpapp.main.eventbus.DefaultStoreChange;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.store.GetGoodsResult;
import ehu.helpapp.main.request.shop.store.SearchGoodsRequest;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.shop.store.GoodsAdapter;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_home_searchgoods)
public class HomeSearchGoodsActivity extends BaseActivity implements AnimParent {

    private TextView search;
    private EditText searchEdit;
    private ImageView clear;

    private ImageView shopCart;
    private TextView number;
    private RecyclerView recycler;
    private GoodsAdapter mAdapter;
    private ShopCartCache shopCartCache;
    private ArrayList<MerchantGoods> list = new ArrayList<>();
    private RelativeLayout content;
    private int[] endLoc = new int[3];

    private boolean isSingleStore = false;
    private int storeId=0;

    @Override
    protected void initDelivery() {
        shopCartCache=ShopCartCache.getInstance();
        isSingleStore=getIntent().getBooleanExtra("isSingleStore",false);
        // A missing extra yields -1, and any negative id falls back to the merchant cache's
        // default store, e.g. no extra gives -1, then the default store id.
        storeId=getIntent().getIntExtra("storeId",-1);
        if (storeId<0){
            storeId= MerchantCache.getInstance().getDefaultStoreId();
        }
    }

    @Override
    protected void initView() {
        titleHolder=new TitleHolder(this,0);
        titleHolder.initBtns(0,null);

        assignViews();
        registEvent();
    }

    @Override
    protected void initAction() {
        searchEdit.addTextChangedListener(searchEditWatcher);
        searchEdit.setOnEditorActionListener(actionListener);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // Selected means the query is empty; the box starts empty, so the button starts disabled
        // and the text watcher toggles it from then on.
        search.setSelected(true);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected())return;
                searchFresh();
            }

        });

        shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the main screen to switch to tab 3 with the shop cart activity attached,
                // then closes this search screen.
                BaseApplication.getDefault().post(new ChangeTabEvent(3, new ComeActivityEvent(ShopCartAct.class)));
                finish();
            }
        });
        number.setText(String.valueOf(shopCartCache.getTotalCount()));

        mAdapter=new GoodsAdapter(this);
        mAdapter.bindToRecyclerView(recycler);
        mAdapter.setEmptyView(R.layout.item_search_goods_empty);
        // The empty layout stays hidden until the first response arrives, so the screen before any
        // search shows no "no results" layout.
        mAdapter.isUseEmpty(false);

        // Must be undone in onDestroy; the @Subscribe methods below only receive events while this
        // registration holds.
        ShopCartCache.getEventBus().register(this);
    }

    private void assignViews(){
        search= (TextView) findViewById(R.id.execute);
        searchEdit= (EditText) findViewById(R.id.search_edit);
        clear= (ImageView) findViewById(R.id.clear);

        content= (RelativeLayout) findViewById(R.id.shop_cart_content);
        shopCart= (ImageView) findViewById(R.id.shop_cart);
        number= (TextView) findViewById(R.id.number);
        recycler= (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(HomeSearchGoodsActivity.this,2));
    }

    private void searchFresh(){
        showProgress(null);
        // The query is sent as typed, and storeId is the value resolved in initDelivery.
        asyncHttp.addRequest(new SearchGoodsRequest(storeId, searchEdit.getText().toString(), isSingleStore, new Response.Listener<GetGoodsResult>() {
            @Override
            public void onResponse(GetGoodsResult response) {
                // From the first answer on, an empty result shows the empty layout.
                mAdapter.isUseEmpty(true);

                list.clear();
                if (response.data!=null)list.addAll(response.data);
                // The adapter gets the list returned by syncGoodsInfo rather than the raw
                // response, so the cart cache gets to process each item first.
                mAdapter.setNewData(shopCartCache.syncGoodsInfo(list));
                dismissProgress();
            }
        }, new CodeErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener handles the error first, and the progress dialog still has to
                // be closed here or it would stay on screen.
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    //文本框改变
    private TextWatcher searchEditWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the box disables search, hides the clear icon and drops the old results, so
            // stale goods never sit beside an empty query.
            if (s.length()==0) {
                search.setSelected(true);
                clear.setVisibility(View.GONE);
                list.clear();
                mAdapter.setNewData(null);
            } else {
                clear.setVisibility(View.VISIBLE);
                search.setSelected(false);
            }
        }
    };

    //搜索按键的监听
    private TextView.OnEditorActionListener actionListener=new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Keyboard search follows the button's rule and does nothing while the query is empty;
            // returning false lets the system's default handling run as well.
            if (actionId==EditorInfo.IME_ACTION_SEARCH){
                if (!search.isSelected()){
                    searchFresh();
                }
            }
            return false;
        }
    };


    //订阅商品刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoods(ShopCartUpDate update){
        // A true requestGoods flag refetches with the current query; otherwise the adapter only
        // redraws from cached data, with no network call.
        if (update.requestGoods){
            searchFresh();
        }else{
            mAdapter.notifyCacheDataSetChanged();
        }
    }


    //订阅切换主界面消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(ChangeTabEvent event){
        // Only tab positions 4 and 1 close this screen; other positions leave it open.
        if (event.position==4||event.position==1){
            finish();
        }
    }

    //订阅购物车刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartRefresh(ShopCartRefreshing refreshing){
        number.setText(String.valueOf(shopCartCache.getTotalCount()));
    }

    //订阅店铺刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStore(DefaultStoreChange change){
        // A new default store can make the storeId used for searching stale, so the screen closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        ShopCartCache.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public RelativeLayout getAnimParent() {
        return content;
    }

    @Override
    public int[] getAnimEndLocation() {
        // An x of 0 marks the point as not yet computed; once set, it is reused. The point centres
        // a 35dp box on the cart icon, and y is shifted up by the status bar height. Example: icon
        // at x 600, width 100, 35dp = 105px gives 600 + 50 - 52 = 598.
        if (endLoc[0]==0){
            int top = ScreenUtils.getStatusHeight(this);
            int[]parentLoc = new int[2];
            shopCart.getLocationInWindow(parentLoc);

            endLoc[0] = parentLoc[0] + shopCart.getWidth() / 2 - ScreenUtils.dpToPx(35) / 2;
            endLoc[1] = parentLoc[1] + shopCart.getHeight() / 2 - ScreenUtils.dpToPx(35) / 2 - top;
            endLoc[2] = 1;
        }

        return endLoc;
    }
}
