/*
 * Shows one store's page: a header with the store's details, an activity carousel, a menu list and
 * a three-column goods grid that fills in one first-level menu at a time. initDelivery reads the
 * store from the Intent and builds the menus and cart holder. init binds the views and adapter.
 * initAction then wires clicks and loads store info, then the first goods batch. The grid's
 * DataServer, taken from StoreGoodsAdapter, tracks which menu slots are loaded and which form the
 * visible window. refresh, onLoadMoreRequested and startUpFetch fill that window from cache or
 * through refreshGoods. Static taskFid carries a pending menu selection into the next load.
 */
package ehu.helpapp.main.shop.store.merchant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActFreshStoreBinding;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.OpenShopHours;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.GoodsListMultiple;
import ehu.helpapp.main.entry.user.ChatUser;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.ComeActivityEvent;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.eventbus.StoreRequestRefresh;
import ehu.helpapp.main.homepager.HomeSearchGoodsActivity;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.shop.store.FirstGetGoodsInfoRequest;
import ehu.helpapp.main.request.shop.store.GetGoodsAllResult;
import ehu.helpapp.main.request.shop.store.GetGoodsRequest;
import ehu.helpapp.main.request.shop.store.GetStoreInfoRequest;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.shop.shopcart.ShopCartContent;
import ehu.helpapp.main.shop.shopcart.ShopCartHolder;
import ehu.helpapp.main.shop.store.menu.ListMenus;
import ehu.helpapp.main.shop.store.menu.StoreContent;
import ehu.helpapp.main.shop.store.storeview.TopContentView;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.web.GetUserInfoJsListener;
import ehu.helpapp.views.carouse.CarouseDataUtil;
import ehu.helpapp.views.carouse.CarouseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * Screen for a single merchant's goods, acting as the menu host (StoreContent), the add-to-cart
 * animation parent (AnimParent), the cart popup host (ShopCartContent) and the adapter's load-more
 * callback.
 */
@ContentView(R.layout.act_fresh_store)
public class SingleStoreAct extends BaseActivity implements StoreContent, AnimParent, ShopCartContent,
                                                       BaseQuickAdapter.RequestLoadMoreListener {
    
    /**
     * Request code used when opening the in-store goods search with startActivityForResult.
     */
    private static final int TO_OTHER_TAG = 10;
    
    /**
     * Created by DataBindingUtil in init; every view access in this class goes through it, so
     * nothing here may run before init.
     */
    public ActFreshStoreBinding binding;
    private GridView recyclerMenu;
    
    /**
     * Three columns, but each row's width comes from the item's own getSpanSize in the
     * SpanSizeLookup set in initAdapter.
     */
    private GridLayoutManager manager;
    private List<MerchantGoods> list = new ArrayList<>();
    /**
     * Footer view, kept hidden until no menu remains below the loaded window; it is then shown
     * together with loadMoreEnd.
     */
    private View bottomView;
    private StoreGoodsAdapter goodsAdapter;
    private CarouseListAdapter carouseAdapter;
    /**
     * The adapter's own data server, shared rather than copied. It tracks which menu positions are
     * in the shown window (getUseDataIndexList), which have cached data (hasData), and the
     * neighbours just above (getLastPosition) and below (getNextPosition); a negative neighbour
     * means none.
     */
    private DataServer dataServer;
    /**
     * Loader shown at the top of the list for up-fetch. It is LOADING while up-fetch is armed,
     * FAIL after an empty or failed top load, and DEFAULT once nothing lies above.
     */
    private LoadMoreView loadMoreView;
    /**
     * Plain Handler created in initAdapter on the thread running it; used for the 300 ms retries
     * while the RecyclerView is computing layout.
     */
    private Handler handler;
    /**
     * Backing list handed to StoreGoodsAdapter at construction.
     */
    private ArrayList<GoodsListMultiple> goodsListMultiples = new ArrayList<>();
    /**
     * Cached target point of the add-to-cart animation. Index 0 still at zero means it has not
     * been computed yet; see getAnimEndLocation.
     */
    private int[] endLoc = new int[3];
    /**
     * One-shot flag set when the carousel becomes visible. The carousel's global-layout listener
     * consumes it once the carousel has a nonzero bottom, so the header height is measured after
     * layout.
     */
    private boolean useNewCarouseRefreshTop = false;
    /**
     * Taken from the "show" extra and consumed in the next onResume, which opens the cart popup
     * once.
     */
    private boolean showCartPop = false;
    private StoreMerchant storeMerchant;
    private ShopCartHolder shopCartHolder;
    private ShopCartCache shopCartCache;
    private ListMenus listMenus;
    private ChatUser chatUser;
    private boolean isFirstChange = true;
    
    //菜单资讯  如果存储菜单id>0 则说明有 处理事件
    public static int taskFid = 0;
    /**
     * Both are static, so a menu id stored here survives into a new instance of this screen.
     * taskFid is read by requestStoreInfo to pick the menu and by onResume and firstRefreshGoods
     * to jump to it; firstRefreshGoods zeroes both after its first successful load.
     */
    public static int taskGid = 0;
    private boolean mLoadMoreEndGone = false;
    
    /**
     * Builds the per-store helpers. ListMenus starts with no menus until store info arrives, and a
     * new ShopCartHolder is bound to this store each time, so any previous holder must be
     * unregistered first, as onNewIntent does.
     */
    private void initData(StoreMerchant storeMerchant) {
        this.storeMerchant = storeMerchant;
        shopCartCache = ShopCartCache.getInstance();
        listMenus = new ListMenus(this);
        listMenus.setGoodsMenus(null);
        shopCartHolder = new ShopCartHolder(this, shopCartCache, storeMerchant);
    }
    
    /**
     * The "store" extra may be missing, which leaves storeMerchant null; initAction and
     * refreshStoreUI check for that before use.
     */
    @Override
    protected void initDelivery(Intent intent) {
        storeMerchant = (StoreMerchant) intent.getSerializableExtra("store");
        showCartPop = intent.getBooleanExtra("show", false);
        initData(storeMerchant);
    }
    
    /**
     * The binding is created before initViewsBind and before the base init runs, since both of
     * those read views through it.
     */
    @Override
    protected void init() {
        binding = DataBindingUtil.setContentView(this, R.layout.act_fresh_store);
        initViewsBind();
        registEvent();
        super.init();
    }
    
    /**
     * Switches stores when the activity's held intent has no store, or its store id differs from
     * the current one. In that case the old cart holder is unregistered, state is rebuilt from the
     * new intent, the grid is emptied and initAction reloads store info. For the same store, the
     * new intent's "show" flag forces a full goods reload; otherwise only the cart counts are
     * redrawn from cache.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 变更商店。或者是由购物车进入的
        if (getIntent().getSerializableExtra("store") == null || storeMerchant.getSmiid() != ((StoreMerchant) getIntent
                    ().getSerializableExtra("store")).getSmiid()) {
            shopCartHolder.unRegister();
            initDelivery(intent);
            list.clear();
            isFirstChange = true;
            //重置
            goodsAdapter.setNewData(null);
            initAction();
        } else {
            if (intent.getBooleanExtra("show", false)) {
                firstRefreshGoods();
            } else {
                // Redraws goods from the cart cache only, with no network request.
                goodsAdapter.notifyCacheDataSetChanged();
            }
        }
    }
    
    /**
     * Lets content draw under a transparent status bar with dark status icons; 0.2f is the value
     * ImmersionBar takes for devices that cannot switch icon colour.
     */
    @Override
    protected void initView() {
        immersionBar
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
    
    /**
     * Wires all click and scroll listeners, shows the cart count, then either draws the header
     * directly or requests store info. It is run again by onNewIntent on a store change, so each
     * step here has to be safe to repeat.
     */
    @Override
    protected void initAction() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is blocked with a toast when the default merchant in MerchantCache has
                // empty content; that check looks at MerchantCache, not at this screen's store.
                if (MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
    
                    Toast.makeText(mySelf, "当前小区服务商家正在开通中，敬请期待", Toast.LENGTH_SHORT).show();
                    
                } else {
                    Intent intent = new Intent(SingleStoreAct.this, HomeSearchGoodsActivity.class);
                    // The two extras limit the search screen to this store's goods by its smiid.
                    intent.putExtra("isSingleStore", true);
                    intent.putExtra("storeId", storeMerchant.getSmiid());
                    startActivityForResult(intent, TO_OTHER_TAG);
                }
            }
        });
        binding.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
    
                    Toast.makeText(mySelf, "当前小区服务商家正在开通中，敬请期待", Toast.LENGTH_SHORT).show();
                    
                }
            }
        });
        binding.openStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleStoreAct.this, SimpleTitleWebActivity.class);
                intent.putExtra("url", getString(R.string.open_store_url));
                startActivity(intent);
            }
        });
        binding.unusualTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the abnormal-status tag only hides it; refreshStoreUI shows it again on
                // the next header redraw.
                v.setVisibility(View.GONE);
            }
        });
        binding.backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the window has grown past its first chunk, the top loader is disarmed and
                // the initial data is restored before scrolling. Otherwise a plain scroll to 0
                // suffices. The menu highlight and the recycler's tracked scroll distance are then
                // reset, so the scroll listener measures from the top again.
                if (dataServer.isOutFirstDataLength()) {
                    goodsAdapter.setUpFetchEnable(false);
                    goodsAdapter.setUpFetching(false);
                    loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    dataServer.refreshData();
                }
                binding.recycler.scrollToPosition(0);
                listMenus.refreshFirstMenuShowPosition(0);
                binding.backTop.setVisibility(View.GONE);
                binding.recycler.setScrollDistance(0);
            }
        });
        binding.topContent.setOnVisibleStateChangeListener(new TopContentView.VisibleStateChangeListener() {
            @Override
            public void onVisibleStateChange(int visibleState) {
                // Header states as used here: 0 runs the carousel; 1 stops it; 2 stops it and
                // hides the store-info button. State 2 is the state the store-info button animates
                // to.
                if (visibleState == 0) {
                    binding.carouselList.start();
                    binding.storeInfoWatch.setVisibility(View.VISIBLE);
                } else if (visibleState == 1) {
                    binding.carouselList.stop();
                    binding.storeInfoWatch.setVisibility(View.VISIBLE);
                } else if (visibleState == 2) {
                    binding.carouselList.stop();
                    binding.storeInfoWatch.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.topContent.setOnScrollChange(new TopContentView.ScrollChangeListener() {
            @Override
            public void onScrollChange(int scrollY, int old) {
                // While both the old and new offsets stay above the cover's top edge, the cover
                // and its button stay fully transparent and no fade is computed.
                if (old <= binding.bottomCoverBack.getTop() && scrollY <= binding.bottomCoverBack.getTop()) {
                    binding.bottomCoverBack.setAlpha(0);
                    binding.bottomCoverBtn.setAlpha(0);
                    return;
                }
                // 上滑的时候此时有个距离差，需要计算到距离0后再变化
                int top;
                // Scrolling up measures from the header's margin top, and scrolling down from the
                // previous offset, so the fade starts only after that gap is covered.
                if (scrollY >= old) {
                    // 上滑
                    top = binding.topContent.getMarginTop();
                } else {
                    // 下滑
                    top = old;
                }
                // The fade is 1 minus the remaining distance over the cover height. Example: cover
                // height 100, top 500, scrollY 470 gives comparYn 30 and alpha 1 - 0.3 = 0.7. At
                // comparYn 100 or more, the alpha is left unchanged.
                int comparYn = top - scrollY;
                if (comparYn < binding.bottomCoverBack.getHeight()) {
                    float f = 1 - Math.min(comparYn * 1.0f / binding.bottomCoverBack.getHeight(), 1f);
                    binding.bottomCoverBack.setAlpha(f);
                    binding.bottomCoverBtn.setAlpha(f);
                }
            }
        });
        binding.storeInfoWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.topContent.animToState(2);
            }
        });
        binding.shopCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a switch to tab 3 that carries the cart activity to open. Tab 3 is also
                // the position on which onComeToCart finishes this screen.
                BaseApplication.getDefault().post(new ChangeTabEvent(3,
                                                                     new ComeActivityEvent(ShopCartAct.class)));
            }
        });
        binding.evaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation page URL is the static web root plus a hash route holding this
                // store's smiid. The extra from GetUserInfoJsListener is set to true for that
                // page.
                startActivity(new Intent(SingleStoreAct.this, SimpleTitleWebActivity.class)
                                .putExtra("url", Domain.getWebStatic() + "#/evaluateList?storeFlag=1&isWebTitle=true&smiid=" +
                                        storeMerchant.getSmiid())
                                .putExtra(GetUserInfoJsListener.Companion.getSELF_LISTENER_TYPE(), true));
            }
        });
        // Initial cart badge; the cart subscribers below keep it current afterwards.
        binding.number.setText(String.valueOf(shopCartCache.getTotalCount()));
        
        // A missing or empty store skips the network, and refreshStoreUI returns at once on null.
        // Any other store reloads full info, which in turn loads the goods.
        if (storeMerchant == null || storeMerchant.isEmptyContent()) {
            refreshStoreUI();
        } else {
            requestStoreInfo(null);
        }
        // Guarded because initAction can run more than once, and greenrobot EventBus throws when
        // the same subscriber registers twice.
        if (!ShopCartCache.getEventBus().isRegistered(this)) {
            ShopCartCache.getEventBus().register(this);
        }
        registEvent();
    }
    
    /**
     * Links the header, scroll views and grid to each other, builds the adapter, and installs
     * listeners that keep the menu highlight, the back-to-top button and the header sizes in step
     * with scrolling and layout.
     */
    private void initViewsBind() {
        binding.contentView.bindViews(binding.topContent, binding.backScroll);
        binding.topContent.bindChildViews(null, binding.recycler, binding.secondMenuList);
        manager = new GridLayoutManager(this, 3);
        binding.recycler.setLayoutManager(manager);
        initAdapter();
        // The adapter supplies item heights, so the recycler can report getScrollYDistance, which
        // the listener below relies on.
        binding.recycler.setScrollDistanceModel(goodsAdapter);
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only user scrolls update the menu highlight; during animated jumps the target
                // menu is already selected. refreshDistanceInSelectPosition maps the offset to a
                // triple: index 0 negative means no match, and index 2 is the first-menu id to
                // highlight.
                if (!binding.recycler.isAnimScroll() && !goodsAdapter.getData().isEmpty()) {
                    int top = (-binding.recycler.getScrollYDistance());
                    Integer[ ] position = goodsAdapter.refreshDistanceInSelectPosition(top);
                    if (position[0] >= 0) {
                        // 设置一级菜单ID
                        listMenus.refreshFirstMenuShowFirstId(position[2]);
                    }
                }
                // Integer division compares the scroll with header heights; the +1 avoids dividing
                // by zero before the header is measured. Example: header 499 gives a divisor of
                // 500. A distance of 1400 gives 2 and hides the button inside the first chunk,
                // while 1500 gives 3 and shows it.
                if ((Math.abs(binding.recycler.getScrollYDistance()) / (binding.topContent.getHeight() + 1)) <= 2 &&
                        !dataServer.isOutFirstDataLength()) {
                    binding.backTop.setVisibility(View.GONE);
                } else {
                    binding.backTop.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                
            }
        });
        binding.carouselList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the carousel has been laid out, then gives the header its new lower
                // edge: the carousel top plus its DEFAULT_HEIGHT.
                if (useNewCarouseRefreshTop && binding.carouselList.getBottom() != 0) {
                    useNewCarouseRefreshTop = false;
                    binding.topContent
                            .refresh(binding.carouselList.getTop() + binding.carouselList.DEFAULT_HEIGHT);
                }
            }
        });
        binding.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // On every layout, hands the header the on-screen y of the content view's bottom.
                // Example: top at 72 px and height 1800 px give 1872.
                int[ ] data = new int[2];
                binding.contentView.getLocationOnScreen(data);
                binding.topContent.refreshScreenHeight(data[1] + binding.contentView.getHeight());
            }
        });
    }
    
    /**
     * Configures StoreGoodsAdapter for two-way paging. The bottom load-more calls
     * onLoadMoreRequested, and the top up-fetch calls startUpFetch, with the custom top loader.
     * Both must exist before initViewsBind hands the adapter to the recycler's scroll model.
     */
    private void initAdapter() {
        goodsAdapter = new StoreGoodsAdapter(this, goodsListMultiples, null);
        goodsAdapter.bindToRecyclerView(binding.recycler);
        goodsAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Each data item reports its own span out of the three columns, so rows can mix
                // widths.
                return goodsAdapter.getData().get(position).getSpanSize();
            }
        });
        goodsAdapter.openLoadAnimation();
        // The footer is inflated without a parent and starts hidden; onLoadMoreRequested shows it
        // at the true end.
        bottomView = getLayoutInflater().inflate(R.layout.item_store_bottom, null, false);
        goodsAdapter.addFooterView(bottomView);
        bottomView.setVisibility(View.GONE);
        goodsAdapter.setOnLoadMoreListener(this, binding.recycler);
        // With no pre-load distance and the up-fetch start at position 0, both loaders trigger
        // only at the very ends of the list.
        goodsAdapter.setPreLoadNumber(0);
        goodsAdapter.setStartUpFetchPosition(0);
        // 向上滑动 数据回复
        goodsAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                startUpFetch();
            }
        });
        // Up-fetch starts disarmed, because a fresh list begins at the first menu; refreshOver
        // arms it after a jump past menus that are not loaded.
        goodsAdapter.setUpFetchEnable(false);
        loadMoreView = new SimpleLoadMoreView();
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        goodsAdapter.setLoadTopMoreView(loadMoreView);
        handler = new android.os.Handler();
        // Taken from the adapter so both read and change the same window state.
        dataServer = goodsAdapter.getDataServer();
    }
    
    /**
     * Returns the grid to its first data row, when there is any, and highlights the first menu.
     */
    private void refreshSelectMenu() {
        if (!goodsAdapter.getData().isEmpty()) {
            goodsAdapter.scrollToDataPosition(0);
        }
        listMenus.refreshFirstMenuShowPosition(0);
    }
    
    /**
     * Shows progress and fetches full store info. On success with data, it replaces the store,
     * rebinds the cart holder, resets load-more and footer, clears headers, and rebuilds menus,
     * preselecting taskFid. It then resets the highlight and redraws the header. firstRefreshGoods
     * follows even when data is null; it dismisses the progress. A failure dismisses progress and
     * redraws the header from the store already held.
     */
    private void requestStoreInfo(Object event) {
        showProgress(null);
        asyncHttp.addRequest(new GetStoreInfoRequest(storeMerchant.getSmiid(), new Response.Listener<GetStoreInfoRequest
                .StoreInfoResult>() {
            @Override
            public void onResponse(GetStoreInfoRequest.StoreInfoResult resVoid) {
                if (resVoid.data != null) {
                    storeMerchant = resVoid.data;
                    shopCartHolder.refreshStoreMerchant(storeMerchant);
                    goodsAdapter.setLoadMoreView(new SimpleLoadMoreView());
                    goodsAdapter.setOnLoadMoreListener(SingleStoreAct.this, binding.recycler);
                    bottomView.setVisibility(View.GONE);
                    goodsAdapter.removeAllHeaderView();
                    listMenus.setGoodsMenusByFid(resVoid.data.getMenuFirstResponses(), taskFid);
                    refreshSelectMenu();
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
    
    /**
     * Redraws every header field from storeMerchant. An empty-content store hides the header and
     * scroll area behind the empty-store view. A null store leaves the screen untouched.
     */
    private void refreshStoreUI() {
        if (storeMerchant == null) {
            return;
        }
        if (storeMerchant.isEmptyContent()) {
            binding.topContent.setVisibility(View.INVISIBLE);
            binding.backScroll.setVisibility(View.INVISIBLE);
            binding.emptyStore.setVisibility(View.VISIBLE);
        } else {
            binding.topContent.setVisibility(View.VISIBLE);
            binding.backScroll.setVisibility(View.VISIBLE);
            binding.emptyStore.setVisibility(View.GONE);
        }
        binding.storeName.setText(storeMerchant.getSmiName());
        //头像
        binding.imgStore.setImageURI(Uri.parse(StringUtil.getNotEmpty(storeMerchant.getSmiAvatar())));
        //money1 起送 2 配送
        binding.storeDelivery.setText(getSendText(storeMerchant));
        //配送时间
        binding.sendArriveTime
                .setText(getString(R.string.send_arrival_time).replace("s", StringUtil.getNotEmpty(storeMerchant
                                                                                                           .getSmiShippingTime())));
        // "t" is replaced first with the goods count, then "s" with the sale count. The inserted
        // numbers contain no letters, so the second replace only hits the template's own "s".
        binding.saleNumber
                .setText(getString(R.string.store_info_num_text).replace("t",
                                                                         String.valueOf(storeMerchant.getSmiGoodsCount())).replace("s",
                                                                                                                                   String.valueOf(
                                                                                                                                           storeMerchant
                                                                                                                                                   .getSgoSaleCount())));
        //地址
        binding.address.setText(StringUtil.getNotEmpty(storeMerchant.getSmiAddress()));
        //联系电话
        binding.phone.setText(StringUtil.getNotEmpty(storeMerchant.getSmiPhone()));
        //公告
        binding.notice.setText(StringUtil.getNotEmpty(storeMerchant.getSmiNotice()));
        // The notice row is hidden when the notice is null or empty, though the notice text is
        // still set to a non-null value.
        binding.noticeLayout.setVisibility(TextUtils.isEmpty(storeMerchant.getSmiNotice()) ? View.GONE : View.VISIBLE);
        
        //是否异常
        binding.unusualTag.setVisibility(storeMerchant.getSmiStatus() ? View.VISIBLE : View.GONE);
        //评价
        binding.evaluateIconLayout.setRating(storeMerchant.getStoreScore());
        binding.evaluateNumber.setText(String.valueOf(storeMerchant.getEvaluateCount()));
        //开放时间
        setOpenTime();
        //更新列表
        setCarouseListData();
        setStoreIcons();
    }
    
    /**
     * Fills up to three image slots from the live-action URLs, and sets slots without a URL to
     * INVISIBLE so they keep their space. Example: two URLs show slots 1 and 2 and hide slot 3. A
     * null or empty list returns early and leaves all slots as they were.
     */
    private void setStoreIcons() {
        List<String> urls = storeMerchant.getLiveActionUrlResponses();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            if (urls.size() > i) {
                Uri uri = Uri.parse(urls.get(i));
                if (i == 0) {
                    binding.storeImg01.setVisibility(View.VISIBLE);
                    binding.storeImg01.setImageURI(uri);
                } else if (i == 1) {
                    binding.storeImg02.setVisibility(View.VISIBLE);
                    binding.storeImg02.setImageURI(uri);
                } else if (i == 2) {
                    binding.storeImg03.setVisibility(View.VISIBLE);
                    binding.storeImg03.setImageURI(uri);
                }
            } else if (i == 0) {
                binding.storeImg01.setVisibility(View.INVISIBLE);
            } else if (i == 1) {
                binding.storeImg02.setVisibility(View.INVISIBLE);
            } else if (i == 2) {
                binding.storeImg03.setVisibility(View.INVISIBLE);
            }
        }
        
    }
    
    /**
     * Joins each opening range as start~end, separated by commas. Example: 08:00–12:00 and
     * 14:00–20:00 become "08:00~12:00,14:00~20:00" once the trailing comma is deleted. A null or
     * empty list shows a full-day range.
     */
    private void setOpenTime() {
        List<OpenShopHours> openTimes = storeMerchant.getStoreShopHoursResponses();
        if (openTimes == null || openTimes.isEmpty()) {
            binding.opneTime.setText("00:00~24:00");
        } else {
            StringBuilder builder = new StringBuilder();
            for (OpenShopHours item : openTimes) {
                builder.append(item.getStartTime());
                builder.append('~');
                builder.append(item.getEndTime());
                builder.append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            binding.opneTime.setText(builder);
        }
    }
    
    /**
     * Builds the delivery line: minimum order, " | ", delivery fee and a space. When the
     * free-delivery threshold is nonzero, it appends "| " with that threshold between its two
     * labels. Amounts go through MoneyTextUtil.getNoZeroText.
     */
    private String getSendText(StoreMerchant merchant) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.start_send_up_price)).append(MoneyTextUtil.getNoZeroText(merchant
                                                                                                           .getSmiSendUp
                                                                                                                   ()))
                .append(' ').append('|').append(' ').append(getString(R.string.send_price))
                .append(MoneyTextUtil.getNoZeroText(merchant.getSmiDistribution())).append(' ');
        if (merchant.getSmiWithFree() != 0) {
            builder.append('|').append(' ').append(getString(R.string.fill)).append(MoneyTextUtil
                                                                                            .getNoZeroText(merchant
                                                                                                                   .getSmiWithFree
                                                                                                                           ()))
                    .append(getString(R
                                              .string
                                              .free_send_price));
        }
        return builder.toString();
    }
    
    /**
     * Creates the carousel adapter once, then replaces its items with the store's activities plus
     * a notice entry. Carousel state is turned off while the list unfolds and on again afterwards.
     * An empty carousel is hidden and the header ends at its top; otherwise the one-shot layout
     * flag defers the height update until the carousel is measured.
     */
    private void setCarouseListData() {
        if (carouseAdapter == null) {
            carouseAdapter = new CarouseListAdapter(this);
            binding.carouselList.setAdapter(carouseAdapter);
        }
        ArrayList datas = CarouseDataUtil.getCarouseData(storeMerchant.getStoreActList(), 2);
        datas.add(CarouseDataUtil.getNoticeData(storeMerchant.getSmiNotice(), 2));
        carouseAdapter.setDatas(datas);
        carouseAdapter.setCarouseState(false);
        binding.carouselList.unfoldList();
        carouseAdapter.setCarouseState(true);
        if (carouseAdapter.getCount() == 0) {
            binding.carouselList.setVisibility(View.GONE);
            binding.topContent.refresh(binding.carouselList.getTop());
        } else {
            useNewCarouseRefreshTop = true;
            binding.carouselList.setVisibility(View.VISIBLE);
            binding.carouselList.start();
        }
    }
    
    /**
     * Loads the first goods batch for the current menus. Pending GET_GOODS_LIST requests are
     * cancelled first, so an older reply cannot overwrite this one. The reply seeds the data
     * server with one slot per menu. If a menu was pending in taskFid, refresh jumps to it. Both
     * task ids are then cleared, so the jump happens once. An empty-content store just empties the
     * grid.
     */
    public void firstRefreshGoods() {
        if (storeMerchant.isEmptyContent()) {
            goodsAdapter.setNewData(null);
            dismissProgress();
            return;
        }
        showProgress(null);
        asyncHttp.cancelAll(RequestCode.GET_GOODS_LIST);
        asyncHttp.addRequest(RequestCode.GET_GOODS_LIST,
                             new FirstGetGoodsInfoRequest(storeMerchant
                                                                  .getSmiid(),
                                                          1,
                                                          new Response.Listener<GetGoodsAllResult>() {
                                                              @Override
                                                              public void onResponse(GetGoodsAllResult res) {
                                                                  dismissProgress();
                                                                  dataServer.initMenuDataList(listMenus
                                                                                                      .getGoodsMenus(),
                                                                                              res.data);
                                                                  if (taskFid != 0) {
                                                                      refresh();
                                                                  }
                                                                  taskGid = taskFid = 0;
                                                              }
                                                          },
                                                          new CodeErrorListener(
                                                                  this) {
                                                              @Override
                                                              public void onErrorResponse(VolleyError error) {
                                                                  super.onErrorResponse(error);
                                                                  dismissProgress();
                                                              }
                                                          }));
    }
    
    /**
     * type: 0 顶部上拉加载，1 底部加载更多，2 加载当前菜单并定位，3 加载当前菜单并启用顶部加载
     */
    public void refreshGoods(int type, int fid) {
        // Loads one menu's goods by id and places only the first element of the reply into a slot.
        // Type 0 fills the slot above the window, type 1 the slot below, and types 2 and 3 the
        // selected menu's slot. Unlike firstRefreshGoods, this does not cancel earlier requests.
        if (storeMerchant.isEmptyContent()) {
            goodsAdapter.setNewData(null);
            return;
        }
        asyncHttp.addRequest(RequestCode.GET_GOODS_LIST, new GetGoodsRequest(storeMerchant.getSmiid(), fid, 0, 1,
                                                                             new Response.Listener<GetGoodsAllResult>() {
                                                                                 @Override
                                                                                 public void onResponse(GetGoodsAllResult res) {
                                                                                     if (res.data == null || res.data
                                                                                             .isEmpty()) {
                                                                                         // An empty reply marks the top loader failed and
                                                                                         // redraws item 0 for type 0, or fails load-more for
                                                                                         // type 1; types 2 and 3 only dismiss progress.
                                                                                         if (type == 0) {
                                                                                             goodsAdapter
                                                                                                     .setUpFetching(false);
                                                                                             loadMoreView
                                                                                                     .setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
                                                                                             goodsAdapter
                                                                                                     .notifyItemChanged(0);
                                                                                         } else if (type == 1) {
                                                                                             goodsAdapter
                                                                                                     .loadMoreFail();
                                                                                         }
                                                                                         dismissProgress();
                                                                                         return;
                                                                                     }
                                                                                     if (type == 0) {
                                                                                         int position = dataServer
                                                                                                 .getLastPosition();
                                                                                         // A negative getLastPosition means nothing lies
                                                                                         // above, so the data is dropped, but the top loader
                                                                                         // is still released.
                                                                                         if (position >= 0) {
                                                                                             //重新设置数据到位置内
                                                                                             dataServer
                                                                                                     .setData(position,
                                                                                                              res.data
                                                                                                                      .get
                                                                                                                              (0));
                                                                                         }
                                                                                         goodsAdapter
                                                                                                 .setUpFetching(false);
                                                                                     } else if (type == 1) {
                                                                                         int nextPosition = dataServer
                                                                                                 .getNextPosition();
                                                                                         if (nextPosition >= 0) {
                                                                                             dataServer.setData(
                                                                                                     nextPosition, res
                                                                                                             .data.get
                                                                                                             (0));
                                                                                         }
                                                                                         goodsAdapter
                                                                                                 .loadMoreComplete();
                                                                                     } else {
                                                                                         //重载数据，加载到当前菜单位置
                                                                                         dataServer.setData(listMenus
                                                                                                                    .getFirstMenuPosition(),
                                                                                                            res.data
                                                                                                                    .get(
                                                                                                                            0));
                                                                                         // Type 3 arms up-fetch, since menus above the target
                                                                                         // are not loaded. Type 2 scrolls only when the
                                                                                         // target row is not already bound; adding the header
                                                                                         // count converts a data position into an adapter
                                                                                         // position.
                                                                                         if (type == 3) {
                                                                                             refreshOver();
                                                                                         } else if (binding.recycler
                                                                                                 .findViewHolderForAdapterPosition(
                                                                                                         dataServer
                                                                                                                 .getAdapterDataPosition(
                                                                                                                         listMenus
                                                                                                                                 .getFirstMenuPosition())) ==
                                                                                                 null) {
                                                                                             goodsAdapter
                                                                                                     .scrollToDataPosition(
                                                                                                             dataServer
                                                                                                                     .getAdapterDataPosition(
                                                                                                                             listMenus
                                                                                                                                     .getFirstMenuPosition()) +
                                                                                                                     goodsAdapter
                                                                                                                             .getHeaderLayoutCount());
                                                                                         }
                                                                                         //判断是否是最后一页数据
                                                                                         if (dataServer
                                                                                                 .getUseDataIndexList()
                                                                                                 .get(dataServer
                                                                                                              .getUseDataIndexList()
                                                                                                              .size() - 1) <
                                                                                                 dataServer
                                                                                                         .getMenuDataList()
                                                                                                         .size() - 1) {
                                                                                             if (goodsAdapter
                                                                                                     .getLoadMoreViewCount() ==
                                                                                                     0) {
                                                                                                 goodsAdapter
                                                                                                         .setLoadMoreView(
                                                                                                                 new
                                                                                                                         SimpleLoadMoreView());
                                                                                                 goodsAdapter
                                                                                                         .setOnLoadMoreListener(
                                                                                                                 SingleStoreAct.this,
                                                                                                         binding
                                                                                                                 .recycler);
                                                                                             }
                                                                                             bottomView
                                                                                                     .setVisibility(
                                                                                                             View.GONE);
                                                                                         }
                                                                                     }
                                                                                     dismissProgress();
                                                                                 }
                                                                             },
                                                                             new CodeErrorListener(
                                                                                     this) {
                                                                                 // Failures mirror the empty-reply handling, so the
                                                                                 // loaders never stay spinning.
                                                                                 @Override
                                                                                 public void onErrorResponse(VolleyError error) {
                                                                                     super.onErrorResponse(error);
                                                                                     if (type == 1) {
                                                                                         goodsAdapter
                                                                                                 .loadMoreFail();
                                                                                     } else if (type == 0) {
                                                                                         goodsAdapter
                                                                                                 .setUpFetching(false);
                                                                                         loadMoreView
                                                                                                 .setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
                                                                                         goodsAdapter
                                                                                                 .notifyItemChanged(0);
                                                                                     }
                                                                                     dismissProgress();
                                                                                 }
                                                                             }
                                                                                     .showCodeConstant(false)));
    }
    
    /**
     * A pending taskFid selects that menu. If no goods are loaded yet, the first load consumes it
     * in its reply; otherwise it is cleared here and refresh jumps at once. Without a pending
     * menu, goods are only redrawn from the cart cache. The cart popup requested by the intent
     * opens once.
     */
    @Override
    protected void onResume() {
        if (taskFid != 0) {
            listMenus.setSelectFid(taskFid);
            if (goodsAdapter.getData().isEmpty()) {
                firstRefreshGoods();
            } else {
                taskFid = 0;
                refresh();
            }
            
        } else {
            goodsAdapter.notifyCacheDataSetChanged();
        }
        if (showCartPop) {
            showCartPop = false;
            shopCartHolder.showPop();
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // The holder can still be null when no intent was delivered before destruction.
        if (shopCartHolder != null) {
            shopCartHolder.unRegister();
        }
        ShopCartCache.getEventBus().unregister(this);
        super.onDestroy();
    }
    
    /**
     * Lets the cart and menu helpers look up views in this activity through their interfaces.
     */
    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
    
    @Override
    public void onShopCartDismiss() {
        goodsAdapter.notifyCacheDataSetChanged();
    }
    
    @Override
    public void requestStart() {
        showProgress(null);
    }
    
    @Override
    public void requestOver() {
        dismissProgress();
    }
    
    /**
     * Jumps to the selected menu. If it is in the window, the grid scrolls to its first- and
     * second-level ids. Otherwise, failture is true when the target is neither just above nor just
     * below the window. Cached data rebuilds the window around the target. The grid scrolls there
     * directly when the target is adjacent or the window starts at menu 0; otherwise up-fetch is
     * armed. Without cache, refreshGoods loads it as type 3 when not adjacent, or type 2 when
     * adjacent.
     */
    @Override
    public void refresh() {
        if (dataServer.getUseDataIndexList().contains(listMenus.getFirstMenuPosition())) {
            goodsAdapter.scrollToSelectId(listMenus.getFirstMenuPosition(), listMenus.getFirstMenuId(),
                                          listMenus.getSecondMenuPosition(), listMenus.getSecondMenuId());
        } else {
            boolean failture = !(dataServer.getLastPosition() == listMenus.getFirstMenuPosition() || dataServer
                    .getNextPosition() == listMenus.getFirstMenuPosition());
            if (dataServer.hasData(listMenus.getFirstMenuPosition())) {
                dataServer.refreshData(listMenus.getFirstMenuPosition());
                //判断是否是最后一页数据
                if (dataServer.getUseDataIndexList().get(dataServer.getUseDataIndexList().size() - 1) < dataServer
                        .getMenuDataList().size() - 1) {
                    goodsAdapter.setLoadMoreView(new SimpleLoadMoreView());
                    goodsAdapter.setOnLoadMoreListener(SingleStoreAct.this, binding.recycler);
                    bottomView.setVisibility(View.GONE);
                }
                if (!failture || dataServer.getUseDataIndexList().get(0) == 0) {
                    binding.recycler
                            .scrollToPosition(dataServer.getAdapterDataPosition(listMenus.getFirstMenuPosition()) +
                                                      goodsAdapter
                                                              .getHeaderLayoutCount());
                } else {
                    refreshOver();
                }
            } else {
                showProgress(null);
                int type = failture ? 3 : 2;
                refreshGoods(type, listMenus.getFirstMenuId());
            }
        }
    }
    
    @Override
    public RelativeLayout getAnimParent() {
        return binding.contentView;
    }
    
    /**
     * Computed once and cached. The point centres a 35 dp square on the cart icon, in window
     * coordinates minus the status bar. Example: icon at x 600, width 100, 35 dp = 105 px gives
     * 600 + 50 - 52 = 598.
     */
    @Override
    public int[ ] getAnimEndLocation() {
        if (endLoc[0] == 0) {
            int statusbarHeight = ScreenUtils.getStatusHeight(this);
            int[ ] gl = new int[2];
            binding.shopCartIcon.getLocationInWindow(gl);
            endLoc[0] = gl[0] + binding.shopCartIcon.getWidth() / 2 - ScreenUtils.dpToPx(35) / 2;
            endLoc[1] = gl[1] + binding.shopCartIcon.getHeight() / 2 - ScreenUtils.dpToPx(35) / 2 - statusbarHeight;
            endLoc[2] = 1;
        }
        return endLoc;
    }
    
    /**
     * A change that needs fresh goods reloads the first batch; any other change only redraws from
     * the cache. The badge is updated either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoods(ShopCartUpDate event) {
        if (event.requestGoods) {
            firstRefreshGoods();
        } else {
            goodsAdapter.notifyCacheDataSetChanged();
        }
        binding.number.setText(String.valueOf(shopCartCache.getTotalCount()));
    }
    
    /**
     * Two subscribers take ShopCartRefreshing, so each such event both updates the badge and, when
     * it carries a reason, updates the affected counts via onShopCartRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoods(ShopCartRefreshing event) {
        binding.number.setText(String.valueOf(shopCartCache.getTotalCount()));
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstOrder(FirstOrderEvent event) {
        refreshStoreUI();
    }
    
    /**
     * Remembers the menu in view before reloading store info. requestStoreInfo preselects it, and
     * the reply of firstRefreshGoods jumps back to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestRefreshStore(StoreRequestRefresh event) {
        taskFid = listMenus.getFirstMenuId();
        requestStoreInfo(event);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartRefresh(ShopCartRefreshing event) {
        if (event.refreshReason != null) {
            goodsAdapter.notifyDataCountChanged(event.refreshReason);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComeToCart(ChangeTabEvent event) {
        // Position 3 is the cart tab that the cart icon switches to, so this screen closes when
        // that tab is chosen.
        if (event.position == 3) {
            finish();
        }
    }
    
    /**
     * Extends the window downward. With no menu below, loading ends and the footer shows. A cached
     * next menu is appended at once unless layout is being computed; after 300 ms, retried every
     * 300 ms while layout is computed, the next menu is appended, or loading ends. Otherwise the
     * menu's goods are requested as type 1.
     */
    @Override
    public void onLoadMoreRequested() {
        int nextPosition = dataServer.getNextPosition();
        if (nextPosition < 0) {
            goodsAdapter.loadMoreEnd(true);
            bottomView.setVisibility(View.VISIBLE);
            return;
        }
        if (dataServer.hasData(nextPosition)) {
            if (!binding.recycler.isComputingLayout()) {
                dataServer.refreshData(dataServer.getNextPosition());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.recycler.isComputingLayout()) {
                        handler.postDelayed(this, 300);
                        return;
                    }
                    if (dataServer.getNextPosition() < 0) {
                        goodsAdapter.loadMoreEnd(true);
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        dataServer.refreshData(dataServer.getNextPosition());
                    }
                }
            }, 300);
        } else {
            refreshGoods(1,
                         listMenus.getGoodsMenus().get(nextPosition).getSgmfid());
        }
    }
    
    /**
     * Mirror of onLoadMoreRequested for the top: it extends the window upward through
     * getLastPosition. When nothing lies above, up-fetch is disarmed and the loader resets to
     * DEFAULT. A menu without cache is requested as type 0 with progress shown.
     */
    private void startUpFetch() {
        //启用下拉刷新
        goodsAdapter.setUpFetching(true);
        
        int nextPosition = dataServer.getLastPosition();
        if (nextPosition < 0) {
            goodsAdapter.setUpFetchEnable(false);
            goodsAdapter.setUpFetching(false);
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            return;
        }
        if (dataServer.hasData(nextPosition)) {
            //判断列表是否正在计算布局
            if (!binding.recycler.isComputingLayout()) {
                dataServer.refreshData(dataServer.getLastPosition());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.recycler.isComputingLayout()) {
                        handler.postDelayed(this, 300);
                        return;
                    }
                    if (dataServer.getLastPosition() < 0) {
                        goodsAdapter.setUpFetchEnable(false);
                        goodsAdapter.setUpFetching(false);
                        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    } else {
                        dataServer.refreshData(dataServer.getLastPosition());
                    }
                }
            }, 300);
        } else {
            showProgress(null);
            refreshGoods(0, listMenus.getGoodsMenus().get(nextPosition).getSgmfid());
        }
    }
    
    /**
     * Arms the top loader after jumping into the middle of the menus, so scrolling up can fill in
     * the menus that are not loaded.
     */
    private void refreshOver() {
        //启用下拉刷新
        goodsAdapter.setUpFetchEnable(true);
        goodsAdapter.setUpFetching(false);
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
