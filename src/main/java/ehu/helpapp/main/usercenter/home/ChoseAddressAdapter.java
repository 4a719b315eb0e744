/*
 * Shows each address as a row of contact name and phone over cell name and address, and turns a
 * row tap into a choice of current address. The tap compares the row's ciid with the entry held in
 * AddressCache. A match just closes the host. Otherwise a non-empty shopping cart first asks for
 * confirmation, and an empty one switches at once. Switching stores the address in AddressCache,
 * sets RESULT_OK and finishes. The context is cast to Activity on every tap path, so the adapter
 * must be built with an Activity.
 */
package ehu.helpapp.main.usercenter.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ChoseAddressAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list. setDatas can replace it with null, and getCount then reports zero
     * rows, so getView never reads from a null list.
     */
    private List<Address> datas=new ArrayList<Address>();

    private LayoutInflater layoutInflater;

    public ChoseAddressAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up on the
     * next redraw.
     */
    public ChoseAddressAdapter(Context context,List<Address> datas) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.datas = datas;

    }

    public void setDatas(List<Address> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Address getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_select_comm_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Recycled views bring along the holder of an earlier row, so the position is rewritten on
        // every bind for the shared click listener to read.
        viewHolder.position = position;

        initHolderViews(getItem(position), viewHolder, position);

        // One listener instance serves every row and finds its row through the holder stored as
        // the view tag.
        convertView.setOnClickListener(onItemClickListener);

        return convertView;
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            // The bounds check skips taps whose stored position is past the end of the current
            // list, for example after setDatas swapped in a shorter list.
            if (viewHolder != null && viewHolder.position < datas.size()) {
                onItemClick(v, datas.get(viewHolder.position), viewHolder, viewHolder.position);
            }
        }
    };

    private void initHolderViews(final Address data, ViewHolder holder, int position) {
        holder.linkInfo.setText(data.getLinkman() + "  " + data.getPhone());
        holder.commAddress.setText(data.getCellName() + "  " + data.getAddress());
    }

    protected class ViewHolder {
        private TextView linkInfo;
        private TextView commAddress;
        private int position;

        public ViewHolder(View itemView) {
            linkInfo = (TextView) itemView.findViewById(R.id.comm_name);
            commAddress = (TextView) itemView.findViewById(R.id.comm_address);
        }
    }

    private void onItemClick(View view, final Address data, final ViewHolder viewHolder, int idx) {
        // Tapping the address already in AddressCache closes the screen without setting a result.
        if (data.getCiid() == AddressCache.getInstance().getEntry().getCiid()) {
            ((Activity) context).finish();
        } else if (ShopCartCache.getInstance().getTotalCount() > 0) {
            // The switch happens only if the dialog's confirm button is tapped. Dismissing the
            // dialog otherwise leaves the current address and the screen as they are.
            showConfirmDialog(data);
        } else {
            switchAddress(data);
        }
    }

    private void showConfirmDialog(final Address data) {
        final CommonDialog confirmDialog = new CommonDialog(context, "切换小区会清空当前购物车，是否继续?");
        confirmDialog.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAddress(data);
                // switchAddress has already called finish, and the dialog is dismissed after it.
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void switchAddress(Address data) {
        // The cache is updated before RESULT_OK is set, so a caller reading AddressCache on that
        // result sees the new entry.
        AddressCache.getInstance().setEntry(data);
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }
}
