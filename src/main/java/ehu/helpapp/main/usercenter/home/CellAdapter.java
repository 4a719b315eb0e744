/*
 * Backs a ListView of communities: each row shows a community's name, address and resident count,
 * and a tap can end the hosting Activity with the chosen Community as its result. Rows reuse a
 * ViewHolder stored as the view tag, and the holder's position is what the shared click listener
 * reads to find the tapped item. In change-store mode, picking the community already stored in
 * AddressCache just closes the screen, and picking another while the cart holds items first asks
 * for confirmation. The context must be an Activity, because selection casts it to set the result
 * and finish.
 */
package ehu.helpapp.main.usercenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 目前使用地选择小区页面，和切换小区
 */

public class CellAdapter extends BaseAdapter {

    private Context context;
    private List<Community> datas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * When true, a tap is checked against the stored address entry and the cart count before
     * switching; when false every tap switches at once.
     */
    private boolean isChangeStore;

    public CellAdapter(Context context, boolean isChangeStore) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.isChangeStore = isChangeStore;
    }

    /**
     * Replaces the list reference outright; a null list is allowed and makes getCount return zero.
     */
    public void setDatas(List<Community> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends one page; a null or empty page is ignored and causes no redraw. If no list exists
     * yet, the given list becomes the backing list.
     */
    public void addDatas(List<Community> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (this.datas != null) {
            this.datas.addAll(datas);
        } else {
            this.datas = datas;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Community getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id names a different item after setDatas replaces the
        // list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_select_comm_list, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind because a recycled row may now show another item; the click
        // listener depends on this value.
        viewHolder.position = position;
        initHolderViews(getItem(position), viewHolder, position);
        // One listener serves every row and finds its item through the tag set above.
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    private void initHolderViews(Community e, ViewHolder viewHolder, final int position) {
        viewHolder.commAddress.setText(e.getAddress());
        viewHolder.commName.setText(e.getCellName());
        // For a count of 12 this shows 12 directly followed by the check_in string resource, with
        // no separator.
        viewHolder.commNumber.setText(String.valueOf(e.getPeopleCount()) + context.getString(R.string.check_in));
    }

    protected class ViewHolder {
        private ImageView locationIcon;
        private TextView commName;
        private TextView commAddress;
        private TextView commNumber;
        private int position;

        public ViewHolder(View convertView) {
            locationIcon = (ImageView) convertView.findViewById(R.id.location_icon);
            commName = (TextView) convertView.findViewById(R.id.comm_name);
            commAddress = (TextView) convertView.findViewById(R.id.comm_address);
            commNumber = (TextView) convertView.findViewById(R.id.comm_number);
        }
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // Ignores a tap whose stale holder position would index past the end of a list that
            // has since shrunk.
            if (holder == null || holder.position >= datas.size()) {
                return;
            }
            onItemClick(v, CellAdapter.this.getItem(holder.position), holder, holder.position);
        }
    };

    public void onItemClick(View itemView, Community data, ViewHolder viewHolder, int position) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED, so re-picking the
        // current community changes nothing.
        if (isChangeStore && data.getCiid() == AddressCache.getInstance().getEntry().getCiid()) {
            ((Activity) context).finish();
            return;
        }
        // The confirmation is shown only in change-store mode with a non-empty cart; otherwise the
        // switch is immediate.
        if (isChangeStore && ShopCartCache.getInstance().getTotalCount() > 0) {
            showConfirmDialog(data);
        } else {
            switchCell(data);
        }
    }

    private void showConfirmDialog(final Community data) {
        // Cancelling the dialog leaves everything as it was; only the confirm button goes on to
        // switchCell.
        final CommonDialog confirmDialog = new CommonDialog(context, "切换小区会清空当前购物车，是否继续?");
        confirmDialog.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCell(data);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void switchCell(Community data) {
        Intent intent = new Intent();
        // ChoseAddressAct reads this back with getSerializableExtra under the same
        // class-simple-name key.
        intent.putExtra(Community.class.getSimpleName(), data);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }
}
