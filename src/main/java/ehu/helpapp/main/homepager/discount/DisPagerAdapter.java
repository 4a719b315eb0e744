/*
 * Builds ViewPager pages of discounted stores, each a data-bound layout with store info, a
 * countdown, a carousel and a DisGridAdapter grid. Bindings are created per position and cached in
 * mList. The root's refresh_ui tag decides whether instantiateItem rebinds data, so a page
 * attached again after destroyItem keeps its content until setStores(null) flags it. One Runnable
 * on timerHandler runs each second and rewrites each page whose time view's tag holds an end time
 * in milliseconds. It stops re-posting once no tag is left.
 */
package ehu.helpapp.main.homepager.discount;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemDiscountPagerBinding;

import ehu.helpapp.main.entry.biz.ShopActStore;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.carouse.CarouseDataUtil;
import ehu.helpapp.views.carouse.CarouseListAdapter;

import java.util.ArrayList;

public class DisPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ItemDiscountPagerBinding> mList;
    private ArrayList<ShopActStore> shopActStores = new ArrayList<>();

    /**
     * Base for the pages' end times; reset on every setStores so activityLeftTime counts from when
     * the data arrived.
     */
    private long startTime = System.currentTimeMillis();
    private Handler timerHandler;
    private Runnable timerRun;
    /**
     * Decides whether the tick re-posts itself; cleared when no countdown remains or in destroy.
     */
    private boolean runTime = false;

    public DisPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
        this.timerHandler = new Handler();
        initRunner();
    }

    private void initRunner() {
        timerRun = new Runnable() {
            @Override
            public void run() {
                if (mList != null) {
                    int nullC = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        ItemDiscountPagerBinding binding = mList.get(i);
                        if (binding.time.getTag() == null) {
                            nullC++;
                            continue;
                        }
                        long endTime = (long) binding.time.getTag();
                        setTimerText(binding.time, endTime);
                    }

                    // Every countdown has ended or none was set, so the timer stops after this
                    // tick.
                    if (nullC == mList.size()) {
                        runTime = false;
                    }
                }
                if (runTime) {
                    timerHandler.postDelayed(timerRun, 1000);
                }
            }
        };
    }

    /**
     * Formats the time left as HH:MM:SS with hours capped at 99. Example: 3,725,000 ms left gives
     * 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, shown as "01:02:05". At or after the end, the tag
     * is cleared, which drops the page from later ticks, and the ended text is shown.
     */
    private void setTimerText(TextView timer, long endTime) {
        long now = System.currentTimeMillis();
        long dif = endTime - now;
        if (dif > 0) {
            int hour = (int) Math.min(dif / (3600 * 1000), 99);//如果超过100小时显示99
            int min = (int) (dif / (60 * 1000)) % 60;
            int second = (int) ((dif / 1000) % 60);
            timer.setText(getTimeString(hour) + ":" + getTimeString(min) + ":" + getTimeString(second));
        } else {
            timer.setTag(null);
            timer.setText("已结束");
        }
    }

    private String getTimeString(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * A non-null list replaces the held one. Null empties it and flags each cached page for
     * rebinding with its countdown cleared. In both cases the timer is restarted and observers are
     * notified.
     */
    public void setStores(ArrayList<ShopActStore> shopActStores) {
        if (shopActStores != null) {
            this.shopActStores = shopActStores;
        } else {
            this.shopActStores.clear();
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).getRoot().setTag(R.id.refresh_ui, true);
                    mList.get(i).time.setTag(null);
                }
            }
        }
        runTime = true;
        timerHandler.post(timerRun);
        startTime = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopActStores.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A binding is built and cached only for a position that has none. Its grid adapter gets
        // this position's store at creation.
        if (mList.size() <= position || mList.get(position) == null) {
            final ItemDiscountPagerBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_discount_pager, container, false);
            binding.getRoot().setTag(R.id.cover, binding.cover);
            binding.getRoot().setTag(R.id.refresh_ui, true);
            binding.gridView.setAdapter(new DisGridAdapter(context, shopActStores.get(position)));
            binding.carouselList.setAdapter(new CarouseListAdapter(context));
            mList.add(binding);
        }
        View root = mList.get(position).getRoot();
        refreshUI(root, position);
        container.addView(root);
        return root;
    }

    private void refreshUI(View view, int position) {
        // A page whose refresh_ui flag is false keeps what it already shows.
        if (!(boolean) view.getTag(R.id.refresh_ui)) return;//不需要更新数据
        view.setTag(R.id.refresh_ui, false);
        view.setTag(position);
        final ItemDiscountPagerBinding binding = DataBindingUtil.getBinding(view);
        ShopActStore data = shopActStores.get(position);
        binding.imgStore.setImageURI(Uri.parse(StringUtil.getNotEmpty(data.getSmiAvatar())));
        binding.storeName.setText(StringUtil.getNotEmpty(data.getSmiName()));
        // Goods count followed by the store_sell_use_text string, with every "s" in it replaced by
        // the sale count.
        binding.txtStoreSellNum.setText(data.getSmiGoodsCount() + context.getString(R.string.store_sell_use_text).replace("s", String.valueOf(data.getSgoSaleCount())));

        // activityLeftTime is in seconds, hence the 1000L multiplier, which also keeps the product
        // in long range. Example: 7200 left gives startTime + 7,200,000.
        binding.time.setTag(startTime + data.getActivityLeftTime() * 1000L);//结束时间
        // Stays blank until the next tick writes the countdown.
        binding.time.setText("");

        // Carousel items are the store activities, then the notice, then the shipping time; 2 is
        // passed to each util as is.
        ArrayList carouseData = CarouseDataUtil.getCarouseData(data.getStoreActList(), 2);
        carouseData.add(CarouseDataUtil.getNoticeData(data.getSmiNotice(), 2));
        carouseData.add(CarouseDataUtil.getSendTimeData(data.getSmiShippingTime(), 2));
        ((CarouseListAdapter) binding.carouselList.getAdapter()).setDatas(carouseData);
        binding.carouselList.start();
        ((DisGridAdapter) binding.gridView.getAdapter()).setDatas(data.getGoodsOrderDetailsResponse());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only the view; the binding stays in mList and is reused by instantiateItem.
        container.removeView(mList.get(position).getRoot());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * A pending tick sees runTime false and does not re-post, so it never reaches the nulled
     * handler. setStores posts on timerHandler and so must not be called after this.
     */
    public void destroy() {
        runTime = false;
        timerHandler = null;
    }

}
