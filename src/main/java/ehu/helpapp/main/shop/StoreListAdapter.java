/*
 * Lists store merchants in a ListView and delegates both row binding and tap handling to an
 * AdapterDataSet built from the same context and inflater. Each row view carries a StoreHolder tag
 * whose position is refreshed on every bind. One shared click listener uses that position to look
 * up the tapped merchant and hand it back to the data set.
 */
package ehu.helpapp.main.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.shop.storeadapter.AdapterDataSet;
import ehu.helpapp.main.shop.storeadapter.StoreHolder;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    //上下文环境
    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Created in both constructors, so it is set for the adapter's whole life.
     */
    private AdapterDataSet dataSet;

    private List<StoreMerchant> datas = new ArrayList<>(); //数据源

    public StoreListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        dataSet = new AdapterDataSet(context,layoutInflater);
    }

    public StoreListAdapter(Context context, List<StoreMerchant> datas) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        dataSet = new AdapterDataSet(context,layoutInflater);
    }

    public void setDatas(List<StoreMerchant> datas) {
        this.datas = datas;
        notifyDataSetChanged();//读取datas并重新显示刷新之前的显示
    }

    @Override
    public int getCount() {
        // A null list, possible through the second constructor or setDatas, counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public StoreMerchant getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    /**用来动态的设置listView中item的数据的*/
    public View getView(final int position, View convertView, ViewGroup parent) {
        StoreHolder holder;
        if (convertView == null) {//第一次绘制item视图
            convertView = layoutInflater.inflate(R.layout.item_store_list_2, parent, false);
            // The shared listener is handed to the holder too; any view it is attached to must
            // carry a StoreHolder tag or none, since onClick casts the tag to StoreHolder.
            holder = new StoreHolder(convertView,onItemClickListener);
            convertView.setTag(holder);
        } else {//非第一次调用getView（）方法，重复利用convertView视图，每次滚动列表都会重新调用getView()方法重新绘制，防止视图复用导致的数据显示错乱
            holder = (StoreHolder) convertView.getTag();
        }
        // Reset on each bind because a recycled view keeps the index of the row it last showed.
        holder.position = position;
        //更新item中的对应数据
        dataSet.initHolderViews(getItem(position), holder, position);
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { //v是item中的某个组件
            StoreHolder holder = (StoreHolder) v.getTag();
            // With 4 merchants, a holder still marked position 6 is skipped instead of causing an
            // index error.
            if (holder != null && holder.position < datas.size()) {//防止setOnclickListener()时position超出范围
                dataSet.onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        }
    };
}
