/*
 * Shows a list of goods in the half-price activity (request getHomeHalfDiscountActivity, type 1);
 * each row has a buy button that turns gray with an over label once its end time passes. fetchData
 * fills OnHalfPriceAdapter when the view is first created and on pull-to-refresh. setDatas stamps
 * the arrival time and starts a Handler loop that checks every tracked button each second. Each
 * button's tag stores its end time, computed at bind time from that arrival stamp. Tapping a row
 * that is still active records the goods id in StoreMerchantAct's static fields, posts a
 * ChangeTabEvent and closes the host activity; onDestroyView stops the loop.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.entry.biz.ShopActGoods;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.promotion.GetHalfPriceRequest;
import ehu.helpapp.main.request.promotion.HalfPriceResult;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;

public class OnHalfFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefresh;
    public OnHalfPriceAdapter adapter;
    private ListView listView;

    public OnHalfFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_half, container, false);
        initP(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is assigned in initP during onCreateView, so it exists here; removing timerRun
        // stops the Handler from touching this layout's rows after the view is gone.
        adapter.timerHandler.removeCallbacks(adapter.timerRun);
    }

    protected void initP(View v) {

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) v.findViewById(R.id.myGridView);
        adapter = new OnHalfPriceAdapter(getActivity());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_half_price, null);
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
        // The first request goes out before the refresh listeners are attached; its callbacks need
        // only adapter and swipeRefresh, which are already set above.
        fetchData();
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.mcolor));
        swipeRefresh.setOffsetPosition(0);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        // Loading more only ends the indicator and requests no further page.
        swipeRefresh.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                swipeRefresh.swipeOver();
            }
        });
    }

    private void fetchData() {
        asyncHttp.addRequest(new GetHalfPriceRequest("getHomeHalfDiscountActivity", 1, new Response.Listener<HalfPriceResult>() {
            @Override
            public void onResponse(HalfPriceResult response) {
                // Every outcome ends the refresh indicator. A missing response, data or list
                // leaves the rows as they were and sends no notice to the host.
                if (response != null && response.data != null && response.data.getGoodsOrderDetailsResponse() != null) {
                    adapter.setDatas(response.data.getGoodsOrderDetailsResponse());
                    swipeRefresh.swipeOver();
                } else {
                    swipeRefresh.swipeOver();
                }
            }
        }, new CodeErrorListener(getContext()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                swipeRefresh.swipeOver();
            }
        }));
    }

    /**
     * One Handler loop serves every inflated row through mTimerList. It does not redraw a
     * countdown; it only restyles a row's buy button once that row's end time has passed.
     */
    class OnHalfPriceAdapter extends BaseAdapter {
        /**
         * Null until the first successful response; getCount treats null as zero rows.
         */
        private ArrayList<ShopActGoods> datas;
        private ArrayList<TextView> mTimerList;
        private LayoutInflater layoutInflater;
        private Activity context;
        private long time = 0;
        private Runnable timerRun;
        private boolean runTime;
        private Handler timerHandler;

        public OnHalfPriceAdapter(Activity c) {
            this.context = c;
            layoutInflater = LayoutInflater.from(c);
            mTimerList = new ArrayList<>();
            timerHandler = new Handler();
            initRunner();
        }

        /**
         * The arrival time is taken before notifyDataSetChanged, so every rebind computes end
         * times from this response; removing before posting leaves one pending tick even after
         * repeated refreshes.
         */
        public void setDatas(ArrayList<ShopActGoods> datas) {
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
                    if (mTimerList != null) {
                        int over = 0;
                        for (int i = 0; i < mTimerList.size(); i++) {
                            TextView tv = mTimerList.get(i);
                            // Each bound button carries a tag and changeLay does not clear it, so
                            // over counts only buttons with no tag. With any rows bound, the loop
                            // keeps running every second until onDestroyView removes it.
                            if (tv.getTag() == null) {
                                over++;
                                continue;
                            }
                            long t = (long) tv.getTag();
                            // An expired button is restyled on every tick, which sets the same
                            // text and background again and leaves its look unchanged.
                            if ((t - System.currentTimeMillis()) <= 0) {
                                changeLay(tv);
                            }
                        }
                        if (over == mTimerList.size())
                            runTime = false;
                    }
                    if (runTime) {
                        timerHandler.postDelayed(timerRun, 1000);
                    }
                }
            };
        }


        /**
         * Only the look changes here. onItemClick checks the tag's end time against the clock, so
         * an expired row ignores taps whether or not it has been restyled yet.
         */
        private void changeLay(TextView tv) {
            tv.setText(R.string.activity_over);
            tv.setBackgroundResource(R.drawable.shape_button_gray);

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
                convertView = layoutInflater.inflate(R.layout.item_goods_half_price, parent, false);
                holder = new ViewHolder(convertView);
                // The buy button of each newly inflated row is tracked; recycled rows are already
                // in the list.
                mTimerList.add(holder.buy);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Stored so the shared click listener can find the item this recycled row now shows.
            holder.position = position;
            ShopActGoods goods = getItem(position);
            initHolderViews(goods, holder, position);
            convertView.setOnClickListener(onItemClickListener);
            return convertView;
        }

        private void initHolderViews(ShopActGoods data, ViewHolder holder, int position) {
            // OR-ing in the flag keeps the paint's other flags, and setting it on every bind has
            // no further effect.
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.icon.setImageURI(Uri.parse(data.getSgiIcon()));
            holder.name.setText(StringUtil.getNotEmpty(data.getSgiName()));
            holder.originalPrice.setText(MoneyTextUtil.getMoneyText(data.getSmgPrice()));
            holder.nowPrice.setText(MoneyTextUtil.getMoneyText(data.getSmgSpecials()));
            holder.haveSaleNum.setText(StringUtil.getNotEmpty(String.valueOf(data.getBuyCount())));
            // The tag holds the activity end time in milliseconds
            holder.buy.setTag(time + data.getActivityLeftTime() * 1000L);
            // Checked at bind time so an expired row is gray at once. Otherwise the text and
            // background saved by the ViewHolder are restored, because a recycled row may have
            // been grayed for an earlier item. With time T and a left time of 0, the tag is T,
            // which has already passed, so the row shows as over.
            if ((Long) holder.buy.getTag() - System.currentTimeMillis() <= 0) {
                changeLay(holder.buy);
            } else {
                holder.buy.setText(holder.buyText);
                holder.buy.setBackgroundDrawable(holder.buyBg);
            }
        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // Ignores views without a holder and positions left over from a longer list that
                // has since been replaced.
                if (holder == null || holder.position >= datas.size())
                    return;
                onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        };

        private void onItemClick(View v, ShopActGoods goods, ViewHolder holder, int position) {
            int id = v.getId();
            // Taps after the end time do nothing; the check uses the clock, not the button's
            // current text.
            if ((Long) holder.buy.getTag() - System.currentTimeMillis() <= 0)
                return;
            // taskFid gets -2 and taskGid the goods id before ChangeTabEvent(1) is posted on the
            // bus from BaseApplication.getDefault(), so both fields are set before the event is
            // posted; then the host activity finishes.
            StoreMerchantAct.taskFid = -2;
            StoreMerchantAct.taskGid = goods.getSgiid();
            BaseApplication.getDefault().post(new ChangeTabEvent(1));
            getActivity().finish();
        }

        protected class ViewHolder {
            private TextView haveSale;
            private TextView name;
            private RelativeLayout ctrlLay;
            private SimpleDraweeView icon;
            private TextView nowPrice;
            private TextView originalPrice;
            private TextView haveSale2;
            private TextView haveSaleNum;
            private TextView secondHalf;
            private TextView buy;
            private CharSequence buyText;
            private Drawable buyBg;

            private int position;

            public ViewHolder(View view) {
                haveSale = (TextView) view.findViewById(R.id.have_sale);
                name = (TextView) view.findViewById(R.id.name);
                ctrlLay = (RelativeLayout) view.findViewById(R.id.ctrl_lay);
                nowPrice = (TextView) view.findViewById(R.id.now_price);
                originalPrice = (TextView) view.findViewById(R.id.original_price);
                haveSale2 = (TextView) view.findViewById(R.id.have_sale2);
                haveSaleNum = (TextView) view.findViewById(R.id.have_sale_num);
                secondHalf = (TextView) view.findViewById(R.id.second_half);
                buy = (TextView) view.findViewById(R.id.buy);
                // The button's layout text and background are saved before any binding changes
                // them, so initHolderViews can restore the active look on a recycled row that
                // changeLay had grayed.
                buyText = buy.getText();
                buyBg = buy.getBackground();
                icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            }
        }
    }
}
