/*
 * Shows a list of goods from GetOftenBuyRequest with pull-to-refresh, and lets the user pick up to
 * three of them with each row's add button. Picks are kept in idMaps as list position to sgiid.
 * While at least one is picked, the yellow bottom view is shown and three circle views pulse;
 * otherwise the gray view is shown and the pulsing stops. Tapping look_for copies the picked ids
 * into idLists and opens ToStrollActivity with them. Each successful load clears the picks,
 * because the stored positions refer to the old list. initView must run before initAction, which
 * uses swipeRefresh and the adapter.
 */
package ehu.helpapp.main.homepager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.homepager.OftenBuyList;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.homepager.GetOftenBuyRequest;
import ehu.helpapp.main.request.homepager.OftenBuyResult;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_often_buy)
public class OftenBuy extends BaseActivity implements View.OnClickListener {
private View back;
private View lookFor;
/**
 * Bottom view that is visible only while idMaps is non-empty; gray is its counterpart for the
 * empty case.
 */
private View yellow;
private View gray;
private SwipeRefreshDefaultLayout swipeRefresh;
private ListView listView;
private ItemOftenBuyAdapter adapter;
    /**
     * Three rings that pulse while a selection exists, driven by startAnimation and stopped by
     * stopAnimation.
     */
    private View circle_107;
    private View circle_115;
    private View circle_123;

    /**
     * Recreated on every startAnimation call and cancelled together in stopAnimation.
     */
    private AlphaAnimation animation;
    private AlphaAnimation animation1;
    private AlphaAnimation animation2;
    /**
     * Refilled from idMaps on each look_for tap and sent as the intent extra; as an ArrayList it
     * goes through putExtra's Serializable overload.
     */
    private ArrayList<Integer>idLists = new ArrayList<>();
    // list position -> selected goods id
    private Map<Integer, Integer>idMaps = new HashMap<>();



    /**
     * The adapter starts with no data; rows appear only after getOftenBuy succeeds and calls
     * setDatas.
     */
    @Override
    protected void initView() {
        super.initView();
        back=findViewById(R.id.back);
        yellow=findViewById(R.id.bottom);
        gray=findViewById(R.id.look_gray);
        lookFor=findViewById(R.id.look_for);
        swipeRefresh=findViewById(R.id.swipeRefresh);
        circle_107=findViewById(R.id.circle_107);
        circle_115=findViewById(R.id.circle_115);
        circle_123=findViewById(R.id.circle_123);
        listView=findViewById(R.id.often_list_view);

        lookFor.setOnClickListener(this);
        back.setOnClickListener(this);
        adapter = new ItemOftenBuyAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        // The spinner is shown by hand because the first load below starts without a user pull.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                    // A pull re-fetches the list, and a successful response also drops the current
                    // picks.
                    getOftenBuy();
            }
        });

        getOftenBuy();
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.look_for:
                    // Cleared first so that repeated taps do not stack ids from earlier taps; ids
                    // come out in HashMap order, not in the order they were picked.
                    idLists.clear();
                    for (Integer id :
                            idMaps.values()) {
                        idLists.add(id);
                    }
                    Intent intent = new Intent(this, ToStrollActivity.class);
                    intent.putExtra("idLists", idLists);
                    startActivity(intent);
                    break;
                default:
            }
    }

    /**
     * Each circle fades between its own pair of alpha values over 800 ms, then reverses, forever.
     * For example, circle_107 goes 1.0 to 0.2 and back every 1.6 s, while circle_123 only goes 0.4
     * to 0.0, so the rings pulse at different strengths. It runs on every add that leaves picks,
     * replacing the running animations.
     */
    public void startAnimation(){
        animation = new AlphaAnimation(1.0f,0.2f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        circle_107.startAnimation(animation);

        animation1 =  new AlphaAnimation(0.7f,0.1f);
        animation1.setDuration(800);
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setRepeatMode(Animation.REVERSE);
        circle_115.startAnimation(animation1);

        animation2 =  new AlphaAnimation(0.4f,0.0f);
        animation2.setDuration(800);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setRepeatMode(Animation.REVERSE);
        circle_123.startAnimation(animation2);

    }
    /**
     * Expects startAnimation to have set all three fields; both callers reach it only after a pick
     * has existed, which guarantees that.
     */
    public void stopAnimation() {
        animation.cancel();
        animation2.cancel();
        animation1.cancel();
    }


    /**
     * Inner class so the add handler can reach the activity's idMaps, bottom views and animations.
     */
    public class ItemOftenBuyAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public ItemOftenBuyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public ItemOftenBuyAdapter(Context context, List<OftenBuyList> datas) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        private List<OftenBuyList> datas = new ArrayList<>();
        private Context context;


        /**
         * Keeps the given list reference and redraws; passing null is allowed because getCount
         * treats it as empty.
         */
        public void setDatas(List<OftenBuyList> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public OftenBuyList getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_often_buy, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, because a recycled row can move to a new position.
            holder.position=position;
            initHolderViews(getItem(position), holder, position);
            // Reattached each bind, and the click handler reads the holder back from the view tag
            // set above.
            convertView.setOnClickListener(onItemClickListener);
            return convertView;
        }



        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // Skips taps on a recycled holder whose stored position is beyond the current list
                // size.
                if (holder != null && holder.position < datas.size()) {
                    onItemClick(v, datas.get(holder.position), holder, holder.position);
                }
            }
        };

        private void initHolderViews(final OftenBuyList data, final ViewHolder holder, int position) {
            holder.goodsName.setText(data.getGoodsName());
            // The picture URL goes through StringUtil.getNotEmpty before Uri.parse.
            holder.goodsImg.setImageURI(Uri.parse(StringUtil.getNotEmpty(data.getPicUrl())));
            holder.boughtNumber.setText(String.valueOf(data.getBuyTimes()));
            // The button state comes from the model, so a recycled row shows this item's pick
            // rather than the previous item's.
            holder.add.setSelected(data.isSelected());
            // A new listener is made per bind and captures this row's data, holder and position.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.isSelected()){
                        // When three items are already picked, a fourth tap only shows a toast.
                        // For example, with positions 0, 2 and 5 picked, tapping 7 is refused;
                        // after unpicking 2, tapping 7 succeeds.
                        if (idMaps.size()==3){
                            Toast.makeText(OftenBuy.this, "最多只能逛选3款商品哦", Toast.LENGTH_SHORT).show();
                            return;
                        }
                         holder.add.setSelected(true);
                         data.setSelected(true);
                         // Keyed by position, so the unpick branch removes the same key.
                         idMaps.put(position, data.getSgiid());
                     }else {
                         holder.add.setSelected(false);
                         data.setSelected(false);
                         idMaps.remove(position);
                     }
                        // After either branch, the bottom views and pulsing follow whether any
                        // pick is left.
                        if (idMaps.size()>0){
                            yellow.setVisibility(View.VISIBLE);
                            gray.setVisibility(View.GONE);
                            startAnimation();
                        }else{
                            yellow.setVisibility(View.GONE);
                            gray.setVisibility(View.VISIBLE);
                            stopAnimation();
                        }
                 }
             });
        }

        private void onItemClick(View v, final OftenBuyList data, ViewHolder holder, int position) {
        }


        protected class ViewHolder {
            private int position;
            private SimpleDraweeView goodsImg;
            private TextView goodsName;
            private TextView bought;
            private TextView boughtNumber;
            private ImageView  add;


            public ViewHolder(View v) {
                goodsImg = v.findViewById(R.id.goods_img);
                goodsName = v.findViewById(R.id.goods_name);
                bought = v.findViewById(R.id.bought);
                boughtNumber = v.findViewById(R.id.bought_number);
                add = v.findViewById(R.id.add);
            }
        }
    }

    /**
     * Loads asynchronously; on success and on error it stops the spinner. On error,
     * CodeErrorListener handles the error first and the current picks are kept.
     */
    public void getOftenBuy() {
        asyncHttp.addRequest(new GetOftenBuyRequest(new Response.Listener<OftenBuyResult>() {
            @Override
            public void onResponse(OftenBuyResult response) {
                swipeRefresh.setRefreshing(false);
                // Picks are dropped before the new data arrives because their positions index the
                // old list; the guard also keeps stopAnimation from running before startAnimation
                // has.
                if (!idMaps.isEmpty()) {
                    idMaps.clear();
                    yellow.setVisibility(View.GONE);
                    gray.setVisibility(View.VISIBLE);
                    stopAnimation();
                }
                adapter.setDatas(response.getOftenBuys());
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                swipeRefresh.setRefreshing(false);
            }
        }));
    }
}
