/*
 * Shows the shopping cart as a bottom PopupWindow whose list rows are rebuilt from a ShopCartCache
 * each time it opens. The window and its adapter are created lazily on the first show; after that,
 * refreshUI refills goodsList from the cache, updates the badge, notifies the adapter and resizes
 * the list up to maxHeight. The adapter draws two row layouts. Its add and reduce buttons change
 * counts in the cache, then either patch the clicked row in place or fall back to a full
 * refreshUI. The listener is told about show, dismiss and confirm.
 */
package ehu.helpapp.main.shop.shopcart;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.actgoods.BuyActMode;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.BadgeView;
import ehu.helpapp.views.carouse.CarouseData;
import ehu.helpapp.views.carouse.CarouseDataUtil;

import java.util.ArrayList;

/**
 * 购物车弹出view
 */
public class ShopCartPop {

    private ListView shopCartList;
    private ShopCartAdapter adapter;
    private ShopCartCache shopCartCache;

    private BadgeView popShopMark;

    private ImageView popShopIcon;
    private PopupWindow shopPop;
    private View confirm;
    private View deleteAll;
    private ShopCartContent content;
    /**
     * Flattened rows for the adapter, rebuilt by getShopData on every refresh; the adapter reads
     * this outer list directly, so positions index this list, not the cache.
     */
    private ArrayList<ShopCartGoods> goodsList = new ArrayList<>();

    /**
     * Holds the list height last returned by the height helper during refreshUI.
     */
    private int contentHeight;
    private int screenWidth;
    private int screenHeight;
    /**
     * Height cap for the list: screen height minus 200dp. For example, if 200dp is 600px on a
     * 2000px-tall screen, a longer list is capped at 1400px.
     */
    private int maxHeight;

    private onPopViewChangeListener listener; //底部view出现和消失时的监听回调


    /**
     * Callbacks for the owner: show runs after the window is displayed and refreshed, dismiss runs
     * from the window's dismiss listener, and confirm runs just before the window closes.
     */
    protected interface onPopViewChangeListener {
        void show();           //显示
        void dismiss();        //消失
        void confirm();        //点击确认
    }


    /**
     * Only reads screen metrics; views and adapter are not created until the first show.
     */
    public ShopCartPop(ShopCartContent content, ShopCartCache shopCartCache) {
        this.content = content;
        this.shopCartCache = shopCartCache;
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        maxHeight = screenHeight - ScreenUtils.dpToPx(200);
    }

    /**
     * Swaps the data source only; nothing is redrawn until the next refreshUI.
     */
    public void setShopCartCache(ShopCartCache shopCartCache) {
        this.shopCartCache = shopCartCache;
    }

    /**
     * Requires initPopView to have run, since the badge, adapter and list are created there. Data
     * is rebuilt before notifyDataSetChanged so the adapter sees the new rows, and the height is
     * measured after that.
     */
    private void refreshUI() {
        refreshPopIcon();
        getShopData();
        adapter.notifyDataSetChanged();
        contentHeight = ViewsUtils.setListViewHeightBasedOnChildren(shopCartList, null, maxHeight);
    }

    /**
     * 获取购物车列表数据
     */
    private void getShopData() {
        // Cleared first so repeated refreshes don't append duplicate rows.
        goodsList.clear();
        for (ShopCartGoods goods : shopCartCache.getList()) {
            // A cache entry of type 4 is replaced by the rows from splitSpaceGoods, so one entry
            // can become several list rows; every other entry becomes exactly one row.
            if (goods.getType() == 4) {
                goodsList.addAll(goods.getActGoods().splitSpaceGoods());
            } else goodsList.add(goods);
        }
    }

    /**
     * 刷新购物车弹出view的商品数量
     */
    private void refreshPopIcon() {
        // Skips work when the badge already shows the current total; empty badge text falls
        // through to a full update.
        if (popShopMark.getText().length() != 0 && Integer.parseInt(popShopMark.getText().toString()) == shopCartCache.getTotalCount())
            return;
        // A zero total deselects the icon and hides the badge; any other total selects it and
        // shows the number.
        if (shopCartCache.getTotalCount() == 0) {
            popShopIcon.setSelected(false);
            popShopMark.hide();
        } else {
            popShopIcon.setSelected(true);
            popShopMark.show();
            popShopMark.setText(String.valueOf(shopCartCache.getTotalCount()));
        }
    }

    // 显示弹出view
    protected void show(View view) {
        // Created once and reused on later calls.
        if (shopPop == null)
            initPopView();
        // Anchored at the bottom centre of the window that holds view, then refreshed on every
        // open so the rows match the cache.
        shopPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        refreshUI();
        if (listener != null)
            listener.show();
    }

    protected void setListener(onPopViewChangeListener listener) {
        this.listener = listener;
    }

    private void initPopView() {
        // Inflated with no parent, so the PopupWindow's own MATCH_PARENT by WRAP_CONTENT size
        // governs the root.
        View view = LayoutInflater.from(content.getContext()).inflate(R.layout.item_shopcart_pop, null);
        shopCartList = view.findViewById(R.id.shop_cart_list);
        popShopIcon = view.findViewById(R.id.shop_cart_img);
        deleteAll = view.findViewById(R.id.delete_all);
        confirm = view.findViewById(R.id.confirm);
        popShopMark = new BadgeView(content.getContext(), popShopIcon);
        popShopMark.setBadgePosition(2);
        popShopMark.setTextSize(8);
        popShopMark.setBadgeMargin(0);
        // View.setElevation exists only from API 21, so older platforms keep the badge flat.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            popShopMark.setElevation(ScreenUtils.dpToPx(2));
        }

        // Must follow the findViewById calls, since it attaches listeners to those views and
        // creates the adapter on shopCartList.
        initAction();
        // A tap on the popup's root area, outside any view that consumes its own clicks, closes
        // the window.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopPop.dismiss();
            }
        });

        shopPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable together let the window close on outside
        // taps and the back key; ColorDrawable(0) keeps that background transparent.
        shopPop.setFocusable(true);
        shopPop.setOutsideTouchable(true);
        shopPop.setAnimationStyle(R.style.DefaultBottomPopWindow);
        shopPop.setBackgroundDrawable(new ColorDrawable(0));
        shopPop.update();
        // Every close path, including delete-all, confirm, reduce-to-zero and outside taps,
        // reaches this listener, so the owner gets one dismiss per close.
        shopPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null)
                    listener.dismiss();
            }
        });
    }

    private void initAction() {
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache and closes the window without refreshing the rows; the next
                // show rebuilds them from the cleared cache.
                shopCartCache.clearCurrentCache();
                shopPop.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner receives confirm before dismiss.
                if (listener != null)
                    listener.confirm();
                shopPop.dismiss();
            }
        });
        adapter = new ShopCartAdapter();
        shopCartList.setAdapter(adapter);
    }


    /**
     * holders keeps every holder ever inflated so that refreshHolderCount can update linked rows
     * other than the one clicked.
     */
    private class ShopCartAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<ViewHolder> holders = new ArrayList<>();

        public ShopCartAdapter() {
            this.layoutInflater = LayoutInflater.from(content.getContext());
        }

        @Override
        public int getCount() {
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public ShopCartGoods getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types keep recycled views matched to their layout: type 6 rows use
         * ilist_shopcart_sec and all other rows use item_shopcart_pop_list.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        // 购物车弹出adapter，根据item类型将2种类型区分开(有逻辑关系的item是1类型，普通的item是0类型)
        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType() == 6 ? 1 : 0;
        }

        //返回对应的item布局id
        public int getItemViewId(int position) {
            return getItemViewType(position) != 1 ? R.layout.item_shopcart_pop_list : R.layout.ilist_shopcart_sec;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated against parent without attaching, so the row's XML layout params apply.
                convertView = layoutInflater.inflate(getItemViewId(position), parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                holders.add(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reassigned on every bind because click handlers look up the goods through
            // holder.position, not through a captured item.
            holder.position = position;
            initHolderViews(getItem(position), holder, position);
            // The row's tag is its holder, so this shared listener can resolve a row tap the same
            // way as the add and reduce buttons.
            convertView.setOnClickListener(onItemClickListener);
            return convertView;
        }

        private void initHolderViews(ShopCartGoods goods, ViewHolder holder, int position) {
            // A type 6 row shows the send count of the nearest type 4 row above it, found by
            // scanning backwards. If no such row exists, the count text is not set. Price and
            // buttons are bound only for other rows.
            if (goods.getType() == 6) {
                for (int i = position - 1; i >= 0; i--) {
                    if (getItem(i).getType() == 4) {
                        holder.count.setText(String.valueOf(getBuyActSendCount(getItem(i))));
                        break;
                    }
                }
            } else {
                holder.price.setText(MoneyTextUtil.getMoneyText(goods.getTotalPrice(false), 10, 14));
                holder.lastPrice.setText(MoneyTextUtil.getMoneyText(goods.getFirmTotalPrice(), 10, 12));
                // setFlags replaces the paint flags, leaving strike-through and anti-aliasing on
                // the original price.
                holder.lastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The original price is shown only for favorable goods whose act goods allow it.
                holder.lastPrice.setVisibility(goods.isFavorableGoods() && goods.getActGoods().showOriginalPrice(true) ? View.VISIBLE : View.GONE);
                refreshSpecialHint(goods, holder);
                holder.add.setOnClickListener(onItemClickListener);
                holder.reduce.setOnClickListener(onItemClickListener);
                holder.count.setText(String.valueOf(goods.getCount()));
            }
            holder.name.setText(getNameString(goods));
            refreshTip(holder, goods);
            refreshDivide(goods, holder);
        }

        /**
         * 分割线是否要显示
         *
         * @param goods
         * @param holder
         */
        private void refreshDivide(ShopCartGoods goods, ViewHolder holder) {
            // Type 4 and 6 rows hide their divider when the next row is type 6, so a group reads
            // as one block, and the last row never has one. For example, types [4, 6, 0] give
            // hidden, visible, hidden.
            if (goods.getType() == 4 || goods.getType() == 6) {
                if (holder.position < getCount() - 1 && getItem(holder.position + 1).getType() == 6) {
                    holder.divide.setVisibility(View.GONE);
                } else if (holder.position == getCount() - 1) {
                    holder.divide.setVisibility(View.GONE);
                } else {
                    holder.divide.setVisibility(View.VISIBLE);
                }
            } else if (holder.position == getCount() - 1) {
                holder.divide.setVisibility(View.GONE);
            } else {
                holder.divide.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 返回组装好的商品名称
         *
         * @param goods
         * @return
         */
        private CharSequence getNameString(ShopCartGoods goods) {
            if (goods.getType() != 4) return goods.getSgiName();
            return goods.getActGoods().detailsName();
        }

        /**
         * 刷新商品的标签
         *
         * @param holder
         * @param goods
         */
        private void refreshTip(ViewHolder holder, ShopCartGoods goods) {
            // The tip is visible only for favorable goods that are not type 4, but its text and
            // background are updated whenever data is found, even while hidden.
            CarouseData data = CarouseDataUtil.getDataByGoods(goods, 1);
            if (goods.isFavorableGoods() && goods.getType() != 4)
                holder.tip.setVisibility(View.VISIBLE);
            else
                holder.tip.setVisibility(View.GONE);
            if (data != null) {
                holder.tip.setText(data.tag);
                holder.tip.setBackgroundResource(data.tagBackground);
            }
        }

        /**
         * 刷新提示文字
         *
         * @param goods
         * @param holder
         * @return
         */
        //返回哪里改变了listView的高度(1刷新了, 0没刷新)
        private int refreshSpecialHint(ShopCartGoods goods, ViewHolder holder) {
            // Returns 1 only when the hint's visibility flips, because only that changes the row
            // height; a text change alone returns 0. For example, hint X on a row with the hint
            // hidden sets "( X )", shows it and returns 1.
            String spaceHint = null;
            if (goods.isFavorableGoods() && goods.getType() != 4) {
                spaceHint = goods.getActGoods().popSpaceHint();
            }
            if (TextUtils.isEmpty(spaceHint)) {
                if (holder.specialHint.getVisibility() == View.VISIBLE) {
                    holder.specialHint.setVisibility(View.GONE);
                    return 1;
                }
            } else {
                if (!TextUtils.isEmpty(spaceHint))
                    holder.specialHint.setText("( " + spaceHint + " )");
                if (holder.specialHint.getVisibility() == View.GONE) {
                    holder.specialHint.setVisibility(View.VISIBLE);
                    return 1;
                }
            }
            return 0;
        }


        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // The bounds check guards against a position left over from a longer list after
                // the rows shrank.
                if (holder != null && holder.position < goodsList.size())
                    onItemClick(v, goodsList.get(holder.position), holder, holder.position);
            }
        };

        private void onItemClick(View v, ShopCartGoods goods, ViewHolder holder, int order) {
            switch (v.getId()) {
                case R.id.add:
                    // The add path runs only when the cache accepts the increase. checkNotify may
                    // replace the in-place update with a full refresh; otherwise the row, the list
                    // height (only if the hint toggled), the badge and the linked type 6 rows are
                    // updated.
                    if (shopCartCache.addCount(goods)) {
                        if (checkNotify(goods, 0))
                            return;
                        holder.count.setText(String.valueOf(goods.getCount()));
                        holder.price.setText(MoneyTextUtil.getMoneyText(goods.getTotalPrice(false), 10, 14));
                        holder.lastPrice.setText(MoneyTextUtil.getMoneyText(goods.getFirmTotalPrice(), 10, 12));
                        refreshListViewHeight(refreshSpecialHint(goods, holder));
                        refreshPopIcon();
                        refreshHolderCount(goods);
                    }
                    break;
                case R.id.reduce:
                    shopCartCache.deleteCount(goods);
                    // If the whole cart is now empty, the window simply closes. If only this item
                    // reaches zero, the whole list is rebuilt instead of patching the row.
                    if (shopCartCache.getTotalCount() == 0) {
                        shopPop.dismiss();
                        return;
                    }
                    if (goods.getCount() == 0) {
                        refreshUI();
                        return;
                    }
                    if (checkNotify(goods, 1))
                        return;
                    holder.count.setText(String.valueOf(goods.getCount()));
                    holder.price.setText(MoneyTextUtil.getMoneyText(goods.getTotalPrice(false), 10, 14));
                    holder.lastPrice.setText(MoneyTextUtil.getMoneyText(goods.getFirmTotalPrice(), 10, 12));
                    refreshListViewHeight(refreshSpecialHint(goods, holder));
                    refreshPopIcon();
                    refreshHolderCount(goods);
                    break;
                default:
            }
        }

        /**
         * 如果到达最大上限就提示刷新
         *
         * @param goods
         * @param type
         * @return
         */
        private boolean checkNotify(ShopCartGoods goods, int type) {
            // Only for type 4 goods, whose act goods must be a BuyActMode for these casts, with
            // buy goods present. Adding up to exactly the buy quantity, or reducing to exactly one
            // below it, forces refreshUI and returns true. For example, with quantity 3, 2→3 on
            // add and 3→2 on reduce rebuild the list; other counts patch in place.
            if (type == 0 && goods.getType() == 4 && (((BuyActMode) goods.getActGoods()).hasBuyGoods()) && (goods.getCount() == ((BuyActMode) goods.getActGoods()).getBuyInfoGoods().getQuantity())) {
                refreshUI();
                return true;
            }
            if (type == 1 && goods.getType() == 4 && (((BuyActMode) goods.getActGoods()).hasBuyGoods()) && (goods.getCount() == ((BuyActMode) goods.getActGoods()).getBuyInfoGoods().getQuantity() - 1)) {
                refreshUI();
                return true;
            }
            return false;
        }

        /**
         * 刷新holder数据
         *
         * @param goods
         */
        private void refreshHolderCount(ShopCartGoods goods) {
            // A shop goods id of 0 matches nothing, so the method returns early. Otherwise every
            // tracked holder bound to a type 6 row whose group id equals this id gets this goods'
            // send count.
            if (goods.getShopGoodsId() == 0)
                return;
            for (ViewHolder holder : holders) {
                if (holder.position < getCount() && (getItem(holder.position).getType() == 6) && (goods.getShopGoodsId() == getItem(holder.position).getGroupId()))
                    holder.count.setText(String.valueOf(getBuyActSendCount(goods)));
            }
        }

        /**
         * 操作返回送货多少
         *
         * @param goods
         * @return
         */
        private int getBuyActSendCount(ShopCartGoods goods) {
            // Non-type-4 goods give 0; for type 4 the act goods are cast to BuyActMode.
            return goods.getType() == 4 ? ((BuyActMode) goods.getActGoods()).getBuyActSendCount() : 0;
        }

        private void refreshListViewHeight(int code) {
            // Height is re-measured only when a hint toggled; unlike refreshUI, the result is not
            // stored in contentHeight.
            if (code == 0)
                return;
            ViewsUtils.setListViewHeightBasedOnChildren(shopCartList, null, maxHeight);
        }

        protected class ViewHolder {
            private View content;
            private TextView name;
            private TextView price;
            private TextView lastPrice;
            private ImageView reduce;
            private TextView count;
            private TextView specialHint;
            private ImageView add;
            private TextView tip;
            private View divide;
            private int position;

            public ViewHolder(View view) {
                content = view.findViewById(R.id.content);
                name = view.findViewById(R.id.name);
                price = view.findViewById(R.id.price);
                lastPrice = view.findViewById(R.id.last_price);
                reduce = view.findViewById(R.id.reduce);
                specialHint = view.findViewById(R.id.special_hint);
                count = view.findViewById(R.id.count);
                add = view.findViewById(R.id.add);
                tip = view.findViewById(R.id.tip);
                divide = view.findViewById(R.id.divide);
                // Add and reduce carry their holder as tag when the layout has them, which is how
                // the shared click listener finds the row.
                if (add != null)
                    add.setTag(this);
                if (reduce != null)
                    reduce.setTag(this);
            }
        }
    }
}
