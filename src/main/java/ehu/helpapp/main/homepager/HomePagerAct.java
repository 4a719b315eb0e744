/*
 * Builds the home screen: it gets a location fix, asks the server which community and merchants
 * are nearby, then loads the banner and top-ad data and the promotion goods for the default store
 * into one grid. A pull-to-refresh, the location-change dialog or a returned address calls
 * getHomePagerInfo, which leads through requestNearby to requestSuccess. A DefaultStoreChange
 * event, handled by onRefreshStore, then calls refreshUI, which fires requestHomeOne and
 * requestHomeTwo. refreshComplete waits until both refreshOne and refreshTwo are set before it
 * repaints. homeMultipleList is the adapter's data, and goodsList holds the same goods objects.
 * discountGoodsList buffers extra discount-auction goods, with lastRecordId as the paging cursor.
 * The toolbar fades in as the list scrolls.
 */
package ehu.helpapp.main.homepager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.carecluse.superutil.CacheDoubleUtils;
import com.github.carecluse.superutil.JsonUtils;
import com.github.carecluse.superutil.SPUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActHomepagerBinding;
import com.sollefen.ehu.databinding.ItemHomepagerHeadBinding;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.GlideApp;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.baidulbs.LocationUtil;
import ehu.helpapp.main.HomeTabActivity;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.HomeTopCache;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.homepager.AdsActData;
import ehu.helpapp.main.entry.homepager.GoodsInfo;
import ehu.helpapp.main.entry.homepager.HomeMultiple;
import ehu.helpapp.main.entry.homepager.HomeStartInfo;
import ehu.helpapp.main.entry.homepager.HomeTwo;
import ehu.helpapp.main.entry.homepager.NearbyInfo;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.eventbus.DefaultStoreChange;
import ehu.helpapp.main.eventbus.HomeTabScrollTop;
import ehu.helpapp.main.eventbus.NoticeAction;
import ehu.helpapp.main.eventbus.RequestLocation;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.homepager.ads.AdsGoodsAct;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.homepager.CheckLocationRequest;
import ehu.helpapp.main.request.homepager.GetDiscountGoodsRequest;
import ehu.helpapp.main.request.homepager.GetHomeOneRequest;
import ehu.helpapp.main.request.homepager.GetHomeTwoRequest;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.shop.store.GoodsInfoActivity;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.main.usercenter.ShareGiftAct;
import ehu.helpapp.main.usercenter.home.ChoseAddressAct;
import ehu.helpapp.utils.CopyObjectUtil;
import ehu.helpapp.utils.JumpUtil;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.PopupAdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

/**
 * Activity for the home tab; it also implements AnimParent so that add-to-cart animations can fly
 * into the cart icon in the toolbar.
 */
@ContentView(R.layout.act_homepager)
public class HomePagerAct extends BaseActivity implements View.OnClickListener, AnimParent {

    private static final String TAG = "HomePagerAct";
    private HomePagerApt adapter;
    /**
     * Stored under the key TAG with a default of true. It is cleared and saved once a nearby
     * response has been applied. While it is true, the location listener sends ciid 0, and a
     * located community that differs from the saved one raises the change dialog.
     */
    private boolean isFirstStart = (Boolean) BaseApplication.getInstance().getCacheData(TAG, true);
    /**
     * Footer row that prompts the user to open a store; it is shown only when the default merchant
     * has no content.
     */
    private View emptyFooter;//空视图底部脚布局
    private Dialog locationChangeDialog;

    ActHomepagerBinding binding;
    private ArrayList<AdsActData> adsIcons = new ArrayList<>();

    private SoundPool soundPool;
    private int soundId;
    /**
     * Cached end point of the add-to-cart animation as x, y and a flag; endLoc[0] equal to 0 means
     * it has not been measured yet.
     */
    private int[] endLoc = new int[3];
    /**
     * Window y of the list header, clamped to at most 0. It is 0 when the header sits at rest and
     * grows more negative as the list scrolls up.
     */
    private int listViewTop = 0;
    /**
     * Scroll distance, in negative pixels, at which the toolbar becomes fully opaque; it is
     * computed lazily in refreshTitleBack.
     */
    private int maxScrollHeight = 0;

    ItemHomepagerHeadBinding headBinding;

    @Override
    protected void init() {
        immersionBar.statusBarDarkFont(true, 0.2f).init();
        binding = DataBindingUtil.setContentView(this, R.layout.act_homepager);
        // Three-column grid; each list entry's span out of these 3 comes from the lookup set in
        // initHomeRecycler.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        binding.recycler.setLayoutManager(manager);
        // attachToRoot is false because the adapter adds this view as its header in
        // initHomeRecycler.
        headBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_homepager_head, binding.recycler, false);
        initSound();
        registEvent();
        super.init();
    }

    @Override
    protected void initView() {
        // Shows the cached top icons at once, so the header is filled before any network reply
        // arrives.
        List<HomeStartInfo.HomeIcon> topList = HomeTopCache.getInstance().getList();
        if (topList != null) {
            inflateHeadIcon(topList);
        }
        setupRefreshLayout();
    }


    private void setupRefreshLayout() {
        binding.refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starts the full chain of nearby lookup, store refresh and both home requests;
                // finishRefresh is called later by refreshComplete or by onGrantLocation when
                // permission is denied.
                getHomePagerInfo();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Hides the toolbar as soon as a pull begins, so it does not cover the refresh
                // header.
                if (oldState.equals(RefreshState.None) && newState.equals(RefreshState.PullDownToRefresh)) {
                    hideToolbar(true);
                }

                // Brings the toolbar back only once the layout has returned to None after a
                // cancelled pull or a finished refresh.
                if ((oldState.equals(RefreshState.PullDownCanceled) || oldState.equals(RefreshState.RefreshFinish)) && newState.equals(RefreshState.None)) {
                    hideToolbar(false);
                }
            }

            @Override
            public void onHeaderPulling(@NonNull RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(@NonNull RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(@NonNull RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(@NonNull RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(@NonNull RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterPulling(@NonNull RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(@NonNull RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(@NonNull RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(@NonNull RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(@NonNull RefreshFooter footer, boolean success) {

            }
        });
    }


    /**
     * Slides the title bar and the jbtttt view out (flag true) or back in (flag false), then sets
     * their visibility to match the end of the animation.
     */
    private void hideToolbar(boolean flag) {
        binding.titleLin.startAnimation(flag ? AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top)
                : AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
        binding.jbtttt.startAnimation(flag ? AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top)
                : AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
        binding.titleLin.setVisibility(flag ? View.GONE : View.VISIBLE);
        binding.jbtttt.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initAction() {
        initTitleAddress();
        initTitleAlpha();
        // Must run before initClick: emptyFooter is only created here, and initClick looks up a
        // button inside it.
        initHomeRecycler();
        initRoll();
        // The listener reacts to fixes started by LocationUtil.start(TAG) in onGrantLocation and
        // is unregistered in onDestroy.
        LocationUtil.registerLocationListener(locationListener);
        initClick();
        // Shows the cart count from ShopCartCache right away; the event handlers below keep it
        // current later.
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount()));
        // Registers on the cart cache's own bus, which is separate from the BaseApplication bus
        // that requestSuccess posts to.
        ShopCartCache.getEventBus().register(this);
        registEvent();
    }

    private void initRoll() {
        headBinding.banner.setIndicatorGravity(BannerConfig.RIGHT);
    }

    private void initClick() {
        binding.chat.setOnClickListener(this);
        binding.chatBlack.setOnClickListener(this);
        binding.scan.setOnClickListener(this);
        binding.scanBlack.setOnClickListener(this);
        binding.search.setOnClickListener(this);
        binding.searchBlack.setOnClickListener(this);
        binding.address.setOnClickListener(this);
        // emptyFooter exists here only because initHomeRecycler ran first in initAction.
        emptyFooter.findViewById(R.id.open_store).setOnClickListener(this);
        binding.titleLin.setOnClickListener(this);
        binding.shopCartIcon.setOnClickListener(this);
    }

    private void initTitleAlpha() {
        refreshTitleBack();
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header's window position is read only while it is on screen; once it scrolls
                // away, listViewTop keeps its last value and the toolbar stays at that tint.
                if (headBinding.getRoot().isShown()) {
                    int[] xyPosition = new int[2];
                    headBinding.getRoot().getLocationInWindow(xyPosition);
                    if (listViewTop != xyPosition[1]) {
                        listViewTop = xyPosition[1];
                        // Clamping to 0 keeps a header pulled below its rest position from giving
                        // a negative alpha; it simply counts as fully transparent.
                        listViewTop = Math.min(0, listViewTop);
                        refreshTitleBack();
                    }
                }
            }
        });
    }

    private void refreshTitleBack() {
        // Computed once. With a screen width of 1080 it is (int)(-496.8) = -496; if the width
        // reads as 0, a positive 200dp fallback is used so the division below never divides by
        // zero.
        if (maxScrollHeight == 0) {
            maxScrollHeight = (int) (-ScreenUtils.getScreenWidth() * 0.46);
            maxScrollHeight = maxScrollHeight == 0 ? ScreenUtils.dpToPx(200) : maxScrollHeight;
        }
        // Fraction of the fade distance scrolled. For example, listViewTop -248 over -496 gives
        // 0.5. The value can exceed 1 once the header moves beyond that distance, so the dark
        // icons stay fully opaque.
        float alpha = Math.max(0, Math.abs(1.0f * listViewTop / maxScrollHeight));
        binding.searchBlack.setAlpha(alpha);
        binding.scanBlack.setAlpha(alpha);
        binding.chatBlack.setAlpha(alpha);
        binding.addressTagBlack.setAlpha(alpha);
        binding.homePagerToolbarBottomLine.setAlpha(alpha);
        // Address text goes from white to dark grey as alpha rises: alpha 0.5 gives 255 - 110 =
        // 145, and alpha 1 or more hits the floor of 35.
        int c = Math.max(35, 255 - (int) (220 * alpha));
        binding.address.setTextColor(Color.argb(255, c, c, c));
        // Background alpha on a 0–255 scale, capped because alpha may be above 1; 0.5 gives 127,
        // so the white bar is about half opaque.
        int alphaInt = (int) (alpha * 255);
        alphaInt = alphaInt > 255 ? 255 : alphaInt;
        binding.titleLin.setBackgroundColor(Color.argb(alphaInt, 255, 255, 255));
    }

    private void initHomeRecycler() {
        // This list object is the adapter's backing data. inflatePromotion and
        // updatePromotionByType edit it in place and then notify the adapter.
        homeMultipleList = new ArrayList<>();
        adapter = new HomePagerApt(this, this, homeMultipleList);
        adapter.bindToRecyclerView(binding.recycler);
        adapter.addHeaderView(headBinding.getRoot());
        emptyFooter = LayoutInflater.from(this).inflate(R.layout.item_home_divide, binding.recycler, false);
        adapter.addFooterView(emptyFooter);
        adapter.openLoadAnimation();
        // Each HomeMultiple sets its own width in grid columns, so headers, goods and section
        // bottoms can use different widths.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return homeMultipleList.get(position).getSpanSize();
            }
        });
        binding.recycler.setAdapter(adapter);
    }

    /**
     * Shows the stored popup ad at most once per arming: both the should_show_popup_ad flag and
     * the popup_ad JSON must be present, and the flag is cleared after the dialog appears.
     */
    private void showPopupAd() {
        String popupData = SPUtils.getString("popup_ad");
        boolean shouldShow = SPUtils.getBoolean("should_show_popup_ad", false);
        if (!shouldShow || TextUtils.isEmpty(popupData)) {
            return;
        }
        HomeStartInfo.StartAd data = JsonUtils.parseObject(popupData, HomeStartInfo.StartAd.class);
        if (data == null) {
            return;
        }
        try {
            // Loads the ad image as a bitmap with a 15-second timeout; the dialog is built only
            // when the image is ready, so a failed load shows nothing.
            Glide.with(this)
                    .asBitmap()
                    .apply(new RequestOptions().timeout(15000))
                    .load(data.getPicUrl())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            PopupAdDialog dialog = new PopupAdDialog(HomePagerAct.this, bitmap);
                            dialog.setOnClickImgListener(new PopupAdDialog.OnClickImgListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    // Tapping the image closes the dialog and follows the ad's
                                    // type, target and parameter through JumpUtil.
                                    JumpUtil.INSTANCE.handleJump(HomePagerAct.this,data.getType(),data.getTarget(),data.getTargetParameter());
                                }
                            });
                            dialog.show();
                            SPUtils.put("should_show_popup_ad", false);
                        }
                    });
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    private List<HomeMultiple> homeMultipleList;
    /**
     * Id of the last discount-auction goods received; it is sent as the paging cursor in
     * GetDiscountGoodsRequest.
     */
    private int lastRecordId;

    /**
     * 填充促销数据
     */
    private void inflatePromotion(List<HomeTwo> list) {
        // Rebuilds the list from scratch: both the display list and goodsList are emptied, so no
        // earlier promotion entry survives a reload.
        homeMultipleList.clear();
        goodsList.clear();
        for (int i = 0; i < list.size(); i++) {
            HomeTwo item = list.get(i);
            List<ShopCartGoods> promotionGoods = item.getGoodsInfoResponses();
            // Number of goods shown in this section (0, 3 or 6). For example, 8 goods give 6, 4
            // give 3 and 2 give 0.
            int needCount = computePromotionGoodsSize(promotionGoods);
            // Type 2 is the discount-auction section. Goods beyond the shown count go to
            // discountGoodsList, to be swapped in later by updateDiscountGoods; with 8 goods,
            // indexes 6 and 7 are buffered.
            if (item.getIntType() == 2) {
                //降价拍
                discountGoodsList.clear();
                int newCount = promotionGoods.size();
                for (int j = needCount; j < newCount; j++) {
                    discountGoodsList.add(promotionGoods.get(j));
                }
                if (!promotionGoods.isEmpty()) {
                    // The cursor is the last goods received, buffered or shown, so the next page
                    // starts after everything already held.
                    lastRecordId = promotionGoods.get(promotionGoods.size() - 1).getSgiid();
                }
            }

            if (needCount != 0) {
                // A section gets a HEAD, its goods rows and a BOTTOM only when at least 3 goods
                // exist; with fewer, the whole section is left out. The HEAD stores the section
                // type as its type index, which updatePromotionByType later matches.
                HomeMultiple titleMultiple = new HomeMultiple(HomeMultiple.HEAD, item.getIntType(), item);
                homeMultipleList.add(titleMultiple);
            }
            for (int j = 0; j < needCount; j++) {
                // The object returned by syncGoodsInfo is added to both goodsList and the row, so
                // the two lists share instances; updatePromotionByType depends on this when it
                // removes by identity.
                ShopCartGoods goods = ShopCartCache.getInstance().syncGoodsInfo(promotionGoods.get(j));
                goodsList.add(goods);
                HomeMultiple goodMultiple = new HomeMultiple(HomeMultiple.ITEM, j, goods);
                homeMultipleList.add(goodMultiple);
            }
            if (needCount != 0) {
                homeMultipleList.add(new HomeMultiple(HomeMultiple.BOTTOM, item));
            }
        }
    }

    /**
     * 根据当前传入的集合计算需要加载的数量（0、3或6）
     */
    private int computePromotionGoodsSize(List<ShopCartGoods> list) {
        // Maps a list size to how many goods to show: below 3 gives 0, 3 to 5 gives 3, and 6 or
        // more gives 6. For example, 5 gives 3.
        int size = 0;
        if (list.size() < 3 || list.size() >= 6) {
            if (list.size() >= 6) {
                size = 6;
            } else {
                size = 0;
            }
        } else {
            size = 3;
        }
        return size;
    }

    /**
     * Every goods object currently shown in the list; onResume passes it to
     * ShopCartCache.updateCartGoods.
     */
    private ArrayList<ShopCartGoods> goodsList = new ArrayList<>();

    /**
     * Set once the promotion request finishes, with success or error; refreshComplete waits for it
     * together with refreshOne.
     */
    private boolean refreshTwo = false;
    /**
     * FIFO buffer of discount-auction goods not yet shown; updateDiscountGoods consumes it from
     * the front.
     */
    private List<ShopCartGoods> discountGoodsList = new ArrayList<>();

    /**
     * Fetches the next page of discount goods after lastRecordId. On success it appends them and
     * calls updateDiscountGoods again, which requests once more while fewer than 3 are buffered. A
     * buffer of 1 plus a page of 1 leaves 2, so a further request is sent. The loop ends when an
     * empty page or an error clears refreshView's animation.
     */
    protected void requestDiscountGoods(View refreshView) {
        asyncHttp.addRequest(new GetDiscountGoodsRequest(lastRecordId, (Response.Listener<GoodsInfo>) response -> {
            if (response.data == null || response.data.isEmpty()) {
                ToastUtils.showShortToast("没有更多了");
                cancelDiscountAnimation(refreshView);
                return;
            }
            discountGoodsList.addAll(response.data);
            updateDiscountGoods(refreshView);
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelDiscountAnimation(refreshView);
            }
        }));
    }

    /**
     * refreshView may be null; in that case there is no animation to stop.
     */
    private void cancelDiscountAnimation(View refreshView) {
        if (refreshView != null) {
            refreshView.clearAnimation();
        }
    }

    /**
     * 更新降价拍商品数据
     */
    public void updateDiscountGoods(View refreshView) {
        // Fewer than 3 buffered goods cannot fill a section, so more are fetched first; that
        // request calls back here when it succeeds.
        if (discountGoodsList.size() < 3) {
            requestDiscountGoods(refreshView);
        } else {
            int needCount = computePromotionGoodsSize(discountGoodsList);
            // list is a view over the buffer's front. It must be consumed by updatePromotionByType
            // before the removals below shift those elements. With 7 buffered, needCount is 6 and
            // one goods remains afterwards.
            List<ShopCartGoods> list = discountGoodsList.subList(0, needCount);
            // The section to replace is found from the type of the first goods; all goods in one
            // batch are taken to share that section.
            int type = list.get(0).getType();
            updatePromotionByType(type, list, refreshView);
            //更新recordId
            lastRecordId = discountGoodsList.get(discountGoodsList.size() - 1).getSgiid();
            for (int j = 0; j < needCount; j++) {
                discountGoodsList.remove(0);
            }
        }
    }

    /**
     * Swaps a section's goods in place. It finds the first HEAD whose type index equals type,
     * removes the ITEM rows after it that hold goods of that type, and removes the same objects
     * from goodsList. New rows are then inserted where the old ones began, so the HEAD and BOTTOM
     * rows stay put.
     */
    private void updatePromotionByType(int type, List<ShopCartGoods> list, View refreshView) {
        cancelDiscountAnimation(refreshView);
        //old
        ListIterator<HomeMultiple> single = homeMultipleList.listIterator();
        ListIterator<ShopCartGoods> multiple = goodsList.listIterator();

        List<ShopCartGoods> oldGoods = new ArrayList<>();
        boolean positionTag = true;
        int oldStartIndex = 0;
        while (single.hasNext()) {
            HomeMultiple next = single.next();
            if (next.getItemType() == HomeMultiple.HEAD && next.getTypeIndex() == type && positionTag) {
                // After next() has returned the HEAD, previousIndex() is the HEAD's own index, so
                // adding 1 points at the first goods row of the section.
                oldStartIndex = single.previousIndex() + 1;//存放旧数据开始的位置
                positionTag = false;
                continue;
            }
            // Rows before the matching HEAD are skipped without change.
            if (positionTag) {
                continue;
            }
            if (next.getItemType() == HomeMultiple.ITEM && ((ShopCartGoods) next.getItemInfo()).getType() == type) {
                oldGoods.add((ShopCartGoods) next.getItemInfo());
                single.remove();
            } else {
                // The first row that is not a goods row of this type, normally the section's
                // BOTTOM, ends the scan.
                break;
            }
        }
        //删除商品缓存中的旧数据
        while (!oldGoods.isEmpty() && multiple.hasNext()) {
            ShopCartGoods good = multiple.next();
            if (good != null && good == oldGoods.get(0)) {
                multiple.remove();
                oldGoods.remove(0);
            }
        }
        // New goods are appended to goodsList but inserted at their section's position in the
        // display list, so the two lists may differ in order afterwards.
        int needCount = computePromotionGoodsSize(list);
        for (int i = 0; i < needCount; i++) {
            ShopCartGoods goods = ShopCartCache.getInstance().syncGoodsInfo(list.get(i));
            goodsList.add(goods);
            homeMultipleList.add(oldStartIndex + i, new HomeMultiple(HomeMultiple.ITEM, i, goods));
        }
        adapter.scrollDistance = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
            case R.id.search_black:
                // Search and scan need a default merchant; without one, a toast says the
                // community's service merchant is still being set up.
                if (MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
                    ToastUtils.showShortToast("当前小区服务商家正在开通中，敬请期待");
                } else {
                    startActivity(new Intent(HomePagerAct.this, HomeSearchGoodsActivity.class));
                }
                break;
            case R.id.shopCartIcon:
                startActivity(new Intent(HomePagerAct.this, ShopCartAct.class));
                break;
            case R.id.address:
                // Request code 10 is handled in onActivityResult, which reads a Community from the
                // result.
                startActivityForResult(new Intent(HomePagerAct.this, ChoseAddressAct.class), 10);
                break;
            case R.id.scan:
            case R.id.scan_black:
                if (MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
                    ToastUtils.showShortToast("当前小区服务商家正在开通中，敬请期待");
                } else {
                    startActivity(new Intent(HomePagerAct.this, ScanBuyActivity.class));
                }
                break;
            case R.id.open_store:
                Intent intent = new Intent(this, SimpleTitleWebActivity.class);
                intent.putExtra("url", getString(R.string.open_store_url));
                startActivity(intent);
                break;
        }
    }

    @Override
    public RelativeLayout getAnimParent() {
        return binding.content;
    }


    @Override
    public int[] getAnimEndLocation() {
        // Measured once, on first use, because the icon must already be laid out. Example: an icon
        // at x 900 with width 100, and 35dp as 105px, gives 900 + 50 - 52 = 898. The status bar
        // height is subtracted from y to move from window coordinates into the animation parent's
        // space.
        if (endLoc[0] == 0) {
            int statusHeight = ScreenUtils.getStatusHeight(this);
            int[] location = new int[2];
            binding.shopCartIcon.getLocationInWindow(location);
            endLoc[0] = location[0] + binding.shopCartIcon.getWidth() / 2 - ScreenUtils.dpToPx(35) / 2;
            endLoc[1] = location[1] + binding.shopCartIcon.getHeight() / 2 - ScreenUtils.dpToPx(35) / 2 - statusHeight;
            // Third slot set to 1 after measuring; its meaning lies with the AnimParent caller.
            endLoc[2] = 1;
        }
        return endLoc;
    }




    private OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // position indexes adsIcons, the same list that initRollViews handed to the banner.
            final AdsActData data = adsIcons.get(position);
            Intent intent = null;
            // Frame type 1 opens a web page, or the invite screen when the URL contains the invite
            // page path; type 2 opens the ad goods page with the whole ad; type 3 opens a mini
            // program. Any other type creates no intent and only logs the click.
            if (data.getFrameType() == 1) {
                //普通广告
                if (!TextUtils.isEmpty(data.getAdUrl())&&data.getAdUrl().contains("static/invite/index.html")) {
                    intent = new Intent(HomePagerAct.this, ShareGiftAct.class);
                    intent.putExtra("title", "邀请有礼");
                } else {
                    intent = new Intent(HomePagerAct.this, SimpleTitleWebActivity.class);
                    intent.putExtra("url", data.getAdUrl());
                    intent.putExtra("title", data.getBannerName());
                }
            } else if (data.getFrameType() == 2) {
                intent = new Intent(HomePagerAct.this, AdsGoodsAct.class);
                intent.putExtra("url", data.getPhotoUrl());
                intent.putExtra("data", data);
            }else if (data.getFrameType() == 3){
                // The mini program path needs the WeChat app; if it is missing, a toast asks the
                // user to install it and nothing else happens.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(HomePagerAct.this, "YOUR_WECHAT_APP_ID");
                if (!iwxapi.isWXAppInstalled()){
                    ToastUtils.showShortToast("请先下载使用微信，才能参与该活动！");
                    return;
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                req.path = data.getAdUrl();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                iwxapi.sendReq(req);  //唤醒微信小程序
                // Returns before the analytics event, so type 3 clicks are not counted as
                // banner_in.
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            // Logs the banner's id under the banner_in event for every frame type except 3,
            // including unknown types that open nothing.
            map.put("banner_id", String.valueOf(data.getAiid()));
            MobclickAgent.onEvent(HomePagerAct.this, "banner_in", map);
            if (intent != null) {
                startActivity(intent);
            }

        }
    };

    private void initRollViews() {
        // With no ads the banner is neither set up nor started, and any images it already shows
        // stay.
        if (adsIcons != null && !adsIcons.isEmpty()) {
            headBinding.banner.setImageLoader(new BannerGlideImageLoader());
            headBinding.banner.setImages(adsIcons);
            headBinding.banner.isAutoPlay(true);
            headBinding.banner.setOnBannerListener(onBannerListener);
            headBinding.banner.start();
        }
    }

    class BannerGlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner's image list holds AdsActData objects, so each path is cast back to one
            // to read its photo URL.
            AdsActData data = (AdsActData) path;
            GlideApp.with(context).load(data.getPhotoUrl()).simpleOptions().into(imageView);
        }

    }

    /**
     * Both the cancel button and a back-press cancel reload through getHomePagerInfo. Because
     * isFirstStart is already false by then, that reload sends the saved community's id and does
     * not raise the dialog again.
     */
    private void creatLocaChangeDialog() {
        locationChangeDialog = new Dialog(this, R.style.CommonDialog);
        locationChangeDialog.setContentView(R.layout.dlg_location_change);
        locationChangeDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationChangeDialog.dismiss();
                getHomePagerInfo();
            }
        });
        locationChangeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getHomePagerInfo();

            }
        });
    }

    /**
     * True only after requestSuccess has applied a merchant list; deep-link notice actions wait
     * for it.
     */
    private boolean selectStoreOver = false;

    /**
     * A nearby request is sent only when a live fix exists in this session; the disk-cached
     * location does not count here. Without a fix, the host HomeTabActivity's permission count is
     * reset and it asks again, and its RequestLocation reply arrives in onGrantLocation.
     */
    public void getHomePagerInfo() {
        selectStoreOver = false;
        if (location != null) {
            asyncHttp.addRequest(requestNearby(AddressCache.getInstance().getEntry().getCiid()));
        } else {
            // getParent is cast to HomeTabActivity, so this screen must be embedded in that host.
            HomeTabActivity parent = (HomeTabActivity) getParent();
            parent.requestPermissionCount = 0;//重置权限请求计数后重新请求定位权限
            parent.requestPermission();
        }
    }

    private void requestSuccess(final NearbyInfo response) {
        // The change dialog appears only on a first start, when a community was already saved, the
        // located one differs and has a name. Choosing to relocate calls requestSuccess again with
        // isFirstStart now false, so the new community is applied.
        if (isFirstStart && (AddressCache.getInstance().getEntry().getCiid() != 0)//说明用户有选择过小区，但是地址发生变化，则弹出对话窗
                && response.getCiid() != AddressCache.getInstance().getEntry().getCiid()
                && !TextUtils.isEmpty(response.getCellName())) {//地址发生变化
            isFirstStart = false;
            BaseApplication.getInstance().saveCacheData(TAG, false);
            if (locationChangeDialog == null) {
                creatLocaChangeDialog();
            }
            ((TextView) locationChangeDialog.findViewById(R.id.location_address)).setText(response.getCellName());
            locationChangeDialog.findViewById(R.id.to_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSuccess(response);
                    locationChangeDialog.dismiss();
                }
            });
            dismissProgress();
            locationChangeDialog.show();
            return;
        }

        // A response with ciid 0 leaves the saved address untouched.
        if (response.getCiid() != 0) {//ciid为0时不覆盖已有地址
            Address address = new Address();
            address.setCellName(response.getCellName());
            address.setAddress(response.getAddress());
            address.setCiid(response.getCiid());
            AddressCache.getInstance().setEntry(address);
        }
        isFirstStart = false;
        BaseApplication.getInstance().saveCacheData(TAG, false);
        // Cross-sector merchants are merged only when both lists are present.
        if (response.getCrossSectorMerchantResponses() != null && response.getMerchantResponses() != null) {
            response.getMerchantResponses().addAll(response.getCrossSectorMerchantResponses());
        }
        if (response.getMerchantResponses() != null && !response.getMerchantResponses().isEmpty()) {
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < response.getMerchantResponses().size(); i++) {
                if (response.getMerchantResponses().get(i).getRelationMerchantResponses() != null) {
                    list.addAll(response.getMerchantResponses().get(i).getRelationMerchantResponses());
                }
            }
            // Related merchants are appended after the originals, so index 0 stays the first
            // original merchant and becomes the default store. For example, merchants [A, B] where
            // A relates to C give [A, B, C], with A as default.
            response.getMerchantResponses().addAll(list);//把关联的商家都放在集合，供查询使用
            MerchantCache.getInstance().addToCacheList(response.getMerchantResponses());
            StoreMerchant defaultStore = response.getMerchantResponses().get(0);
            MerchantCache.getInstance().refreshDefaultInfo(defaultStore);
        } else {
            // No merchants clears the cache; refreshUI then sees an empty default merchant and
            // shows the open-store footer.
            MerchantCache.getInstance().setList(null, true);
        }

        BaseApplication.getDefault().post(new DefaultStoreChange(1));//通知默认商家已变更
        selectStoreOver = true;
        // Pending push actions are replayed now, since selectStoreOver is true and doNoticeAction
        // can act on them.
        BaseApplication.getInstance().checkPushAction();//处理待执行的推送action
        initTitleAddress();
    }


    private BDLocation location;//定位

    private BDLocationListener locationListener = new MyLocationListener();

    private Request requestNearby(int ciid) {
        // Longitude comes before latitude in this constructor. Both are sent as 0 when no
        // location, live or cached, is known. Errors only hide the progress indicator.
        return new CheckLocationRequest(getLocation() == null ? 0 : getLocation().getLongitude(), getLocation() == null ? 0 : getLocation().getLatitude(), ciid, response -> requestSuccess(response.data), new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }.setComeLogin(false));
    }

    /**
     * 更新商家ui
     */
    private Request requestHomeOne(final int storeId) {
        // Latitude comes before longitude in this constructor. Success and error both set
        // refreshOne and call refreshComplete, so a failed call still lets the join finish.
        return asyncHttp.addRequest(
                new GetHomeOneRequest(storeId, getLocation() == null ? 0 : getLocation().getLatitude(), getLocation() == null ? 0 : getLocation().getLongitude(), one -> {
                    refreshOne = true;
                    inflateRoll(one.data.getAds());
                    inflateHomeAd(one.data.getHomeAdResponses());
                    refreshComplete();
                }, new CodeErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        refreshOne = true;
                        refreshComplete();
                    }
                }.setComeLogin(false))
        );
    }

    private BDLocation getLocation() {
        // Prefers the live fix from this session, falls back to the location last cached under
        // cache_location, and returns null when neither exists.
        BDLocation cacheLocation = CacheDoubleUtils.getInstance().getParcelable("cache_location", BDLocation.CREATOR);
        if (this.location == null && cacheLocation != null) {
            return cacheLocation;
        }
        if (this.location != null) {
            return this.location;
        }
        return null;
    }

    /**
     * Only the first ad is shown. The click handler reads the list again when tapped, then logs a
     * home_ad event and jumps to the ad's target.
     */
    private void inflateHomeAd(List<HomeStartInfo.HomeIcon> homeAd) {
        if (homeAd != null && !homeAd.isEmpty()) {
            headBinding.ivHomeTopAd.setVisibility(View.VISIBLE);
            HomeStartInfo.HomeIcon homeIcon = homeAd.get(0);
            headBinding.ivHomeTopAd.setImageURI(StringUtil.getNotEmpty(homeIcon.getPicUrl()));
            headBinding.ivHomeTopAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeStartInfo.HomeIcon clickedAd = homeAd.get(0);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("target", clickedAd.getTarget());
                    MobclickAgent.onEvent(HomePagerAct.this, "home_ad", map);
                    JumpUtil.INSTANCE.handleJump(HomePagerAct.this, clickedAd.getType(), clickedAd.getTarget(), clickedAd.getTargetParameter());
                }
            });
        } else {
            headBinding.ivHomeTopAd.setVisibility(View.GONE);
        }

    }

    private void inflateRoll(List<AdsActData> ads) {
        if (ads != null && !ads.isEmpty()) {
            adsIcons.clear();
            adsIcons.addAll(ads);
            initRollViews();
        }
    }

    private boolean refreshOne;

    /**
     * Join point of the two home requests: nothing happens until both flags are set. Both are then
     * cleared together, so the next refresh waits for two new replies before it plays the sound,
     * repaints, ends the pull and tries the popup ad.
     */
    private void refreshComplete() {
        if (refreshOne && refreshTwo) {
            playSound();
            adapter.scrollDistance = 1;
            adapter.notifyDataSetChanged();
            refreshTwo = false;
            refreshOne = false;
            binding.refreshLayout.finishRefresh();
            dismissProgress();
            showPopupAd();
        }
    }

    /**
     * 显示首页顶部图标数据
     */
    private void inflateHeadIcon(List<HomeStartInfo.HomeIcon> list) {
        // Icons fill the header's existing child views in order, and extra icons are ignored; with
        // 10 icons and 8 children, 8 are used. An empty picture URL or target leaves that child's
        // previous image or click handler as it was.
        if (null == list) return;
        headBinding.contentLay.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            if (i == headBinding.contentLay.getChildCount()) break;
            final HomeStartInfo.HomeIcon homeTag = list.get(i);
            SimpleDraweeView scv = ((SimpleDraweeView) headBinding.contentLay.getChildAt(i));
            if (!TextUtils.isEmpty(homeTag.getPicUrl())) {
                scv.setImageURI(homeTag.getPicUrl());
            }
            if (!TextUtils.isEmpty(homeTag.getTarget())) {
                scv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", String.valueOf(homeTag.getType()));
                        map.put("target", homeTag.getTarget());
                        map.put("target_parameter", homeTag.getTargetParameter());
                        MobclickAgent.onEvent(HomePagerAct.this, "home_top_icon", map);
                        JumpUtil.INSTANCE.handleJump(HomePagerAct.this, homeTag.getType(), homeTag.getTarget(), homeTag.getTargetParameter());
                    }
                });
            }
        }
    }


    /**
     * 更新首页促销的商品信息
     */
    protected Request requestHomeTwo(int storeId) {
        // For store id 0 no request is sent and refreshTwo is left unchanged.
        if (storeId == 0) {
            return null;
        }
        return asyncHttp.addRequest(
                new GetHomeTwoRequest(storeId, two -> {
                    refreshTwo = true;
                    inflatePromotion(two.data);
                    refreshComplete();
                }, new CodeErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        refreshTwo = true;
                        refreshComplete();
                    }
                }.setComeLogin(false))
        );
    }


    private void initTitleAddress() {
        // Shows the saved community name, or the default title when none is saved.
        String address = AddressCache.getInstance().getEntry().getCellName();
        if (address == null || address.isEmpty()) {
            binding.address.setText(R.string.homepager_title);
        } else {
            binding.address.setText(address);
        }
    }


    private void initSound() {
        // The builder is used from API 21 on; older devices use the constructor with a pool of 5
        // streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0); //参数一：SoundPool的池子的大小，参数二，声音来源，参数三，声音品质，默认是0
        }
    }

    private void playSound() {
        // Refresh sound is on by default; the REFRESH_SOUND preference can turn it off.
        boolean hasOpen = SPUtils.getBoolean("REFRESH_SOUND", true);
        if (!hasOpen) {
            return;
        }
        // The sample is loaded again on each refresh and played once loading ends, at half volume
        // on both channels, using the id of the latest load.
        soundId = soundPool.load(this, R.raw.refresh, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundId, 0.5f, 0.5f, 0, 0, 1);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStore(DefaultStoreChange event) {
        // Shows progress and reloads both home requests for the newly chosen default store.
        showProgress(null);
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTop(HomeTabScrollTop event) {
        // Scrolls the list by the distance the adapter reports, so the tab can jump back to the
        // top.
        binding.recycler.smoothScrollBy(0, adapter.getScrollYDistance());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoods(ShopCartUpDate event) {
        // Only the promotion goods are requested again, and only when asked for and a default
        // merchant exists; the cart badge is refreshed in every case.
        if (event.requestGoods) {
            if (!MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
                requestHomeTwo(MerchantCache.getInstance().getDefaultStoreId());
            }
        }
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount(true)));//从购物车读取数量
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrantLocation(RequestLocation event) {
        // With permission, a fix is started under TAG and handled by MyLocationListener. Without
        // it, the spinners stop, and a saved community, if any, is still used to find merchants.
        if (event.isGranted()) {
            LocationUtil.start(TAG);
        } else {
            dismissProgress();
            binding.refreshLayout.finishRefresh();
            if (!AddressCache.getInstance().getEntry().isEmpty()) {
                //用户有已选地址时，按该小区请求附近商家
                asyncHttp.addRequest(requestNearby(AddressCache.getInstance().getEntry().getCiid()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartRefresh(ShopCartRefreshing event) {
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount()));//从购物车读取数量
    }

    /**
     * POSTING mode runs this on the thread that posted the notice.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNoticeAction(NoticeAction event) {
        if (!TextUtils.isEmpty(event.getCustom())) {
            doNoticeAction(event.getCustom());
        }
    }

    /**
     * Handles a notice given as JSON with an int type. Type -1 is ignored. Type 41 opens a goods
     * detail page with only the goods id set, but only after store selection finishes; otherwise
     * the action stays pending for checkPushAction to replay. Parse errors are logged and the
     * action is marked done.
     */
    private void doNoticeAction(String data) {
        try {
            JSONObject customData = new JSONObject(data);
            int type = customData.getInt("type");
            if (type == -1) return;
            Intent intent = new Intent();
            switch (type) {
                case 41: {
                    if (selectStoreOver) {
                        //商品详情
                        ShopCartGoods sc = new ShopCartGoods();
                        sc.setSgiid(customData.getInt("targetId"));//仅仅需要传递goodsId
                        intent.putExtra("goods", sc);
                        intent.setClassName(this, GoodsInfoActivity.class.getName());
                        startActivity(intent);
                        BaseApplication.getInstance().pushActionOver();
                    }
                    break;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            MLog.e("Message", "处理消息通知失败：" + e.getMessage());
            BaseApplication.getInstance().pushActionOver();
        }

    }


    /**
     * 刷新ui
     */
    private void refreshUI() {
        // With a default merchant, promotions load and the open-store footer hides. Without one,
        // the list is emptied, the footer shows and refreshTwo is set directly, so the join waits
        // for requestHomeOne alone.
        if (!MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
            requestHomeTwo(MerchantCache.getInstance().getDefaultStoreId());
            emptyFooter.setVisibility(View.GONE);
        } else {
            homeMultipleList.clear();
            emptyFooter.setVisibility(View.VISIBLE);
            adapter.setNewData(homeMultipleList);
            refreshTwo = true;
        }
        // Sent in both cases, so refreshOne is always supplied.
        requestHomeOne(MerchantCache.getInstance().getDefaultStoreId());
        binding.number.setText(String.valueOf(ShopCartCache.getInstance().getTotalCount(true)));//从购物车读取数量
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 returns a Community, copied into an Address. Code 1 returns an Address directly.
        // Either way the list is emptied and the whole home data set is fetched again for the new
        // address.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                Community community = (Community) data.getSerializableExtra("Community");
                if (community != null) {
                    Address address = CopyObjectUtil.copy(Address.class, community);
                    AddressCache.getInstance().setEntry(address);
                }
            }
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getHomePagerInfo();
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Address address = (Address) data.getSerializableExtra("address");
                if (address != null) {
                    AddressCache.getInstance().setEntry(address);
                }
            }
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            getHomePagerInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        headBinding.banner.startAutoPlay();


        // Passes the shown goods to the cart cache so that changes made on other screens are
        // picked up before the repaint below.
        ShopCartCache.getInstance().updateCartGoods(goodsList);
        adapter.scrollDistance = 1;
        adapter.notifyDataSetChanged();
        // Re-reads the header position so the toolbar tint matches the current scroll after
        // returning to this screen.
        if (headBinding.getRoot().isShown()) {
            int[] xyPosition = new int[2];
            headBinding.getRoot().getLocationInWindow(xyPosition);
            listViewTop = xyPosition[1];
            listViewTop = Math.min(0, listViewTop);
            refreshTitleBack();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        headBinding.banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        // Stops a fix still running under TAG, then detaches the listener and the cart bus and
        // releases the sound pool before the base teardown.
        if (LocationUtil.getLocationClient().isStarted()) {
            LocationUtil.stop(TAG);
        }
        LocationUtil.unRegisterLocationListener(locationListener);
        ShopCartCache.getEventBus().unregister(this);
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press goes to the base class's toastBack rather than the default finish.
        toastBack();
    }

    /**
     * 接收百度定位结果，定位成功时缓存位置，随后请求附近商家
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            MLog.i("BDLocation", "LocType：" + location.getLocType());
            // Acts on a result only when LocationUtil.isValueTag accepts this screen's TAG, the
            // tag passed to LocationUtil.start, and then stops that request.
            if (!LocationUtil.isValueTag(TAG)) {
                return;
            }
            LocationUtil.stop(TAG);
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation:// GPS定位结果
                case BDLocation.TypeNetWorkLocation:// 网络定位结果
                case BDLocation.TypeCacheLocation:// 缓存定位结果
                case BDLocation.TypeOffLineLocation:// 离线定位结果
                    // Only successful fix types update the live location and the cache_location
                    // entry that getLocation falls back to.
                    HomePagerAct.this.location = location;//记录用户地址，供其他需要获取用户当前地址时使用
                    CacheDoubleUtils.getInstance().put("cache_location", location);
                    // On first start ciid 0 is sent, so the server picks the community from
                    // coordinates; afterwards the saved community's id is sent.
                    asyncHttp.addRequest(requestNearby(!isFirstStart ? AddressCache.getInstance().getEntry().getCiid() : 0));
                    break;
                default:
                    // A failed fix still requests nearby merchants, using whatever location
                    // getLocation can supply, or 0 and 0 when there is none.
                    asyncHttp.addRequest(requestNearby(!isFirstStart ? AddressCache.getInstance().getEntry().getCiid() : 0));//获取默认地址
                    break;
            }
        }
    }
}
