/*
 * Shows a grid of goods for an upcoming activity (request getHomeSpecialActivity, type 2), with a
 * live countdown in each cell until the item's start time. fetchData runs when the view is created
 * and on pull-to-refresh. A good response goes to GridAdapter.setDatas, which stamps the arrival
 * time and starts one Handler loop that redraws every tracked countdown once a second. Each
 * countdown's target start time is kept in its TextView's tag. An empty or failed response is
 * reported only to a host that is a PromotionAct, and onDestroyView stops the loop.
 */
package ehu.helpapp.main.promotion;

import android.app.Activity;
import android.graphics.Paint;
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

import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.entry.biz.ShopActGoods;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.promotion.GetHalfPriceRequest;
import ehu.helpapp.main.request.promotion.HalfPriceResult;
import ehu.helpapp.main.shop.store.GoodsContent;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.HeaderGridView;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ComingPromtFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefresh;
    private GridAdapter adapter;
    private HeaderGridView gridView;

    public ComingPromtFragment() {

    }

    /**
     * initP must run before initData, because fetchData's callbacks use swipeRefresh and adapter,
     * and initP assigns both; the first request is sent as soon as the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_promt, container, false);
        initP(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing timerRun stops the Handler from updating this layout's cells after the view is
        // gone; adapter is only assigned in initP, hence the null check.
        if (adapter != null) {
            adapter.timerHandler.removeCallbacks(adapter.timerRun);
        }
    }

    private void initData() {
        fetchData();
    }

    protected void initP(View v) {

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        gridView = (HeaderGridView) v.findViewById(R.id.myGridView);
        // Inflated without a parent, so the inflater does not apply the root's layout params; it
        // is then placed above the items as the grid's header.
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
        // Loading more only ends the indicator and requests no further page, so the grid shows
        // just the result of fetchData.
        swipeRefresh.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                swipeRefresh.swipeOver();
            }
        });
    }


    private void fetchData() {
        // Both callbacks end the refresh indicator first, so the spinner stops whatever the
        // outcome.
        asyncHttp.addRequest(new GetHalfPriceRequest("getHomeSpecialActivity", 2, new Response.Listener<HalfPriceResult>() {
            @Override
            public void onResponse(HalfPriceResult response) {
                swipeRefresh.swipeOver();
                // A missing response, data or goods list is handled like a failure: the grid keeps
                // its old items, and requestOver(false) reaches the host only if it is a
                // PromotionAct.
                if (response != null && response.data != null && response.data.getGoodsOrderDetailsResponse() != null) {
                    adapter.setDatas(response.data.getGoodsOrderDetailsResponse());
                } else {
                    if (getActivity() instanceof PromotionAct) {
                        ((PromotionAct) getActivity()).requestOver(false);
                    }
                }
            }
        }, new CodeErrorListener(getContext()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // super runs first so CodeErrorListener's own handling is kept before the spinner
                // stops and the host is notified.
                super.onErrorResponse(volleyError);
                swipeRefresh.swipeOver();
                if (getActivity() instanceof PromotionAct) {
                    ((PromotionAct) getActivity()).requestOver(false);
                }
            }
        }));
    }

    /**
     * Binds goods to grid cells and keeps each inflated countdown TextView in mTimerList, so a
     * single Handler loop refreshes all of them each second instead of one timer per cell.
     */
    class GridAdapter extends BaseAdapter {
        /**
         * Holds one entry per inflated cell, not per item; recycled cells are not added again, so
         * its size is bounded by the number of cell views the grid creates.
         */
        private ArrayList<TextView> mTimerList;
        private LayoutInflater layoutInflater;
        private Activity context;
        private GoodsContent content;
        private List<ShopActGoods> datas = new ArrayList<ShopActGoods>();
        /**
         * Wall-clock time at which the current data arrived; every countdown target is this plus
         * the item's left time, so all cells share one base.
         */
        private long time = 0;
        private Handler timerHandler;
        private Runnable timerRun;
        /**
         * True while timerRun should keep rescheduling itself; the loop clears it when no tracked
         * cell has a target left, and setDatas or a new binding sets it again.
         */
        private boolean runTime;

        public GridAdapter(Activity c) {
            this.context = c;
            layoutInflater = LayoutInflater.from(c);
            mTimerList = new ArrayList<>();
            timerHandler = new Handler();
            initRunner();
        }

        /**
         * time is stamped before the rebinding that notifyDataSetChanged triggers, so targets come
         * from this response's arrival; removing before posting leaves a single pending tick even
         * after repeated refreshes.
         */
        public void setDatas(List<ShopActGoods> datas) {
            this.datas = datas;
            time = System.currentTimeMillis();
            notifyDataSetChanged();
            runTime = true;
            timerHandler.removeCallbacks(timerRun);
            timerHandler.post(timerRun);
        }

        private void initRunner() {
            timerRun = new Runnable() {
                @Override
                public void run() {
                    // A null tag marks a finished cell, since setTimerText clears it. When every
                    // tracked cell is null, including when none has been inflated yet, the loop
                    // stops instead of posting again.
                    if (mTimerList != null) {
                        int over = 0;
                        for (int i = 0; i < mTimerList.size(); i++) {

                            TextView tv = mTimerList.get(i);
                            if (tv.getTag() == null) {
                                over++;
                                continue;
                            }
                            // The tag was stored as a boxed Long in initHolderViews, so this cast
                            // unboxes it back to milliseconds.
                            long t = (long) tv.getTag();
                            setTimerText(tv, t);
                        }
                        if (over == mTimerList.size())
                            runTime = false;
                    }
                    // The remaining time is recomputed from the clock on every tick, so a late
                    // tick shows the correct time rather than drifting.
                    if (runTime) {
                        timerHandler.postDelayed(timerRun, 1000);
                    }
                }
            };
        }

        private void setTimerText(TextView tv, long t) {
            // For 3,725,000 ms left: hour = 1, minutes = 62 % 60 = 2, seconds = 3725 % 60 = 5,
            // shown as 01:02:05. Hours are capped at 99, so each field stays two digits.
            long remainTime = t - System.currentTimeMillis();
            if (remainTime > 0) {

                int hour = (int) Math.min(remainTime / (1000 * 3600), 99);
                int minutes = (int) (remainTime / (1000 * 60)) % 60;
                int seconds = (int) (remainTime / 1000 % 60);
                tv.setText(getTimeString(hour) + ":" + getTimeString(minutes) + ":" + getTimeString(seconds));

            } else {
                // Clearing the tag lets the runnable count this cell as finished and eventually
                // stop the loop; the fixed label replaces the countdown.
                tv.setTag(null);
                tv.setText("已开始");
            }
        }

        private String getTimeString(int time) {
            // Pads single digits with a leading zero, so 7 becomes 07; values of 10 and up are
            // left as they are.
            return time < 10 ? "0" + time : String.valueOf(time);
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_goods_grid_promotion, parent, false);
                holder = new ViewHolder(convertView);
                // Only freshly inflated cells join mTimerList; a recycled cell's TextView is
                // already listed and just gets a new tag when it is rebound.
                mTimerList.add(holder.remainingTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position is stored on the holder so the shared click listener can find the item
            // this recycled view now shows.
            holder.position = position;
            ShopActGoods goods = getItem(position);
            initHolderViews(goods, holder, position);
            convertView.setOnClickListener(onItemClickListener);
            return convertView;
        }

        private void initHolderViews(ShopActGoods data, ViewHolder holder, int position) {
            // OR-ing in the strike-through flag keeps the paint's other flags, and repeating it on
            // every bind only sets the same bit again.
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.setText(MoneyTextUtil.getMoneyText(data.getSmgPrice()));
            holder.nowPrice.setText(MoneyTextUtil.getMoneyText(data.getSmgSpecials()));
            holder.name.setText(StringUtil.getNotEmpty(data.getSgiName()));
            holder.icon.setImageURI(Uri.parse(data.getSgiIcon()));
            // The tag holds the activity start time in milliseconds
            long start = time + data.getActivityLeftTime() * 1000L;
            // With arrival time T and a left time of 90 s, the tag becomes T + 90,000 ms. Because
            // T is the arrival moment, a cell bound later still counts down to the same instant.
            holder.remainingTime.setTag(start);
            // Drawing the text at once avoids showing a stale countdown on a recycled cell until
            // the next tick.
            setTimerText(holder.remainingTime, start);
            // If the loop stopped because all earlier countdowns ended, binding a cell with a new
            // target restarts it.
            if (!runTime) {
                runTime = true;
                timerHandler.post(timerRun);
            }
        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // Positions beyond the current list are ignored, because the view may still carry
                // a position from before the data was replaced.
                if (holder == null || holder.position >= datas.size())
                    return;
                onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        };

        private void onItemClick(View v, ShopActGoods data, ViewHolder holder, int position) {
            int id = v.getId();
        }

        /**
         * Looks up a cell's child views once per inflated cell, so rebinding needs no findViewById
         * calls.
         */
        protected class ViewHolder {
            private TextView remainingTime;
            private TextView name;
            private TextView buy;
            private SimpleDraweeView icon;
            private TextView nowPrice;
            private TextView originalPrice;
            private int position;

            public ViewHolder(View view) {
                remainingTime = (TextView) view.findViewById(R.id.have_sale);
                name = (TextView) view.findViewById(R.id.name);
                buy = (TextView) view.findViewById(R.id.buy);
                icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                nowPrice = (TextView) view.findViewById(R.id.now_price);
                originalPrice = (TextView) view.findViewById(R.id.original_price);
            }
        }
    }
}
