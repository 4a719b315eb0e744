/*
 * Shows a grid of discounted goods, each with a live hour/minute/second countdown, and sends a
 * tapped item that is still running to the merchant screen. initP builds the grid and
 * pull-to-refresh, then fetchData requests the list and hands it to GridAdapter.setDatas, which
 * stamps the arrival time and starts a Runnable on a Handler that reschedules itself every second.
 * Each inflated cell registers its buy button and three time labels in parallel lists that the
 * Runnable walks. A button's tag carries its end time until the cell expires. onDestroyView stops
 * the loop so no ticks reach a torn-down view.
 */
package ehu.helpapp.main.promotion;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.ShopActGoods;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.promotion.GetHalfPriceRequest;
import ehu.helpapp.main.request.promotion.HalfPriceResult;
import ehu.helpapp.main.shop.store.GoodsContent;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.HeaderGridView;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OnPromtFragment extends BaseFragment {

    private HeaderGridView gridView;
    private GridAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Views are wired before the first request, so the response callback finds the adapter and
     * refresh layout already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_on_promt, container, false);
        initP(inflate);
        initData();
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clearing runTime and removing the pending callback stops the countdown loop; without it the
     * Handler keeps rescheduling and touching views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.runTime = false;
            adapter.timerHandler.removeCallbacks(adapter.timerRun);
        }
        super.onDestroyView();
    }

    private void initData() {

        fetchData();
    }

    protected void initP(View v) {
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        gridView = v.findViewById(R.id.myGridView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_discount, null);
        gridView.addHeaderView(view);
        adapter = new GridAdapter(getActivity());
        gridView.setAdapter(adapter);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.mcolor));
        swipeRefresh.setOffsetPosition(0);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        // The load-more gesture only dismisses the indicator; the list is fetched as a single
        // page.
        swipeRefresh.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                swipeRefresh.swipeOver();
            }
        });
    }

    /**
     * Requests page 1 of the special activity list. Both success and error end the refresh
     * spinner, but only a non-null result with non-null data and a non-null goods list replaces
     * the adapter contents, so a failed or empty-bodied refresh keeps the old grid.
     */
    private void fetchData() {
        asyncHttp.addRequest(new GetHalfPriceRequest("getHomeSpecialActivity", 1, new Response.Listener<HalfPriceResult>() {
            @Override
            public void onResponse(HalfPriceResult result) {
                swipeRefresh.swipeOver();
                if (result != null && result.data != null && result.data.getGoodsOrderDetailsResponse() != null) {
                    adapter.setDatas(result.data.getGoodsOrderDetailsResponse());
                }
            }
        }, new CodeErrorListener(getContext()){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                swipeRefresh.swipeOver();
            }
        }));
    }

    /**
     * Binds goods to grid cells and drives their countdowns; buttonList and mTimerList grow
     * together, one entry per inflated cell, so index i in one matches index i in the other.
     */
    class GridAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private Activity context;
        private List<ShopActGoods> datas = new ArrayList<>();
        private Handler timerHandler;
        private Runnable timerRun;
        private boolean runTime;
        private ArrayList<ArrayList<TextView>> mTimerList;
        ArrayList<TextView> timeList;
        private ArrayList<TextView> buttonList;
        private ShopCartCache shopCartCache;
        /**
         * Wall-clock millis when the current list arrived; each item's end time is this plus its
         * remaining seconds.
         */
        private long time = 0;
        private GoodsContent content;

        public GridAdapter(Activity context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            buttonList = new ArrayList<>();
            mTimerList = new ArrayList<>();
            timeList = new ArrayList<>();
            timerHandler = new Handler();
            initRunner();
        }

        public void setShopCartCache(ShopCartCache shopCartCache) {
            this.shopCartCache = shopCartCache;
        }

        /**
         * Records the arrival time before notifying, so cells bound by this refresh compute their
         * end times from it, then starts the ticker.
         */
        public void setDatas(List<ShopActGoods> datas) {
            this.datas = datas;
            time = System.currentTimeMillis();
            notifyDataSetChanged();
            runTime = true;
            timerHandler.post(timerRun);
        }

        // Ticks every second, updating the countdowns until every activity has ended
        private void initRunner() {
            timerRun = new Runnable() {
                @Override
                public void run() {
                    if (buttonList != null) {
                        // Counts cells whose tag was cleared by changeButton; when every cell has
                        // ended, or no cell has been inflated yet so the count is 0 of 0, the loop
                        // stops rescheduling.
                        int goneCount = 0;
                        for (int i = 0; i < buttonList.size(); i++) {
                            ArrayList<TextView> timeText = mTimerList.get(i);
                            TextView button = buttonList.get(i);
                            if (button.getTag() == null) {
                                goneCount++;
                            } else {
                                // For a live cell the tag is its end time; once now reaches it,
                                // changeButton greys the button and nulls the tag, so the cell
                                // counts as ended from the next tick on.
                                long startTime = (long) button.getTag();
                                setTimerText(timeText, startTime);
                                if (startTime - System.currentTimeMillis() <= 0) {
                                    changeButton(button);
                                }
                            }
                        }
                        if (goneCount == buttonList.size()) {
                            runTime = false;
                        }
                    }
                    // A new tick is scheduled only while runTime is true; initHolderViews restarts
                    // the loop when a later bind sets a fresh end time.
                    if (runTime) {
                        timerHandler.postDelayed(timerRun, 1000);
                    }
                }
            };
        }

        /**
         * Marks the cell ended; the null tag is what both the ticker and onItemClick test for.
         */
        private void changeButton(TextView button) {
            button.setText(R.string.activity_over);
            button.setBackgroundResource(R.drawable.shape_button_gray);
            button.setTag(null);
        }

        /**
         * Splits the remaining millis into two-digit fields and leaves the labels as they are once
         * time is up. Example: 3,725,000 ms gives hour 1, minute 2, second 5, shown as 01:02:05;
         * hours are capped at 99, so 100 hours shows 99 while minutes are still taken modulo 60.
         */
        private void setTimerText(ArrayList<TextView> timeText, long startTime) {
            long curTime = startTime - System.currentTimeMillis();
            if (curTime <= 0) {
                return;
            }
            int hour = (int) Math.min(curTime / (60 * 60 * 1000), 99);
            int minute = (int) (curTime / (60 * 1000)) % 60;
            int second = (int) ((curTime / 1000) % 60);
            timeText.get(0).setText(getTimeString(hour));
            timeText.get(1).setText(getTimeString(minute));
            timeText.get(2).setText(getTimeString(second));
        }

        /**
         * Pads single digits with a leading zero: 7 becomes "07", while 12 stays "12".
         */
        private String getTimeString(int i) {
            return i < 10 ? "0" + i : String.valueOf(i);
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public ShopActGoods getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a freshly inflated cell registers its buy button and time labels with the
            // ticker; a recycled cell reuses the holder already registered, so the lists hold one
            // entry per physical view, not per item.
            ArrayList<TextView> timeText = new ArrayList<>();
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_goods_grid_discount, parent, false);
                holder = new ViewHolder(convertView);
                buttonList.add(holder.buy);
                timeText.add(holder.hour);
                timeText.add(holder.minute);
                timeText.add(holder.second);
                mTimerList.add(timeText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The holder remembers the bound position so the shared click listener can look up the
            // current item.
            holder.position = position;
            initHolderViews(getItem(position), holder, position);

            // The row view's tag is the holder, which the click listener reads back.
            convertView.setOnClickListener(onItemClickListener);
            return convertView;
        }

        private void initHolderViews(ShopActGoods goods, ViewHolder holder, int position) {
            // ORs the strike-through flag into the existing paint flags so the original price
            // appears crossed out without losing other flags.
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.setText(MoneyTextUtil.getMoneyText(goods.getSmgPrice()));
            holder.nowPrice.setText(MoneyTextUtil.getMoneyText(goods.getSmgSpecials()));
            holder.haveSale.setText(StringUtil.getNotEmpty(String.valueOf(goods.getBuyCount())));
            holder.name.setText(StringUtil.getNotEmpty(goods.getSgiName()));
            holder.icon.setImageURI(Uri.parse(goods.getSgiIcon()));
            // Restores the button text and background captured in the ViewHolder, undoing any
            // "activity over" state left on a recycled cell.
            holder.buy.setText(holder.buyText);
            holder.buy.setBackgroundDrawable(holder.buyBackground);
            // The buy button's tag holds the activity's end time in millis
            holder.buy.setTag(time + goods.getActivityLeftTime() * 1000L);
            // Rebinding can revive a cell after the loop has stopped, so the ticker is restarted
            // here when it is not running.
            if (!runTime) {
                runTime = true;
                timerHandler.post(timerRun);
            }
        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // The position check skips a holder whose index lies beyond a newer, shorter list.
                if (holder != null && holder.position < datas.size()) {
                    onItemClick(v, datas.get(holder.position), holder, holder.position);
                }
            }
        };

        /**
         * Taps do nothing for an ended item (null tag or end time reached). Otherwise the item's
         * ids are stored in static fields of StoreMerchantAct, a ChangeTabEvent for tab 1 is
         * posted, and the host activity is closed.
         */
        private void onItemClick(View v, ShopActGoods good, ViewHolder holder, int position) {
            v.getId();
            Object endTag = holder.buy.getTag();
            if (endTag == null) {
                return;
            }
            long endTime = (long) endTag;
            if (endTime - System.currentTimeMillis() <= 0) {
                return;
            }
            StoreMerchantAct.taskFid = good.getSgmfid();
            StoreMerchantAct.taskGid = good.getSgiid();

            BaseApplication.getDefault().post(new ChangeTabEvent(1));
            getActivity().finish();
        }


        /**
         * Caches the cell views plus the buy button's initial text and background, read before any
         * binding, so later binds can reset the button.
         */
        protected class ViewHolder {
            private TextView haveSale;
            private TextView name;
            private TextView originalPrice;
            private TextView nowPrice;
            private TextView buy;
            private TextView hour;
            private TextView minute;
            private TextView second;
            private SimpleDraweeView icon;
            private int position;
            private CharSequence buyText;
            private Drawable buyBackground;

            public ViewHolder(View v) {
                haveSale = (TextView) v.findViewById(R.id.have_sale);
                name = (TextView) v.findViewById(R.id.name);
                buy = (TextView) v.findViewById(R.id.buy);
                icon = (SimpleDraweeView) v.findViewById(R.id.icon);
                nowPrice = (TextView) v.findViewById(R.id.now_price);
                originalPrice = (TextView) v.findViewById(R.id.original_price);
                hour = (TextView) v.findViewById(R.id.hour);
                minute = (TextView) v.findViewById(R.id.minute);
                second = (TextView) v.findViewById(R.id.second);
                buyText = buy.getText();
                buyBackground = buy.getBackground();
                buy.setTag(this);
            }
        }
    }

}
