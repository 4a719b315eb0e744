/*
 * Shows a paged list of stores filtered by the type, sort and filter choices held in
 * MarketMenuModle. Every load goes through requestStoresList with a start offset. Pull-to-refresh,
 * onStart, confirmed filters and tab switches use 0, which replaces the list, and load-more uses
 * the number of stores already loaded, which appends. Touch and back events go to the menu model
 * first, so an open menu layer can consume them. No request is sent while AddressCache has no
 * entry.
 */
package ehu.helpapp.main.shop.supermarket;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemHomeFooterBinding;

import ehu.helpapp.api.Privilege;
import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.eventbus.OnTabChangeEvent;
import ehu.helpapp.main.homepager.OftenBuy;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.shop.store.GetStoresRequest;
import ehu.helpapp.main.request.shop.store.GetStoresResult;
import ehu.helpapp.main.shop.StoreListAdapter;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_goods_main)
public class MarketsActivity extends BaseActivity {


    /**
     * Read on every request, touch and back press, so it must be created in initDelivery before
     * any of these happen.
     */
    private MarketMenuModle menuModle;

    /**
     * All pages loaded so far; cleared when a response for offset 0 arrives, and also used as the
     * next load-more offset.
     */
    private ArrayList<StoreMerchant> datas = new ArrayList<StoreMerchant>();
    private StoreListAdapter adapter;
    private ListView listView;
    protected SwipeRefreshLayout swipeContainer;
    private ImageView changdian;
    private View nullData;
    private ItemHomeFooterBinding footerBinding;

    private void assignViews() {
        listView = (ListView) findViewById(R.id.list_view);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        changdian = (ImageView) findViewById(R.id.changdian);
        nullData = findViewById(R.id.null_data);

        // The footer is inflated with listView as its parent for layout params but not attached,
        // because addFooterView adds it.
        footerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_home_footer, listView, false);
        listView.addFooterView(footerBinding.getRoot());

        ViewsUtils.addListViewTopBottomDivide(listView);
    }

    @Override
    protected void initDelivery() {
        // Builds the three menu panels; if any menu cache is empty, this also starts fetching the
        // menu data.
        menuModle = new MarketMenuModle(this);
    }

    @Override
    protected void initView() {
        assignViews();
        changdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mySelf, OftenBuy.class);
                startActivity(intent);
            }
        });

        titleHolder = TitleHolder.initSimpleTitle(this, R.string.supermarket);
        titleHolder.initBtns(R.string.empty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MarketsActivity.this, SearchMarketActivity.class));
            }
        });
        // The right title button has empty text and shows only the search icon.
        titleHolder.rightBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.supermarket_iocn_search, 0, 0, 0);
    }

    @Override
    protected void initAction() {
        initSwipes();

        adapter = new StoreListAdapter(this, datas);
        listView.setAdapter(adapter);
        footerBinding.openStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketsActivity.this, SimpleTitleWebActivity.class);
                intent.putExtra("url", getString(R.string.open_store_url));
                startActivity(intent);
            }
        });

        // Only shows the spinner; the page-0 load is sent from onStart.
        swipeContainer.setRefreshing(true);
        registEvent();
    }

    private void initSwipes() {
        swipeContainer.setColorSchemeResources(R.color.mcolor);
        swipeContainer.setOffsetPosition(-1);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 replaces the list with a fresh first page.
                realRequestStoresList(0);
            }
        });
        swipeContainer.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The offset is the count already loaded: with 20 stores shown, the next request
                // starts at 20.
                realRequestStoresList(datas.size());
            }
        });

        swipeContainer.setRefreshing(true);
    }

    /**
     * MarketMenuModle calls this with 0 after filters are confirmed, so the list restarts under
     * the new choices.
     */
    protected void refreshFresh(final Integer start) {
        swipeContainer.setRefreshing(true);
        realRequestStoresList(start);
    }

    private void realRequestStoresList(final Integer start) {
        asyncHttp.changeRequestPrivilege(RequestCode.GET_STORESHOP, Privilege.DEFAULT);
        requestStoresList(start);

    }

    private void requestStoresList(final Integer start) {
        // With no address entry the spinner is stopped and no request is sent.
        if (AddressCache.getInstance().getEntry().isEmpty()) {
            AlertServer.show("您还未选择小区，请回到首页选择小区后再重试");
            swipeContainer.swipeOver();
            return;
        }

        // A new first page cancels pending store requests, so an earlier reply cannot land after
        // the list has been reset.
        if (start == 0) asyncHttp.cancelAll(RequestCode.GET_STORESHOP);

        // Each request carries the model's current type, sort and committed filter choices, read
        // at the moment it is sent.
        asyncHttp.addRequest(RequestCode.GET_STORESHOP, new GetStoresRequest(
                start,
                menuModle.getFmid(), menuModle.getSmid(),
                menuModle.getSortId(),
                menuModle.getFiltrs(),
                new Response.Listener<GetStoresResult>() {
                    @Override
                    public void onResponse(GetStoresResult response) {

                        // Offset 0 replaces the list and any other offset appends; a reply with no
                        // data appends nothing.
                        if (start == 0) {
                            datas.clear();
                        }
                        if (response.getData() != null)
                            datas.addAll(response.getData());

                        adapter.setDatas(datas);

                        // The empty-state view shows whenever the list is empty after merging,
                        // including on a first page with no stores.
                        nullData.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                        swipeContainer.scrollToBottom();
                        swipeContainer.swipeOver();
                    }
                },
                new CodeErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The base listener's error handling runs first, then the spinner stops so
                        // the user can try again.
                        super.onErrorResponse(error);
                        swipeContainer.swipeOver();
                    }

                }
        ));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An open menu layer can consume the touch; only if it does not is the touch dispatched
        // normally.
        if (menuModle.dispatchTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        swipeContainer.setRefreshing(true);
        // The first page is reloaded each time the activity starts; this path calls
        // requestStoresList directly, without changing the request privilege first.
        requestStoresList(0);
        if (UserCache.isLogin()) {
            changdian.setVisibility(View.VISIBLE);
        } else {
            changdian.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The model returns false when it closed the menu layer, so the activity stays open.
        if (menuModle.onBackPressed()) super.onBackPressed();
    }

    /**
     * Reacts to tab position 1 only when no store request is pending. It resets all menu choices,
     * and then hideGoodsMenuLay(true, true) on the model closes the layer and, since isOk is true,
     * reloads from offset 0 with the cleared filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChange(OnTabChangeEvent event) {
        //超市切换请求
        if (event.position == 1 && !asyncHttp.hasRequest(RequestCode.GET_STORESHOP)) {
            swipeContainer.setRefreshing(true);
            menuModle.refreshDefault();
            menuModle.hideGoodsMenuLay(true, true);
            if (UserCache.isLogin()) {
                changdian.setVisibility(View.VISIBLE);
            } else {
                changdian.setVisibility(View.GONE);
            }
        }
    }

}
