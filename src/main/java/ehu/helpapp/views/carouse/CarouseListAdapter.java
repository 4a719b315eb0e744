/*
 * Adapter that shows CarouseData rows as tag and content text views. In carousel state it reports
 * an effectively endless count and wraps positions onto the real list, so a scrolling view can
 * loop. Otherwise it lists each row once.
 */
package ehu.helpapp.views.carouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.shop.store.GoodsInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class CarouseListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CarouseData> datas=new ArrayList<>();

    public CarouseListAdapter(Context context) {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }

    /**
     * 设置数据源
     * @param data
     */
    public void setDatas(List<CarouseData> data) {
        // The old rows are cleared first and listeners are notified even for null or empty input.
        // Only non-null rows are copied, which filters the nulls CarouseDataUtil builders can
        // return.
        datas.clear();
        if (data==null||data.isEmpty()){
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i)!=null){
                datas.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }
    private boolean isCarouseState=true;
    /**
     * 设置轮播状态
     * @param value
     */
    public void setCarouseState(boolean value) {
        this.isCarouseState=value;
    }

    @Override
    public int getCount() {
        // A single row is never looped, even in carousel state. Integer.MAX_VALUE makes the
        // looping list appear endless.
        if (datas.isEmpty())return 0;
        if (datas.size()==1)return 1;
        if (isCarouseState)return Integer.MAX_VALUE;
        return datas.size();
    }

    @Override
    public CarouseData getItem(int position) {
        // Wraps any position onto the real rows. For example, with 3 rows, position 7 maps to
        // index 1.
        return datas.get(position%datas.size());
    }

    @Override
    public long getItemId(int position) {
        // Uses the raw, unwrapped position, so looped copies of a row get different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=layoutInflater.inflate(getLayoutId(),parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        holder.position=position;
        initHolderViews(getItem(position),holder,position);
        return convertView;
    }

    private void initHolderViews(final CarouseData carouseData, final ViewHolder holder, int position) {
        // Carousel rows are cut to one line, while the plain list allows two.
        if (isCarouseState )holder.content.setMaxLines(1);
        else {
            holder.content.setMaxLines(2);
        }
        holder.tag.setText(carouseData.tag);
        holder.tag.setBackgroundResource(carouseData.tagBackground);
        holder.content.setText(carouseData.content);
    }

    protected class ViewHolder {
        private TextView tag;
        private TextView content;
        private int position;
        public ViewHolder(View convertView) {
            tag= (TextView) convertView.findViewById(R.id.tag);
            content= (TextView) convertView.findViewById(R.id.content);
        }
    }

    /**
     * Goods detail screens use a separate row layout; every other context gets the default one.
     */
    public int getLayoutId() {
        if (context instanceof GoodsInfoActivity){
            return R.layout.ilist_carouse_02;
        }
        return R.layout.ilist_carouse;
    }
}
