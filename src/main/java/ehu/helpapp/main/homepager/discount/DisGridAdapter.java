/*
 * Shows one store's discount categories as a grid, each cell with an icon, a name and a "折"
 * discount text from getNoZeroText. A tap opens SingleStoreAct for that store, with the tapped
 * category's sgmfid as taskFid. getView stores the position in the row's holder, and the shared
 * click listener uses it to look up the tapped StoreActInc.
 */
package ehu.helpapp.main.homepager.discount;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.StoreActInc;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.shop.store.merchant.SingleStoreAct;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DisGridAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Set once per adapter and put in every launch intent, whichever cell was tapped.
     */
    private StoreMerchant store;
    private List<StoreActInc> datas = new ArrayList<>();

    public DisGridAdapter(Context context, StoreMerchant store) {
        this.context = context;
        this.store = store;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Non-null input is appended after the current items rather than replacing them, while null
     * clears everything. Observers are notified in both cases.
     */
    public <T extends StoreActInc> void setDatas(List<T> datas) {
        if (datas != null) this.datas.addAll(datas);
        else this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.datas == null ? 0 : this.datas.size();
    }

    @Override
    public StoreActInc getItem(int position) {
        // No bounds or empty check; positions are expected to come from getCount.
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.igrid_home_dis, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;

        initHolderViews(getItem(position), holder, position);

        // The root's tag is the holder set above, which the listener reads back.
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    private void initHolderViews(StoreActInc data, ViewHolder holder, int position) {
        holder.icon.setImageURI(Uri.parse(StringUtil.getNotEmpty(data.getSgmfIcon())));
        holder.name.setText(StringUtil.getNotEmpty(data.getSgmfName()));
        holder.discount.setText(MoneyTextUtil.getNoZeroText(data.getDiscount()) + "折");
    }

    private void onItemClick(View view, StoreActInc data, ViewHolder holder, int position) {
        // putExtra accepts the store only through its Serializable or Parcelable overloads.
        Intent intent = new Intent(context, SingleStoreAct.class);
        intent.putExtra("store", store);
        intent.putExtra("taskFid", data.getSgmfid());
        context.startActivity(intent);
    }

    protected class ViewHolder {
        private int position;
        private SimpleDraweeView icon;
        private TextView name;
        private TextView discount;

        public ViewHolder(View itemView) {
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            discount = (TextView) itemView.findViewById(R.id.discount);
        }
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // Skips a click whose stored position is beyond the current list.
            if (holder != null && holder.position < datas.size()) {
                onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        }
    };

}
