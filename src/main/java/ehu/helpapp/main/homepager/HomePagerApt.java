/*
 * Feeds a RecyclerView from a list of HomeMultiple entries with four row kinds: section headers,
 * goods cells, section footers with a "more" button, and store rows. Goods cells hand binding and
 * clicks to GoodsInfoSet through the anonymous SimpleGoodsSetContent, which gives it this adapter,
 * its RecyclerView, item lookups and the animation target from AnimParent. Store rows go to
 * AdapterDataSet through a StoreHolder cached on each item view. Header refreshes and timer expiry
 * call back into HomePagerAct, so the context must be that activity. After binding, a scroll
 * listener keeps an estimated scroll offset and posts HomeTabIconRefresh on the application event
 * bus when it crosses one screen height.
 */
package ehu.helpapp.main.homepager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.carecluse.superutil.ConvertUtils;
import com.sollefen.ehu.R;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.homepager.HomeMultiple;
import ehu.helpapp.main.entry.homepager.HomeTwo;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.HomeTabIconRefresh;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.main.shop.storeadapter.AdapterDataSet;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.main.shop.storeadapter.GoodsInfoSet;
import ehu.helpapp.main.shop.storeadapter.SimpleGoodsSetContent;
import ehu.helpapp.main.shop.storeadapter.StoreHolder;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomePagerApt extends BaseMultiItemQuickAdapter<HomeMultiple, BaseViewHolder> {

    /**
     * Header background shapes looked up by index; entries 4 to 6 and 7 to 8 repeat one drawable,
     * so those indices render alike.
     */
    public static final int[] HEAD_BACKGROUND = new int[]{
            R.drawable.sp_home_type_0,
            R.drawable.sp_home_type_1,
            R.drawable.sp_home_type_2,
            R.drawable.sp_home_type_3,
            R.drawable.sp_home_type_4,
            R.drawable.sp_home_type_4,
            R.drawable.sp_home_type_4,
            R.drawable.sp_home_type_7,
            R.drawable.sp_home_type_7,
            R.drawable.sp_home_type_9,
    };

    /**
     * Supplies the end location and parent layout that GoodsInfoSet needs for its animation.
     */
    private AnimParent animParent;

    private GoodsInfoSet goodsInfoSet;
    private AdapterDataSet adapterDataSet;
    //是否默认首页图标
    private boolean isHomeTabIconDefault = true;

    /**
     * Holds minus the vertical scroll offset, so it is zero at the top and grows more negative as
     * the list scrolls down; it is only rebuilt from the layout when it drifts above zero.
     */
    public int scrollDistance;

    /**
     * Countdown digit views; they are set to null when their header is no longer shown, which
     * stops timerRun at its null check.
     */
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    private Handler timeHandler;
    /**
     * Absolute deadline in epoch milliseconds that the countdown runs toward.
     */
    private long time;

    /**
     * Bridge that lets GoodsInfoSet read goods, the list and the animation target from this
     * adapter without holding a reference to it.
     */
    private SimpleGoodsSetContent setContent = new SimpleGoodsSetContent() {
        @Override
        public BaseQuickAdapter getQuickAdapter() {
            return HomePagerApt.this;
        }

        @Override
        public RecyclerView getContentRecyclerView() {
            return HomePagerApt.this.getRecyclerView();
        }

        @Override
        public ShopCartGoods getItemGoods(int position) {
            return HomePagerApt.this.getItemGoods(position);
        }

        @Override
        public int[] getEndLocation() {
            return animParent.getAnimEndLocation();
        }

        @Override
        public RelativeLayout getAnimParent() {
            return animParent.getAnimParent();
        }

        @Override
        public boolean showActTag() {
            return true;
        }
    };

    public HomePagerApt(Context context, AnimParent animParent, List data) {
        super(data);
        this.animParent = animParent;
        addItemType(HomeMultiple.HEAD, R.layout.item_home_01);
        addItemType(HomeMultiple.ITEM, R.layout.item_home_02);
        addItemType(HomeMultiple.BOTTOM, R.layout.item_home_03);
        addItemType(HomeMultiple.STORE_ITEM, R.layout.item_store_list_3);
        goodsInfoSet = new GoodsInfoSet(setContent);
        adapterDataSet = new AdapterDataSet(context, LayoutInflater.from(context));
        setOnItemChildClickListener(childListener);
        setOnItemClickListener(itemListener);
    }

    /**
     * Time of the last accepted refresh click, used to ignore repeat taps within 1500 ms.
     */
    private long lastClickTime = 0;

    private OnItemChildClickListener childListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Both cases only add their own effect; every child click, these included, is still
            // forwarded to GoodsInfoSet after the switch.
            switch (view.getId()) {
                case R.id.more:
                    HomeMultiple item = getItem(position);
                    // Only footer clicks log the analytics event, tagged with the section's act
                    // type.
                    if (item.getItemType() == HomeMultiple.BOTTOM) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("act_type", String.valueOf(((HomeTwo) item.getItemInfo()).getType()));
                        MobclickAgent.onEvent(mContext, "home_act_more", map);
                    }
                    // The static task id must be set before the tab change is posted, so the
                    // merchant screen can read it when it opens.
                    StoreMerchantAct.taskFid = getTaskFid(position);
                    BaseApplication.getDefault().post(new ChangeTabEvent(1));
                    break;
                case R.id.refresh_layout:
                    // Taps within 1500 ms of the last accepted tap do nothing, so the spin
                    // animation and the delayed reload cannot stack.
                    long newClickTime = Calendar.getInstance().getTimeInMillis();
                    if (newClickTime - lastClickTime <= 1500) {
                        break;
                    }
                    lastClickTime = newClickTime;
                    final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);

                    final View refreshView = view.findViewById(R.id.refresh_icon);
                    refreshView.startAnimation(animation);
                    //动画开始之后，延迟1000毫秒刷新数据
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((HomePagerAct) mContext).updateDiscountGoods(refreshView);
                        }
                    }, 1000);
                    break;
            }
            goodsInfoSet.childListener.onItemChildClick(adapter, view, position);
        }
    };
    private OnItemClickListener itemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only goods cells are forwarded; taps on headers, footers and store rows are not
            // handled here.
            if (HomePagerApt.this.getDefItemViewType(position) == HomeMultiple.ITEM) {
                goodsInfoSet.itemListener.onItemClick(adapter, view, position);
            }
        }
    };

    /**
     * Builds a two-layer card top: a grey rectangle under a colored one, both with 10 dp top
     * corners and square bottom corners. The colored layer is inset by 1 px on the left, top and
     * right but not the bottom, so the grey shows as a thin border on three sides only. An invalid
     * color string makes Color.parseColor throw.
     */
    private Drawable createDrawable(String color) {
        int d10 = ConvertUtils.dp2px(10);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        float[] outerRadii = new float[]{d10, d10, d10, d10, 0f, 0f, 0f, 0f};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffc3c3c3"));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(outerRadii);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(Color.parseColor(color));
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setCornerRadii(outerRadii);

        Drawable[] drawables = {gradientDrawable, gradientDrawable1};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(1, 1, 1, 1, 0);
        return layerDrawable;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiple homeMultiple) {
        switch (helper.getItemViewType()) {
            case HomeMultiple.HEAD:
                HomeTwo homeTwo = (HomeTwo) homeMultiple.getItemInfo();
                // The server color is "background,text"; without a comma the defaults are used,
                // and the first part paints the header while the second tints the title and both
                // side lines.
                String[] colors = new String[]{"#a0c7ff", "#ffffff"};
                if (!TextUtils.isEmpty(homeTwo.getColor()) && homeTwo.getColor().contains(",")) {
                    colors = homeTwo.getColor().split(",");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    helper.getView(R.id.head_content).setBackground(createDrawable(colors[0]));
                } else {
                    helper.getView(R.id.head_content).setBackgroundDrawable(createDrawable(colors[0]));
                }
                helper.setTextColor(R.id.type_name, Color.parseColor(colors[1]));
                helper.setBackgroundColor(R.id.left_line, Color.parseColor(colors[1]));
                helper.setBackgroundColor(R.id.right_line, Color.parseColor(colors[1]));
                helper.setText(R.id.type_name, StringUtil.getNotEmpty(homeTwo.getHeadName()));
                // Only the header with type index 2 shows the refresh button.
                helper.setVisible(R.id.refresh_layout, homeMultiple.getTypeIndex() == 2);
                helper.addOnClickListener(R.id.refresh_layout);
                // Once a header other than index 1 is bound while the digit views are off screen,
                // the views are dropped so the ticking runnable stops.
                if (homeMultiple.getTypeIndex() != 1 && hourView != null && !hourView.isShown()) {
                    hourView = null;
                    minuteView = null;
                    secondView = null;
                }
                break;
            case HomeMultiple.ITEM:
                // Goods sit three to a row: index % 3 of 0 is the left column and 2 the right,
                // which get the outer line and cover; index 5 gives 2, a right cell.
                helper.setVisible(R.id.left_line, homeMultiple.getTypeIndex() % 3 == 0);
                helper.setVisible(R.id.right_line, homeMultiple.getTypeIndex() % 3 == 2);
                helper.setVisible(R.id.left_cover, homeMultiple.getTypeIndex() % 3 == 0);
                helper.setVisible(R.id.right_cover, homeMultiple.getTypeIndex() % 3 == 2);

                // An entry with no goods gets its separators and nothing else.
                if (homeMultiple.getItemInfo() == null) {
                    return;
                }
                goodsInfoSet.setGoodsItem(helper, (ShopCartGoods) homeMultiple.getItemInfo());
                break;
            case HomeMultiple.BOTTOM:
                helper.addOnClickListener(R.id.more);
                break;
            case HomeMultiple.STORE_ITEM:
                StoreMerchant merchant = (StoreMerchant) homeMultiple.getItemInfo();
                StoreHolder holder;
                // The holder is cached in the item view's tag so recycled views reuse it rather
                // than finding their children again.
                Object obj = helper.itemView.getTag(R.id.holder);
                if (obj != null) {
                    holder = (StoreHolder) obj;
                } else {
                    holder = new StoreHolder(helper.itemView, onStoreChildClickListener);
                    helper.itemView.setTag(R.id.holder, holder);
                }
                // The layout position includes header rows, so the header count is taken off to
                // get the data index.
                holder.position = helper.getLayoutPosition() - getHeaderLayoutCount();
                adapterDataSet.initHolderViews(merchant, holder, homeMultiple.getTypeIndex());
                // The title block shows only on the store row with type index 0.
                helper.getView(R.id.title_).setVisibility(homeMultiple.getTypeIndex() == 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private View.OnClickListener onStoreChildClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the row's StoreHolder; a missing holder or an index past the item
            // count ends the click.
            StoreHolder holder = (StoreHolder) view.getTag();
            if (holder != null && holder.position < getItemCount()) {
                adapterDataSet.onItemClick(view, (StoreMerchant) getItem(holder.position).getItemInfo(), holder, holder.position);
            }
        }
    };

    /**
     * Returns null for entries without goods, which lets callers tell goods cells from the other
     * rows.
     */
    private ShopCartGoods getItemGoods(int position) {
        HomeMultiple multiple = getItem(position);
        if (multiple.getItemInfo() != null && multiple.getItemInfo() instanceof ShopCartGoods) {
            return (ShopCartGoods) multiple.getItemInfo();
        } else {
            return null;
        }
    }

    /**
     * Finds the id handed to the merchant screen: the footer's own sgmfid if nonzero, or else the
     * sgmfid of the first goods item after the nearest header above it. With [HEAD, ITEM(fid 7),
     * ITEM, BOTTOM(fid 0)], a click on index 3 walks back to index 0 and returns 7. Non-footer
     * positions, or no header followed by goods, give 0.
     */
    private int getTaskFid(int position) {
        HomeMultiple multiple = getItem(position);
        if (multiple.getItemType() == HomeMultiple.BOTTOM) {
            HomeTwo two = (HomeTwo) multiple.getItemInfo();
            if (two.getSgmfid() != 0) {
                return two.getSgmfid();
            } else {
                int i = position;
                while (i >= 0) {
                    if (getItem(i).getItemType() == HomeMultiple.HEAD) {
                        // A header not followed by goods is passed over, and the walk keeps going
                        // back.
                        if (getItem(i + 1).getItemType() == HomeMultiple.ITEM) {
                            return ((ShopCartGoods) getItem(i + 1).getItemInfo()).getSgmfid();
                        }
                    }
                    i--;
                }
            }
        }
        return 0;
    }

    /**
     * Takes the remaining time in seconds and keeps the digit views; zero or negative time just
     * shows 00:00:00.
     */
    private void startTimer(BaseViewHolder helper, long time) {
        hourView = helper.getView(R.id.hour);
        minuteView = helper.getView(R.id.minute);
        secondView = helper.getView(R.id.second);

        if (time <= 0) {
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
            return;
        }

        // Remaining seconds become an absolute deadline, so every tick works from the clock and
        // not from counting ticks.
        this.time = time * 1000 + System.currentTimeMillis();
        if (timeHandler == null) {
            timeHandler = new Handler();
        }
        // Removing pending ticks first keeps restarts from running two chains at once; the direct
        // run paints at once and schedules the next tick.
        timeHandler.removeCallbacks(timerRun);
        timerRun.run();
    }

    /**
     * Pads one digit to two, so 7 becomes "07".
     */
    private String getTimeString(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    private Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            long current = System.currentTimeMillis();
            long remain = time - current;
            if (hourView == null) {
                return;
            }
            if (remain > 0) {
                // Hours are capped at 99 and then taken mod 24. For example, 90,061,000 ms is 25
                // hours, shown with its minutes and seconds as 01:01:01.
                long hour = remain / (60 * 60 * 1000);
                hour = Math.min(hour, 99);
                hour = hour % 24;

                int minute = (int) (remain / (60 * 1000) % 60);
                int second = (int) (remain / 1000 % 60);

                hourView.setText(getTimeString((int) hour));
                minuteView.setText(getTimeString(minute));
                secondView.setText(getTimeString(second));

                // Each tick reposts itself one second later until the deadline passes or the views
                // are dropped.
                timeHandler.postDelayed(timerRun, 1000);
            } else {
                timeHandler.removeCallbacks(timerRun);
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00");

                ((HomePagerAct) mContext).requestHomeTwo(MerchantCache.getInstance().getDefaultStoreId());
            }
        }
    };

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // The scroll listener is added after super binds the list, so getRecyclerView is set when
        // resetDistance runs.
        super.bindToRecyclerView(recyclerView);
        initDistance(recyclerView);
    }

    /**
     * 滚动超过一屏时切换首页图标
     */
    public void initDistance(final RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance = getScrollYDistance() - dy;
                // The flag makes each crossing post one event: true once past a screen height and
                // false on coming back above it; an offset exactly one screen high changes
                // nothing.
                if (isHomeTabIconDefault && -scrollDistance > ScreenUtils.getScreenHeight() * 1) {
                    isHomeTabIconDefault = false;
                    BaseApplication.getDefault().post(new HomeTabIconRefresh(true));
                } else if (!isHomeTabIconDefault && -scrollDistance < ScreenUtils.getScreenHeight() * 1) {
                    isHomeTabIconDefault = true;
                    BaseApplication.getDefault().post(new HomeTabIconRefresh(false));
                }
            }
        });
    }

    /**
     * Returns the kept offset and rebuilds it from the layout only when it is positive.
     */
    public int getScrollYDistance() {
        if (scrollDistance > 0) {
            return resetDistance();
        }
        return scrollDistance;
    }

    /**
     * Adds up the content height from the top to the bottom of the first visible row, then
     * subtracts that row's bottom edge to get the offset, which is returned negated. With no
     * header layout and [HEAD, ITEM×4, BOTTOM] where the BOTTOM at 5 is first visible, that is 39
     * + 65 dp plus two goods rows. With 120 px rows at 1 px per dp that is 344, and a bottom edge
     * at 100 makes the result -244.
     */
    public int resetDistance() {
        scrollDistance = 0;
        View headView = getHeaderLayout();
        scrollDistance += headView == null ? 0 : headView.getHeight();
        // findFirstVisibleItemPosition counts header rows, so the loop takes off the header count
        // to index the data.
        GridLayoutManager manager = (GridLayoutManager) getRecyclerView().getLayoutManager();
        int index = manager.findFirstVisibleItemPosition();
        if (!getData().isEmpty()) {
            int goodsIndex = 0, goodsPosition = 0;
            for (int i = 0; i <= index - getHeaderLayoutCount(); i++) {
                int type = getItem(i).getItemType();
                switch (type) {
                    case HomeMultiple.HEAD:
                        //标题高度
                        scrollDistance += ScreenUtils.dpToPx(39);
                        break;
                    case HomeMultiple.ITEM:
                        //有几个动态图标
                        goodsIndex++;
                        goodsPosition = i;
                        break;
                    case HomeMultiple.BOTTOM:
                        //底部图标
                        scrollDistance += ScreenUtils.dpToPx(65);
                        break;
                }
            }
            // Rows are the total goods count divided by three and rounded up, so 4 goods make 2
            // rows.
            int rowCout = goodsIndex / 3;
            if (goodsIndex % 3 > 0) {
                rowCout += 1;
            }
            // One goods view on screen gives the row height used for every row; no height is added
            // if none is attached or the last goods counted sits at index 0.
            if (goodsPosition != 0) {
                for (int i = goodsPosition; i < getData().size(); i++) {
                    if (getItemGoods(i) != null) {
                        View goodsView = manager.findViewByPosition(i + getHeaderLayoutCount());
                        if (goodsView != null) {
                            //动态图标的高度
                            scrollDistance += rowCout * goodsView.getHeight();
                            break;
                        }
                    }
                }
            }
        }
        View view = manager.findViewByPosition(index);
        scrollDistance -= view.getBottom();
        scrollDistance = -scrollDistance;
        return scrollDistance;
    }
}
