/*
 * Binds shopping-cart goods into BaseQuickAdapter rows and handles clicks on them. Every
 * screen-specific choice comes from the GoodsSetContent given at construction: adapter, recycler
 * view, context, tag visibility, price override and animation target. setGoodsItem fills the fixed
 * parts of a row and then calls refreshGoodsInfo, which the click listeners also call after a
 * count change so only that row is redrawn. The add and reduce buttons change the count through
 * the cart cache, either the one passed in or the ShopCartCache singleton. Clicks on the icon or
 * name, and row clicks on the cart and scan screens, open GoodsInfoActivity with the goods as the
 * "goods" extra.
 */
package ehu.helpapp.main.shop.storeadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.biz.actgoods.BuyActMode;
import ehu.helpapp.main.homepager.HomePagerAct;
import ehu.helpapp.main.homepager.ScanBuyActivity;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.shop.store.GoodsInfoActivity;
import ehu.helpapp.main.shop.store.merchant.SingleStoreAct;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.bezier.BezierAnimAction;
import ehu.helpapp.views.carouse.CarouseData;
import ehu.helpapp.views.carouse.CarouseDataUtil;

import java.util.HashMap;

/***
 * 关于商品的一些公共内容设置
 */

public class GoodsInfoSet {

    /**
     * 被点击的位置
     */
    public int clickItemPosition = 0;
    /**
     * Optional cart cache; when it is null, getShopCartCache falls back to the ShopCartCache
     * singleton.
     */
    public ShopCartCache shopCartCache;

    /**
     * Source of all per-screen settings; it also supplies the adapter below, so getQuickAdapter
     * must already return it when this object is built.
     */
    private GoodsSetContent content;
    private BaseQuickAdapter adapter;

    public GoodsInfoSet(GoodsSetContent content) {
        this.content = content;
        this.adapter = content.getQuickAdapter();
    }

    /**
     * Use this form when the screen keeps its own cart cache instead of the shared singleton.
     */
    public GoodsInfoSet(GoodsSetContent content, ShopCartCache cartCache) {
        this.content = content;
        this.adapter = content.getQuickAdapter();
        this.shopCartCache = cartCache;
    }

    public ShopCartCache getShopCartCache() {
        return shopCartCache == null ? ShopCartCache.getInstance() : shopCartCache;
    }

    /**
     * 绑定商品的修改具体方法
     */
    public void setGoodsItem(BaseViewHolder helper, ShopCartGoods goods) {

        // The goods goes through the cart cache before anything is drawn, so the count shown below
        // is read only after that call.
        getShopCartCache().updateCartGoods(goods);
        // childListener handles clicks on these four ids: add, reduce, icon and name.
        helper.addOnClickListener(R.id.add);
        helper.addOnClickListener(R.id.good_reduce);
        helper.addOnClickListener(R.id.icon);
        helper.addOnClickListener(R.id.name);

        //加载图片
        ((SimpleDraweeView) helper.getView(R.id.icon)).setImageURI(Uri.parse(StringUtil.getNotEmpty(goods.getSgiIcon())), "goods");
        // The raw icon address is also kept as a tag under R.id.img_url on the icon view.
        helper.getView(R.id.icon).setTag(R.id.img_url, StringUtil.getNotEmpty(goods.getSgiIcon()));

        //设置原价的样式
        ((TextView) helper.getView(R.id.goods_price_old)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The strike-through is set on the line above, which replaces every other paint flag with
        // strike-through plus anti-aliasing; whether the old price is visible is decided in
        // refreshGoodsInfo.
        MoneyTextUtil.setMoneyText(goods.getSmgPrice(), (TextView) helper.getView(R.id.goods_price_old));

        // Everything that depends on count, activity or store state is left to refreshGoodsInfo,
        // so click handlers can redo that part alone.
        refreshGoodsInfo(helper, goods);

    }

    /**
     * 刷新商品界面（商品数据改变之后使用）
     */
    public void refreshGoodsInfo(BaseViewHolder helper, ShopCartGoods goods) {

        //活动相关内容
        if (content.showActTag(goods) && goods.isFavorableGoods()) {
            // The act tag and prefixed name appear only when the screen allows tags, the goods is
            // favorable and carousel data exists for it; in every other case the tag is hidden and
            // the plain name is shown.
            CarouseData carouseData = CarouseDataUtil.getDataByGoods(goods, 3);
            if (carouseData != null) {
                helper.setText(R.id.act_tag, carouseData.tag);
                helper.setBackgroundRes(R.id.act_tag, carouseData.tagBackground);
                helper.setVisible(R.id.act_tag, true);
                helper.setText(R.id.name, getForActGoodsName(helper, carouseData.tag, goods.getSgiName()));
            } else {
                // Some row layouts may lack act_tag, so the view is checked before hiding it.
                if (helper.getView(R.id.act_tag) != null) {
                    helper.setVisible(R.id.act_tag, false);
                }
                helper.setText(R.id.name, goods.getSgiName());
            }
        } else {
            if (helper.getView(R.id.act_tag) != null) {
                helper.setVisible(R.id.act_tag, false);
            }
            helper.setText(R.id.name, goods.getSgiName());
        }
        //活动浮动界面
        refreshActHint(helper, goods);
        //价格
        MoneyTextUtil.setMoneyText(getGoodsShowPrice(goods), (TextView) helper.getView(R.id.price));
        //原价显示
        helper.setVisible(R.id.goods_price_old, content.showOldPrice(goods));

        // The add button's image switches between two drawables depending on whether the count is
        // zero.
        helper.setImageResource(R.id.add
                , goods.getCount() == 0 ? R.drawable.jia1 : R.drawable.jia2);
        helper.setText(R.id.good_num, String.valueOf(goods.getCount() + ""));
        //根据是否打烊，控制购物数量
        boolean goodsStoreOpen = isGoodsStoreOpen(goods.smiid);
        // In a closed store the count and reduce button are hidden even with items in the cart,
        // and the add button turns INVISIBLE rather than GONE, so it keeps its space in the row.
        helper.setVisible(R.id.good_num, goodsStoreOpen && goods.getCount() > 0);
        helper.setVisible(R.id.good_reduce, goodsStoreOpen && goods.getCount() > 0);
        helper.getView(R.id.add).setVisibility(goodsStoreOpen ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Method
     * <p>Description: 判断商品所属门店是否为开店状态 </p>
     *
     * @param storeId 商品所属id
     * @return true 开店，false 打烊
     */
    private boolean isGoodsStoreOpen(int storeId) {
        // A status flag of true counts as closed. If the default merchant is flagged, or is the
        // store asked for, its flag decides, so a flagged default merchant makes every store read
        // as closed. Otherwise the cached merchant list is searched by id, and an id not found
        // there counts as closed.
        StoreMerchant storeMerchant = MerchantCache.getInstance().getDefaultMerchant();
        if (storeMerchant.getSmiStatus() || storeMerchant.getSmiid() == storeId) {
            return !storeMerchant.getSmiStatus();
        }
        for (StoreMerchant merchant : MerchantCache.getInstance().getList()) {
            if (merchant.getSmiid() == storeId) {
                return !merchant.getSmiStatus();
            }
        }
        return false;
    }

    private void refreshActHint(BaseViewHolder helper, ShopCartGoods goods) {
        // Rows without an act_hint view skip all hint handling, including the bottom hint.
        TextView actHint = helper.getView(R.id.act_hint);
        if (actHint == null) {
            return;
        }
        String popUpHint = null;
        // Type 0 is never asked for a hint, so popUpHint stays null and the bottom hint below also
        // stays off.
        if (goods.getType() == 0) {
            actHint.setVisibility(View.GONE);
        } else {
            popUpHint = goods.getActGoods().popSpaceHint();
            if (TextUtils.isEmpty(popUpHint)) {
                actHint.setVisibility(View.GONE);
            } else {
                actHint.setVisibility(View.VISIBLE);
                actHint.setText(popUpHint);
            }
        }
        //满足条件时，显示下方提示界面
        if (popUpHint != null && goods.getType() == 4
                && helper.getView(R.id.act_hint_bottom) != null
                && !((BuyActMode) goods.getActGoods()).isSendSameGoods()) {
            // For type 4, when a hint exists and isSendSameGoods is false, the text moves from the
            // overlay to act_hint_bottom and the overlay is hidden; type 4 goods must carry a
            // BuyActMode for the cast in the condition.
            helper.setText(R.id.act_hint_bottom, popUpHint);
            helper.setVisible(R.id.act_hint_bottom, true);
            actHint.setVisibility(View.GONE);
        } else if (helper.getView(R.id.act_hint_bottom) != null) {
            // Every other case passes false to setGone for the bottom hint, when that view exists.
            helper.setGone(R.id.act_hint_bottom, false);
        }

    }

    /**
     * 商品名称字体前加入活动视图
     */
    private CharSequence getForActGoodsName(BaseViewHolder helper, String actName, String goodsName) {

        // Example: a two-character tag and name N give tag + two spaces + N, and the size span
        // covers only indexes 0 to 2, so the name keeps the name view's own size.
        SpannableString spannableString = new SpannableString(actName + "  " + goodsName);
        // An empty tag gets no span, and the text starts with the two spaces.
        if (actName.length() == 0) return spannableString;
        // getTextSize returns pixels and AbsoluteSizeSpan(int) takes pixels, so the tag part
        // matches the act_tag view's text size.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) ((TextView) helper.getView(R.id.act_tag)).getTextSize());
        spannableString.setSpan(span, 0, actName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private double getGoodsShowPrice(ShopCartGoods goods) {
        // Any positive price from the screen wins; 0 or less falls through to the goods itself.
        // With SimpleGoodsSetContent, which returns 0, a type 8 goods shows getSmgPrice and a type
        // 1 goods shows getUnitPrice.
        double price = content.getGoodsPrice(goods);
        if (price > 0) {
            return price;
        }

        switch (goods.getType()) {
            case 2:
            case 8:
                //价格为原价
                return goods.getSmgPrice();
            default:
                return goods.getUnitPrice();
        }
    }

    /**
     * 商品详情点击事件
     */
    private void clickEventDetail(ShopCartGoods goods) {

        // Sends an analytics event with the act type and goods id; the event name depends on which
        // activity hosts the list, and other hosts send nothing.
        HashMap<String, String> clickHashMap = new HashMap<String, String>();
        clickHashMap.put("act_type", String.valueOf(goods.getType()));
        clickHashMap.put("goods_id", String.valueOf(goods.getSgiid()));

        if (content.getContext() instanceof HomePagerAct) {
            MobclickAgent.onEvent(content.getContext(), "home_act_detail", clickHashMap);
        } else if (content.getContext() instanceof StoreMerchantAct
                || content.getContext() instanceof SingleStoreAct) {
            MobclickAgent.onEvent(content.getContext(), "store_goods_detail", clickHashMap);
        }
    }

    /**
     * 加入购物车 点击事件
     */
    private void clickEventAdd(ShopCartGoods goods) {

        // Same map as the detail event; hosts other than the home, store and cart screens send
        // nothing.
        HashMap<String, String> clickHashMap = new HashMap<String, String>();
        clickHashMap.put("act_type", String.valueOf(goods.getType()));
        clickHashMap.put("goods_id", String.valueOf(goods.getSgiid()));

        if (content.getContext() instanceof HomePagerAct) {
            MobclickAgent.onEvent(content.getContext(), "home_act_buy", clickHashMap);
        } else if (content.getContext() instanceof StoreMerchantAct
                || content.getContext() instanceof SingleStoreAct) {
            MobclickAgent.onEvent(content.getContext(), "store_buy", clickHashMap);
        } else if (content.getContext() instanceof ShopCartAct) {
            MobclickAgent.onEvent(content.getContext(), "cart_buy", clickHashMap);
        }
    }

    /**
     * 商品操作监听
     */
    public BaseQuickAdapter.OnItemChildClickListener childListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Recorded before the switch for every child click, including ids that have no case.
            clickItemPosition = position;
            switch (view.getId()) {
                case R.id.good_reduce:
                    // isShown filters out taps on a button that is hidden for a closed store or a
                    // zero count.
                    if (view.isShown()) {
                        final ShopCartGoods goods = content.getItemGoods(position);
                        if (goods == null) return;
                        // The row count is compared around deleteCount: if it changed, the whole
                        // list is redrawn, otherwise only the clicked row is refreshed.
                        int oldNum = adapter.getData().size();
                        getShopCartCache().deleteCount(goods);
                        int newNum = adapter.getData().size();
                        if (oldNum == newNum) {
                            BaseViewHolder holder = findViewHolderForClickPosition(position);
                            refreshGoodsInfo(holder, goods);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.add:
                    if (view.isShown()) {
                        final ShopCartGoods goods = content.getItemGoods(position);
                        if (goods == null) return;
                        // If the cart refuses the add, nothing else happens: no analytics,
                        // animation or redraw.
                        if (!getShopCartCache().add(goods)) return;
                        clickEventAdd(goods);
                        // The animation starts from the row's icon before the row redraws with the
                        // new count.
                        BaseViewHolder holder = findViewHolderForClickPosition(position);
                        bindBezierAnimation((ImageView) holder.getView(R.id.icon));
                        refreshGoodsInfo(holder, goods);
                    }
                    break;
                case R.id.icon: //点击详情
                case R.id.name:
                    final ShopCartGoods shopCartGoods = content.getItemGoods(position);
                    if (shopCartGoods != null) {
                        clickEventDetail(shopCartGoods);
                        // Opens the detail screen with the goods in the "goods" extra, after
                        // logging the detail event.
                        Intent intent = new Intent(content.getContext(), GoodsInfoActivity.class);
                        intent.putExtra("goods", shopCartGoods);
                        content.getContext().startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 商品点击事件监听
     */
    public BaseQuickAdapter.OnItemClickListener itemListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Whole-row clicks open details only on the cart and scan screens, using request code
            // 10 so the activity gets a result back; the context must be an Activity there.
            if (content.getContext() instanceof ShopCartAct
                    || content.getContext() instanceof ScanBuyActivity) {
                final ShopCartGoods goods = content.getItemGoods(position);
                if (goods != null) {
                    Intent intent = new Intent(content.getContext(), GoodsInfoActivity.class);
                    intent.putExtra("goods", goods);
                    ((Activity) content.getContext()).startActivityForResult(intent, 10);
                }
            }

        }
    };

    /**
     * 根据position返回ItemViewHolder
     */
    public BaseViewHolder findViewHolderForClickPosition(int position) {
        // Click positions count data items only, so the header count is added to get the layout
        // position; for example, position 2 with one header looks up layout position 3.
        return (BaseViewHolder) content.getContentRecyclerView().findViewHolderForLayoutPosition(position + adapter.getHeaderLayoutCount());
    }

    /**
     * 加入贝塞尔动画
     */
    public void bindBezierAnimation(ImageView imageView) {

        // Needs an end location of at least three ints; the whole array and its third element are
        // passed to the animation. A shorter or null array means no animation runs.
        if (!(content.getEndLocation() != null && content.getEndLocation().length >= 3)) {
            return;
        }
        BezierAnimAction animaion = new BezierAnimAction(imageView, content.getEndLocation(), content.getEndLocation()[2], content.getAnimParent());
        animaion.start();
    }

}
