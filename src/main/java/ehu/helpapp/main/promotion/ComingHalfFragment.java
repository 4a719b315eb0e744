/*
 * Shows a list of upcoming half-price goods, each with a countdown to its start. initP wires the
 * list, its header, the adapter and swipe refresh, then fetchData sends a GetHalfPriceRequest
 * through asyncHttp. When a response carries goods, they go to the adapter; otherwise, and on
 * error, a hosting HalfPriceAct is told through requestOver(false). The adapter keeps each row's
 * countdown label and a Handler runnable that rewrites them once a second from the end time in
 * each label's tag. Ticking stops when no label holds an end time, and onDestroyView cancels it.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 限时半折
 */
public class ComingHalfFragment extends BaseFragment {
    private ListView listView;
    private ComingHalfAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_on_half, container, false);
        initP(rootView);
        return rootView;
    }

    protected void initP(View rootv) {
        listView = (ListView) rootv.findViewById(R.id.myGridView);
        swipeRefresh = (SwipeRefreshLayout) rootv.findViewById(R.id.swipeRefreshLayout);
        adapter = new ComingHalfAdapter(getActivity());
        // The header is added before setAdapter, which older ListView versions require.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_half_price, null);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        // The first fetch starts here; swipeRefresh is already assigned, so the response callbacks
        // can end the refresh state.
        fetchData();

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.mcolor));
        swipeRefresh.setOffsetPosition(0);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        swipeRefresh.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading more only ends the gesture; no further page is requested.
                swipeRefresh.swipeOver();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing runTime stops a tick from reposting, and removeCallbacks drops the pending
        // tick, so no tick touches views after they are destroyed.
        adapter.runTime = false;
        adapter.timerHandler.removeCallbacks(adapter.timerRun);
    }

    private void fetchData() {
        asyncHttp.addRequest(new GetHalfPriceRequest("getHomeHalfDiscountActivity", 2, new Response.Listener<HalfPriceResult>() {
            @Override
            public void onResponse(HalfPriceResult result) {
                // The refresh state ends on both success and error, so the spinner never stays up.
                swipeRefresh.swipeOver();
                // If any level of the result is null, the adapter keeps its previous list.
                if (result != null && result.data != null && result.data.getGoodsOrderDetailsResponse() != null) {
                    adapter.setDatas(result.data.getGoodsOrderDetailsResponse());
                } else if (getActivity() instanceof HalfPriceAct) {
                    ((HalfPriceAct) getActivity()).requestOver(false);
                }
            }
        },
                new CodeErrorListener(getContext()) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        swipeRefresh.swipeOver();
                        if (getActivity() instanceof HalfPriceAct) {
                            ((HalfPriceAct) getActivity()).requestOver(false);
                        }
                    }
                }
                ));
    }

    /**
     * Pads values 0–9 to two digits: 7 becomes "07" and 42 stays "42".
     */
    private String getTimeString(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    class ComingHalfAdapter extends BaseAdapter {
        private Activity context;
        private LayoutInflater layoutInflater;
        private ArrayList<ShopActGoods> datas;
        /**
         * Only newly inflated row views are added, so recycled rows are not listed twice and the
         * size is bounded by the number of row views created.
         */
        private ArrayList<TextView> mTimerList;
        private boolean runTime;
        /**
         * Set to the time the data arrived; each row's end time is this base plus its left time in
         * milliseconds.
         */
        private long time = 0;
        private Handler timerHandler;
        private Runnable timerRun;

        public ComingHalfAdapter(Activity context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
            mTimerList = new ArrayList<>();
            // The no-argument Handler binds to the constructing thread's Looper; the adapter is
            // built in initP on the main thread, so ticks may update views.
            timerHandler = new Handler();
            initRunner();
        }

        private void initRunner() {
            timerRun = new Runnable() {
                @Override
                public void run() {
                    if (mTimerList != null) {
                        // Labels without a tag have either finished or not been bound yet.
                        int unfinishedSize = 0;
                        for (int i = 0; i < mTimerList.size(); i++) {
                            final TextView timerText = mTimerList.get(i);
                            if (timerText.getTag() == null) {
                                unfinishedSize++;
                            } else {
                                long endTime = (Long) timerText.getTag();
                                setTimerText(timerText, endTime);
                            }
                        }
                        // When no label holds an end time, including an empty list where 0 equals
                        // 0, the loop stops rescheduling.
                        if (unfinishedSize == mTimerList.size()) {
                            runTime = false;
                        }
                    }
                    if (runTime) {
                        timerHandler.postDelayed(timerRun, 1000);
                    }
                }
            };
        }

        private void setTimerText(TextView textView, long endTime) {
            // Example: 3,725,000 ms remaining gives hour 1, minute 2, second 5, shown as
            // "01:02:05"; hours are capped at 99 so they stay two digits.
            long timeDistance = endTime - System.currentTimeMillis();
            if (timeDistance > 0) {
                int hour = (int) Math.min(timeDistance / (1000 * 60 * 60), 99);
                int minute = (int) (timeDistance / (1000 * 60)) % 60;
                int second = (int) (timeDistance / (1000) % 60);
                textView.setText(getTimeString(hour) + ":" + getTimeString(minute) + ":" + getTimeString(second));
            } else {
                // Clearing the tag makes later ticks skip this label and count it as unfinished.
                textView.setTag(null);
                textView.setText("已开始");
            }
        }

        public void setDatas(ArrayList<ShopActGoods> datas) {
            this.datas = datas;
            // Taking the base time here ties every item's left time to the moment the response
            // arrived.
            time = System.currentTimeMillis();
            notifyDataSetChanged();
            runTime = true;
            timerHandler.post(timerRun);
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public ShopActGoods getItem(int position) {
            return datas.get(position);
        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewHolder holder = (ViewHolder) v.getTag();
                // The bound check against the current list guards against a holder whose position
                // is stale after the list shrinks.
                if (holder != null && holder.position < datas.size()) {
                    ComingHalfAdapter.this.onItemClick(v, datas.get(holder.position), holder, holder.position);
                }
            }
        };

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_goods_half_price_coming, parent, false);
                holder = new ViewHolder(convertView);
                // Only labels from newly inflated rows are added here.
                mTimerList.add(holder.remainingTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Updated on every bind, so the shared click listener resolves the row's current item.
            holder.position = position;
            initHolderViews(getItem(position), holder, position);
            //初始化点击事件
            convertView.setOnClickListener(onItemClickListener);
            return convertView;
        }

        private void initHolderViews(ShopActGoods item, ViewHolder holder, int position) {
            // OR-ing the flag keeps the existing paint flags, and setting it again on a recycled
            // row changes nothing.
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.setText(MoneyTextUtil.getMoneyText(item.getSmgPrice()));
            holder.nowPrice.setText(MoneyTextUtil.getMoneyText(item.getSmgSpecials()));
            holder.icon.setImageURI(Uri.parse(item.getSgiIcon()));
            holder.name.setText(StringUtil.getNotEmpty(item.getSgiName()));
            // The left time is multiplied by 1000, so it is counted in seconds from the base time.
            holder.remainingTime.setTag(time + item.getActivityLeftTime() * 1000L);
            // Restarts the loop if it had stopped, for example after every label finished and a
            // row is bound again with a future end time.
            if (!runTime) {
                runTime = true;
                timerHandler.post(timerRun);
            }
        }

        /**
         * Each holder is stored as its row view's tag, which both getView on recycling and the
         * click listener read back.
         */
        protected class ViewHolder {
            private int position;
            private TextView name;
            private RelativeLayout ctrlLay;
            private TextView nowPrice;
            private TextView originalPrice;
            private TextView secondHalf;
            private TextView remainingTime;
            private SimpleDraweeView icon;

            public ViewHolder(View convertView) {
                name = (TextView) convertView.findViewById(R.id.name);
                ctrlLay = (RelativeLayout) convertView.findViewById(R.id.ctrl_lay);
                nowPrice = (TextView) convertView.findViewById(R.id.now_price);
                originalPrice = (TextView) convertView.findViewById(R.id.original_price);
                secondHalf = (TextView) convertView.findViewById(R.id.second_half);
                remainingTime = (TextView) convertView.findViewById(R.id.remaining_time);
                icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            }
        }

        private void onItemClick(View v, ShopActGoods shopActGoods, ViewHolder holder, int p) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }


}
