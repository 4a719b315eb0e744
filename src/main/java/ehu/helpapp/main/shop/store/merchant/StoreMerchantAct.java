/*
 * Shows one store's goods in a three-column grid next to a menu list, loading goods one
 * first-level menu at a time. The store comes from MerchantCache. initAction calls
 * requestStoreInfo, which caches the merchants, rebuilds the menus and then calls
 * firstRefreshGoods to fill the adapter's DataServer. Scrolling to either end calls startUpFetch
 * or onLoadMoreRequested. Each one shows menu data that is already cached, or calls refreshGoods
 * to fetch the adjacent menu. The static taskFid selects a menu to jump to across screens, and
 * event-bus subscribers keep the cart count and the current store in step.
 */
package ehu.helpapp.main.shop.store.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActStoreBinding;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.GoodsListMultiple;
import ehu.helpapp.main.eventbus.DefaultStoreChange;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.eventbus.StoreRequestRefresh;
import ehu.helpapp.main.homepager.HomeSearchGoodsActivity;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.shop.store.FirstGetGoodsInfoRequest;
import ehu.helpapp.main.request.shop.store.GetGoodsAllResult;
import ehu.helpapp.main.request.shop.store.GetGoodsRequest;
import ehu.helpapp.main.request.shop.store.GetStoresGoodsInfoRequest;
import ehu.helpapp.main.request.shop.store.MultiStoreInfoResult;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.shop.store.menu.ListMenus;
import ehu.helpapp.main.shop.store.menu.StoreContent;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.utils.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_store)
public class StoreMerchantAct extends BaseActivity implements StoreContent, AnimParent, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code passed to startActivityForResult when the goods search screen is opened.
     */
    private static final int TO_OTHER_TAG = 10;

    /**
     * Taken from the adapter in initAdapter. It holds goods per first-level menu and the list of
     * menu indexes in use. getLastPosition and getNextPosition give the menu above and below that
     * range, and a negative value means there is none.
     */
    private DataServer dataServer;

    /**
     * Used to retry a cached-data refresh every 300 ms while the RecyclerView is still computing
     * layout.
     */
    private Handler handler;

    /**
     * Loader view shown at the top of the list for up-fetch. Its numeric status is set directly by
     * several methods below.
     */
    private LoadMoreView loadMoreView;

    private ArrayList<MerchantGoods> list = new ArrayList<>();

    private StoreGoodsAdapter goodsAdapter;
    public ActStoreBinding binding;
    private ListMenus listMenus;

    /**
     * Backing list given to the adapter; each item reports its own span size for the three-column
     * grid.
     */
    private ArrayList<GoodsListMultiple> goodsListMultiples = new ArrayList<>();

    private StoreMerchant storeMerchant;

    private View bottomView;

    /**
     * Cached target point for the add-to-cart animation, filled once by getAnimEndLocation;
     * endLoc[0] == 0 is the "not yet computed" test.
     */
    private int[] endLoc = new int[3];

    /**
     * First-level menu id to jump to, with 0 meaning none. It is static and public, so it can be
     * set before this activity resumes, and it is reset after firstRefreshGoods gets a response.
     */
    public static int taskFid;

    /**
     * Reset to 0 together with taskFid when the first goods response arrives.
     */
    public static int taskGid;

    /**
     * 2 when store info returned more than one merchant, otherwise 1; sent with every goods
     * request.
     */
    private int merchantType = 1;

    /**
     * Set by a ShopCartUpDate event with requestGoods; resumeRefresh then reloads the goods. Each
     * goods or store request clears it again.
     */
    private boolean refreshGoodsFlag = false;

    private GridLayoutManager manager;

    @Override
    protected void init() {
        // The binding must exist before initViewsBind, which reads its views.
        binding = DataBindingUtil.setContentView(this, R.layout.act_store);
        initViewsBind();
        registEvent();
        super.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Compares the store held from the last setup with the cache's current default store,
        // which other screens may have changed.
        if (storeMerchant.getSmiid() == MerchantCache.getInstance().getDefaultStoreId()) {
            // Example: with show false and taskFid 0, the adapter is only redrawn from cache. With
            // taskFid 5 while menu 5 is already first, the same happens. With taskFid 7 while menu
            // 5 is first, store info is fetched again.
            if (!intent.getBooleanExtra("show", false) && (taskFid == 0 || listMenus.getFirstMenuId() == taskFid)) {
                goodsAdapter.notifyCacheDataSetChanged();
            } else {
                requestStoreInfo(new StoreRequestRefresh());
            }
        } else {
            // A different store: drop old data and rebuild from the new default merchant.
            list.clear();
            initDelivery(intent);
            initAction();
        }
    }

    @Override
    protected void initDelivery(Intent intent) {
        // The store always comes from the cache's default merchant; nothing is read from the
        // intent.
        storeMerchant = MerchantCache.getInstance().getDefaultMerchant();
        initData(storeMerchant);
    }

    private void initData(StoreMerchant storeMerchant) {
        this.storeMerchant = storeMerchant;
        // A fresh ListMenus with no menus; requestStoreInfo fills it through setGoodsMenusByFid.
        listMenus = new ListMenus(this);
        listMenus.setGoodsMenus(null);
    }

    @Override
    protected void initView() {
        initTitle();
    }

    @Override
    protected void initAction() {
        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the default merchant from the cache at click time rather than the
                // storeMerchant field.
                if (MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
                    Toast.makeText(mySelf, "当前小区服务商家正在开通中，敬请期待", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(StoreMerchantAct.this, HomeSearchGoodsActivity.class);
                    startActivityForResult(intent, TO_OTHER_TAG);
                }
            }
        });
        binding.unusualTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
        binding.backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the adapter holds more than the first data chunk, it is reset to that chunk
                // and up-fetch is turned off, so scrolling to 0 really shows the first menu.
                if (dataServer.isOutFirstDataLength()) {
                    goodsAdapter.setUpFetchEnable(false);
                    goodsAdapter.setUpFetching(false);
                    loadMoreView.setLoadMoreStatus(1);
                    dataServer.refreshData();
                }
                binding.recycler.scrollToPosition(0);
                listMenus.refreshFirstMenuShowPosition(0);
                binding.backTop.setVisibility(View.GONE);
                // Resetting the tracked distance keeps the offsets used in onScrolled in step with
                // the new position.
                binding.recycler.setScrollDistance(0);
            }
        });
        // With no store or an empty store, no request is made; only the visibility of the views is
        // updated.
        if (storeMerchant == null || storeMerchant.isEmptyContent()) {
            refreshStoreUI();
        } else {
            requestStoreInfo(null);
        }
        binding.shopCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreMerchantAct.this, ShopCartAct.class));
            }
        });
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount()));
        // Guarded because onNewIntent runs initAction again for a new store.
        if (!ShopCartCache.getEventBus().isRegistered(this)) {
            ShopCartCache.getEventBus().register(this);
        }
        registEvent();
    }

    private void initViewsBind() {
        binding.topContent.bindChildViews(null, binding.recycler, binding.secondMenuList);
        binding.topContent.setMoveSelf(false);

        // Three spans per row; getSpanSize lets one item take several spans, for example 3 for a
        // full-width row.
        manager = new GridLayoutManager(this, 3);
        binding.recycler.setLayoutManager(manager);

        goodsAdapter = new StoreGoodsAdapter(this, goodsListMultiples, null);
        goodsAdapter.bindToRecyclerView(binding.recycler);
        goodsAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return goodsAdapter.getData().get(position).getSpanSize();
            }
        });
        goodsAdapter.openLoadAnimation();

        initAdapter();

        binding.recycler.setScrollDistanceModel(goodsAdapter);
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skipped during animated scrolls, and on empty data, so the menu highlight does
                // not jump while a programmatic scroll runs.
                if (!binding.recycler.isAnimScroll() && !goodsAdapter.getData().isEmpty()) {
                    // The tracked distance is negated to give a positive offset. When element 0 of
                    // the adapter's answer is not negative, element 2 is passed to the menu list
                    // as the first-menu id to highlight.
                    int scrollOffset = -binding.recycler.getScrollYDistance();
                    Integer[] integers = goodsAdapter.refreshDistanceInSelectPosition(scrollOffset);
                    if (integers[0] >= 0) {
                        listMenus.refreshFirstMenuShowFirstId(integers[2]);
                    }
                }
                // Integer division, with +1 so a zero height before layout cannot divide by zero.
                // Example: for a height of 399 the divisor is 400, so 1200 px gives 3 and shows
                // the button, while 1199 px gives 2 and does not. The button also shows whenever
                // data beyond the first chunk is loaded.
                if (Math.abs(binding.recycler.getScrollYDistance()) / (binding.topContent.getHeight() + 1) > 2 || dataServer.isOutFirstDataLength()) {
                    binding.backTop.setVisibility(View.VISIBLE);
                } else {
                    binding.backTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Recomputes the selected position once scrolling stops, including after the
                    // animated scrolls that onScrolled skips.
                    goodsAdapter.refreshDistanceInSelectPosition(-binding.recycler.getScrollYDistance());
                }
            }
        });
    }

    private void refreshSelectMenu() {
        if (!goodsAdapter.getData().isEmpty()) {
            // Only scrolls when there is data; the menu selection is reset either way.
            goodsAdapter.scrollToDataPosition(0);
        }
        listMenus.refreshFirstMenuShowPosition(0);
    }

    private void requestStoreInfo(final Object event) {
        // Fetches the store's info and menus. On success it caches the merchants and rebuilds the
        // menus, then always calls firstRefreshGoods, even when result.data is null. On error it
        // only hides progress and updates the store views.
        refreshGoodsFlag = false;
        showProgress(null);
        asyncHttp.addRequest(RequestCode.REQUEST_STORE_INFO, new GetStoresGoodsInfoRequest(storeMerchant.getSmiid(), new Response.Listener<MultiStoreInfoResult>() {
            @Override
            public void onResponse(MultiStoreInfoResult result) {
                if (result.data != null) {
                    if (result.data.merchantResponses != null) {
                        if (result.data.merchantResponses.size() > 1) {
                            merchantType = 2;
                        } else {
                            merchantType = 1;
                        }
                        MerchantCache.getInstance().addToCacheList(result.data.merchantResponses);
                        for (int i = 0; i < result.data.merchantResponses.size(); i++) {
                            // Every merchant with mctType 1 becomes the cache's default. When the
                            // call came from a StoreRequestRefresh, a DefaultStoreChange(2) is
                            // posted, which onRefreshStore answers without starting another
                            // request.
                            if (result.data.merchantResponses.get(i).getMctType() == 1) {
                                MerchantCache.getInstance().refreshDefaultInfo(result.data.merchantResponses.get(i));
                                if(event != null && event instanceof  StoreRequestRefresh) {
                                    BaseApplication.getDefault().post(new DefaultStoreChange(2));
                                }
                            }
                        }
                    }
                    // Resets the footer, load-more and headers before the new menus are applied,
                    // so leftovers from a previous store or menu jump are cleared.
                    goodsAdapter.setLoadMoreView(new SimpleLoadMoreView());
                    goodsAdapter.setOnLoadMoreListener(StoreMerchantAct.this, binding.recycler);
                    bottomView.setVisibility(View.GONE);
                    goodsAdapter.removeAllHeaderView();

                    // taskFid chooses the starting menu; when it is 0 the selection returns to the
                    // first menu.
                    listMenus.setGoodsMenusByFid(result.data.menuFirstResponses, taskFid);
                    if (taskFid == 0) {
                        refreshSelectMenu();
                    }
                    refreshStoreUI();
                }
                firstRefreshGoods();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
                refreshStoreUI();
            }
        }));
    }

    private void refreshStoreUI() {
        if (storeMerchant == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the layout space of the top content.
        if (storeMerchant.isEmptyContent()) {
            binding.topContent.setVisibility(View.INVISIBLE);
        } else {
            binding.topContent.setVisibility(View.VISIBLE);
        }

        // Based on the cache's default merchant, not the storeMerchant field.
        binding.unusualTag.setVisibility(MerchantCache.getInstance().getDefaultMerchant().getSmiStatus() ? View.VISIBLE: View.GONE);
    }

    public void firstRefreshGoods() {
        // Loads the first goods for the store and initialises dataServer with the current menus.
        // An empty store clears the list and returns at once.
        refreshGoodsFlag = false;
        if (storeMerchant.isEmptyContent()) {
            dismissProgress();
            goodsAdapter.setNewData(null);
            return;
        }
        showProgress(null);
        // Earlier goods requests are cancelled so a late response cannot overwrite this first
        // load.
        asyncHttp.cancelAll(RequestCode.GET_GOODS_LIST);
        asyncHttp.addRequest(RequestCode.GET_GOODS_LIST, new FirstGetGoodsInfoRequest(storeMerchant.getSmiid(), merchantType, new Response.Listener<GetGoodsAllResult>() {
            @Override
            public void onResponse(GetGoodsAllResult result) {
                dismissProgress();
                dataServer.initMenuDataList(listMenus.getGoodsMenus(), result.data);
                // With a pending menu target, refresh() jumps to it before the task ids are
                // cleared.
                if (taskFid != 0) {
                    refresh();
                }
                taskGid = 0;
                taskFid = 0;
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    // refreshTopBottom: 0 fetches the menu above, 1 loads the menu below, 2 and 3 load the selected menu
    public void refreshGoods(int refreshTopBottom, int menuId) {
        // Fetches one menu's goods and keeps only result.data.get(0). Mode 0 stores it in the menu
        // above and ends up-fetch. Mode 1 stores it in the menu below and completes load-more.
        // Modes 2 and 3 store it in the selected first menu.
        refreshGoodsFlag = false;
        if (storeMerchant.isEmptyContent()) {
            goodsAdapter.setNewData(null);
            return;
        }
        asyncHttp.addRequest(RequestCode.GET_GOODS_LIST, new GetGoodsRequest(storeMerchant.getSmiid(), menuId, 0, merchantType, new Response.Listener<GetGoodsAllResult>() {
            @Override
            public void onResponse(GetGoodsAllResult result) {
                if (result.data != null && !result.data.isEmpty()) {
                    if (refreshTopBottom == 0) {
                        // The position is read again when the response arrives, because scrolling
                        // may have changed it.
                        int lastPosition = dataServer.getLastPosition();
                        if (lastPosition >= 0) {
                            dataServer.setData(lastPosition, result.data.get(0));
                        }
                        goodsAdapter.setUpFetching(false);
                    } else if (refreshTopBottom == 1) {
                        int nextPosition = dataServer.getNextPosition();
                        if (nextPosition >= 0) {
                            dataServer.setData(nextPosition, result.data.get(0));
                        }
                        goodsAdapter.loadMoreComplete();
                    } else {
                        dataServer.setData(listMenus.getFirstMenuPosition(), result.data.get(0));
                        // Mode 3 enables up-fetch through refreshOver. Mode 2 scrolls only if the
                        // menu's view holder is not laid out yet.
                        if (refreshTopBottom == 3) {
                            refreshOver();
                        } else {
                            if (binding.recycler.findViewHolderForAdapterPosition(dataServer.getAdapterDataPosition(listMenus.getFirstMenuPosition())) == null) {
                                // Header count is added because adapter positions include header
                                // views.
                                goodsAdapter.scrollToDataPosition(dataServer.getAdapterDataPosition(listMenus.getFirstMenuPosition()) + goodsAdapter.getHeaderLayoutCount());
                            }
                        }
                        // Menus remain below when the last index in use is smaller than the last
                        // menu index. Example: with 5 menus and indexes [1, 2] in use, 2 < 4, so
                        // load-more is enabled and the end footer is hidden.
                        if (!dataServer.getUseDataIndexList().isEmpty() && dataServer.getUseDataIndexList().get(dataServer.getUseDataIndexList().size() - 1) < dataServer.getMenuDataList().size() - 1) {
                            if (goodsAdapter.getLoadMoreViewCount() == 0) {
                                goodsAdapter.setLoadMoreView(new SimpleLoadMoreView());
                                goodsAdapter.setOnLoadMoreListener(StoreMerchantAct.this, binding.recycler);
                            }
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An empty response is handled like a failure for modes 0 and 1; for modes 2
                    // and 3 only the progress is dismissed.
                    if (refreshTopBottom == 0) {
                        goodsAdapter.setUpFetching(false);
                        loadMoreView.setLoadMoreStatus(3);
                    } else if (refreshTopBottom == 1) {
                        goodsAdapter.loadMoreFail();
                    }
                }
                dismissProgress();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (refreshTopBottom == 0) {
                    goodsAdapter.setUpFetching(false);
                    loadMoreView.setLoadMoreStatus(3);
                    // Redraws the top loader item so its new status shows.
                    goodsAdapter.notifyItemChanged(0);
                } else if (refreshTopBottom == 1) {
                    goodsAdapter.loadMoreFail();
                }
                dismissProgress();
            }
        }.showCodeConstant(false)));
    }

    public void resumeRefresh() {
        // A pending store info request wins, because its response calls firstRefreshGoods anyway.
        if (asyncHttp.hasRequest(RequestCode.REQUEST_STORE_INFO)) {
            return;
        }
        if (refreshGoodsFlag && !asyncHttp.hasRequest(RequestCode.REQUEST_STORE_INFO)) {
            // Goods were marked stale by a cart update, so they are reloaded from the first menu.
            firstRefreshGoods();
        } else {
            refreshGoodsFlag = false;
            if (taskFid != 0) {
                listMenus.setSelectFid(taskFid);
                // An empty adapter means goods are not loaded yet. Store info is fetched first,
                // and firstRefreshGoods then calls refresh() because taskFid is still set.
                if (goodsAdapter.getData().isEmpty()) {
                    requestStoreInfo(new StoreRequestRefresh());
                } else {
                    // Cleared before refresh(), which uses the positions that setSelectFid just
                    // stored in listMenus.
                    taskFid = 0;
                    refresh();
                }
            } else {
                // No pending work, so the adapter is only redrawn from its cached data.
                goodsAdapter.notifyCacheDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume.
        resumeRefresh();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back presses go only to toastBack.
        toastBack();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initAction.
        ShopCartCache.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    private void refreshOver() {
        // Used after a jump to a menu in the middle of the list, so scrolling up can then fetch
        // the menus above it.
        goodsAdapter.setUpFetchEnable(true);
        goodsAdapter.setUpFetching(false);
        loadMoreView.setLoadMoreStatus(2);
    }

    @Override
    public RelativeLayout getAnimParent() {
        return binding.topContent;
    }

    @Override
    public int[] getAnimEndLocation() {
        // Centres a 35 dp box on the cart icon in window coordinates, minus the status bar height.
        // Example: icon x 100, width 60, 35 dp = 105 px gives 100 + 30 - 52 = 78.
        if (endLoc[0] == 0) {
            int statusHeight = ScreenUtils.getStatusHeight(this);
            int[] location = new int[2];
            binding.shopCartIcon.getLocationInWindow(location);
            endLoc[0] = location[0] + binding.shopCartIcon.getWidth() / 2 - ScreenUtils.dpToPx(35) / 2;
            endLoc[1] = location[1] + binding.shopCartIcon.getHeight() / 2 - ScreenUtils.dpToPx(35) / 2 - statusHeight;
            endLoc[2] = 1;
        }
        return endLoc;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoods(ShopCartUpDate date) {
        if (date.requestGoods) {
            refreshGoodsFlag = true;
        }
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount(true)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStore(DefaultStoreChange change) {
        this.storeMerchant = MerchantCache.getInstance().getDefaultMerchant();
        refreshStoreUI();
        // postEvent 2 is sent by requestStoreInfo itself, so skipping it stops a request loop.
        if (!storeMerchant.isEmptyContent() && change.postEvent != 2) {
            requestStoreInfo(change);
        }
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount(true)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstOrder(FirstOrderEvent event) {
        refreshStoreUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestRefreshStore(StoreRequestRefresh refresh) {
        requestStoreInfo(refresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartRefresh(ShopCartRefreshing refreshing) {
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount()));
        // Without a reason only the cart badge is updated.
        if (refreshing.refreshReason != null) {
            goodsAdapter.notifyDataCountChanged(refreshing.refreshReason);
        }
    }

    private void initAdapter() {
        // Footer marking the end of the list, hidden until onLoadMoreRequested finds no menu
        // below.
        bottomView = getLayoutInflater().inflate(R.layout.item_store_bottom, null, false);
        goodsAdapter.addFooterView(bottomView);
        bottomView.setVisibility(View.GONE);
        goodsAdapter.setOnLoadMoreListener(this, binding.recycler);
        // 0 means load-more fires only when the last item is reached.
        goodsAdapter.setPreLoadNumber(0);

        goodsAdapter.setStartUpFetchPosition(0);
        goodsAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                startUpFetch();
            }
        });
        // Up-fetch stays off until refreshOver turns it on after a jump to a middle menu.
        goodsAdapter.setUpFetchEnable(false);
        loadMoreView = new SimpleLoadMoreView();
        loadMoreView.setLoadMoreStatus(2);
        goodsAdapter.setLoadTopMoreView(loadMoreView);

        // Handler() binds to the looper of the thread that runs initAdapter.
        handler = new Handler();
        // Read after the adapter is built, since the DataServer belongs to it.
        dataServer = goodsAdapter.getDataServer();
    }

    private void startUpFetch() {
        // Marks an up-fetch as running before any branch, so each branch below must end that state
        // or hand it to refreshGoods mode 0.
        goodsAdapter.setUpFetching(true);
        int lastPosition = dataServer.getLastPosition();
        if (lastPosition < 0) {
            goodsAdapter.setUpFetchEnable(false);
            goodsAdapter.setUpFetching(false);
            loadMoreView.setLoadMoreStatus(1);
            return;
        }
        // A cached menu above is shown now if layout allows, and again by the delayed task. That
        // task re-reads getLastPosition and turns up-fetch off once it is negative.
        if (dataServer.hasData(lastPosition)) {
            if (!binding.recycler.isComputingLayout()) {
                dataServer.refreshData(dataServer.getLastPosition());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.recycler.isComputingLayout()) {
                        handler.postDelayed(this, 300);
                    } else {
                        if (dataServer.getLastPosition() < 0) {
                            goodsAdapter.setUpFetchEnable(false);
                            goodsAdapter.setUpFetching(false);
                            loadMoreView.setLoadMoreStatus(1);
                        } else {
                            dataServer.refreshData(dataServer.getLastPosition());
                        }
                    }
                }
            }, 300);
        } else {
            showProgress(null);
            // getSgmfid of the menu at that position is the menu id sent to the server.
            refreshGoods(0, listMenus.getGoodsMenus().get(lastPosition).getSgmfid());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Mirrors startUpFetch at the bottom. With no menu below, load-more ends with true and the
        // end footer is shown; otherwise cached data is shown or fetched with mode 1.
        int nextPosition = dataServer.getNextPosition();
        if (nextPosition < 0) {
            goodsAdapter.loadMoreEnd(true);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            if (dataServer.hasData(nextPosition)) {
                if (!binding.recycler.isComputingLayout()) {
                    dataServer.refreshData(dataServer.getNextPosition());
                }
                // The delayed task re-reads getNextPosition and ends load-more when none is left.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.recycler.isComputingLayout()) {
                            handler.postDelayed(this, 300);
                        } else {
                            if (dataServer.getNextPosition() < 0) {
                                goodsAdapter.loadMoreEnd(true);
                                bottomView.setVisibility(View.VISIBLE);
                            } else {
                                dataServer.refreshData(dataServer.getNextPosition());
                            }
                        }
                    }
                }, 300);
            } else {
                refreshGoods(1, listMenus.getGoodsMenus().get(nextPosition).getSgmfid());
            }
        }
    }

    @Override
    public void refresh() {
        // When the selected menu is already in use, the list only scrolls to the selected first
        // and second menu.
        if (dataServer.getUseDataIndexList().contains(listMenus.getFirstMenuPosition())) {
            goodsAdapter.scrollToSelectId(listMenus.getFirstMenuPosition(), listMenus.getFirstMenuId(), listMenus.getSecondMenuPosition(), listMenus.getSecondMenuId());
        } else {
            int refreshMode;
            // Mode 0 when the selected menu sits right next to the range in use, otherwise 1.
            if (dataServer.getLastPosition() == listMenus.getFirstMenuPosition() || dataServer.getNextPosition() == listMenus.getFirstMenuPosition()) {
                refreshMode = 0;
            } else {
                refreshMode = 1;
            }
            if (dataServer.hasData(listMenus.getFirstMenuPosition())) {
                dataServer.refreshData(listMenus.getFirstMenuPosition());
                // More menus exist below the range in use, so load-more is enabled again.
                if (dataServer.getUseDataIndexList().get(dataServer.getUseDataIndexList().size() - 1) < dataServer.getMenuDataList().size() - 1) {
                    goodsAdapter.setLoadMoreView(new SimpleLoadMoreView());
                    goodsAdapter.setOnLoadMoreListener(StoreMerchantAct.this, binding.recycler);
                    bottomView.setVisibility(View.GONE);
                }
                // Scrolls when the menu is adjacent or the range begins at menu 0; otherwise
                // up-fetch is enabled so menus above can load.
                if (refreshMode == 0 || dataServer.getUseDataIndexList().get(0) == 0) {
                    binding.recycler.scrollToPosition(dataServer.getAdapterDataPosition(listMenus.getFirstMenuPosition()) + goodsAdapter.getHeaderLayoutCount());
                } else {
                    refreshOver();
                }
            } else {
                showProgress(null);
                // refreshMode 1 becomes refreshGoods mode 3, which calls refreshOver; refreshMode
                // 0 becomes mode 2, which scrolls to the menu.
                refreshGoods(refreshMode != 0 ? 3 : 2, listMenus.getFirstMenuId());
            }
        }
    }

    private void initTitle() {
    }
}
