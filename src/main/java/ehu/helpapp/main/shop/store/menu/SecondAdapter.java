/*
 * Fills the store's second-level menu grid from a list of menu beans and passes item clicks to the
 * ListMenus owner. On each bind, the highlighted row is the one whose position equals
 * listMenus.secondSelectPosition. The adapter remembers that row's holder so the highlight can be
 * cleared directly.
 */
package ehu.helpapp.main.shop.store.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.menu.StoreGoodsMenuSecondBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺页的二级菜单网格
 */
public class SecondAdapter extends BaseAdapter {
    ListMenus listMenus;
    private List<StoreGoodsMenuSecondBean> dataList = new ArrayList<>();
    private ViewHolder selectViewHolder;

    public SecondAdapter(ListMenus listMenus) {
        this.listMenus = listMenus;
    }

    /**
     * A null list is allowed: getCount then reports zero rows.
     */
    public void setDataList(List<StoreGoodsMenuSecondBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 选中 position 一行，取消上一个选中行
     */
    public void refreshAllSelectState(StoreGoodsMenuSecondBean bean, int position) {
        // Clears the highlight on the remembered row and redraws the grid. The new highlight comes
        // from getView comparing each position with listMenus.secondSelectPosition, so the caller
        // must set that field before calling.
        if (selectViewHolder != null) selectViewHolder.name.setSelected(false);
        selectViewHolder = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public StoreGoodsMenuSecondBean getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Rows are recycled: a new row is inflated and given its holder as tag only when v is
        // null, so every recycled view already carries a ViewHolder.
        if (v == null) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goodsmenu_secondlist, viewGroup, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final StoreGoodsMenuSecondBean bean = dataList.get(position);
        holder.name.setText(bean.getSgmsName());
        // The selected state is set on every bind, because a recycled row may still show the state
        // of the row it last displayed.
        boolean select = position == listMenus.secondSelectPosition;
        holder.name.setSelected(select);
        if (select) selectViewHolder = holder;
        // A new listener is set on each bind so that it captures this row's bean, holder and
        // position, not those of the row the view last showed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listMenus.onSecondItemClick(view, bean, holder, position);
            }
        });
        return v;
    }

    public class ViewHolder {
        public final View root;
        public final TextView name;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            root = v;
        }
    }
}
