/*
 * Drives the sort drop-down of MarketsActivity: a header view toggles a ListView of sort options
 * loaded from StoreSortCache. Picking an option updates the header label and records that option's
 * sort type in sortId. Every show or hide goes through hideGoodsMenuLay, which updates this view
 * and then forwards the change to the shared MarketMenuModle; the same model also decides whether
 * rows accept clicks. sortId holds a sort type value, not a row index, and rows are highlighted by
 * comparing each bean's type with it.
 */
package ehu.helpapp.main.shop.supermarket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.StoreSortCache;
import ehu.helpapp.main.entry.menu.StoreSortBean;

import java.util.ArrayList;

public class SortMenus {

    private ArrayList<StoreSortBean> datas;//排序数据
    protected View sort;
    protected TextView sortText;
    protected ListView sortLay;
    private SortAdapter sortAdapter;
    private MarketsActivity activity;
    private MarketMenuModle modle;
    /**
     * Committed sort type, reset to 0 by refreshDefault; if it is -1 when row 0 is bound, that
     * row's type is adopted.
     */
    protected int sortId;

    public SortMenus(MarketsActivity activity, MarketMenuModle modle) {
        datas = (ArrayList<StoreSortBean>) StoreSortCache.getInstance().getList();
        this.activity = activity;
        this.modle = modle;
        sort = activity.findViewById(R.id.sort);
        sortText = (TextView) activity.findViewById(R.id.sort_text);
        sortLay = (ListView) activity.findViewById(R.id.sort_menus);
        sortAdapter = new SortAdapter();
        sortLay.setAdapter(sortAdapter);
        sort.setOnClickListener(onChoiceClick);
    }


    private View.OnClickListener onChoiceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes when this list is the one currently open; any other state, including another
            // menu being open, opens this one. Neither branch commits a selection.
            if (modle.isMenuShown() && sortLay.isShown()) {
                hideGoodsMenuLay(true, false, sortId);
            } else {
                hideGoodsMenuLay(false, false, sortId);
            }
        }
    };

    /**
     * isHide chooses between close and open. On close, posi is stored in sortId only when
     * isValidSelect is TRUE, with null counting as false. Opening passes this menu to
     * modle.setChlidViewGone. Both directions end by forwarding isHide and isValidSelect to the
     * model.
     */
    protected void hideGoodsMenuLay(boolean isHide, Boolean isValidSelect, int posi) {
        if (isHide) {
            sortText.setSelected(false);
            sortLay.setVisibility(View.GONE);
            if (isValidSelect != null && isValidSelect)
                sortId = posi;
        } else {
            sortText.setSelected(true);
            sortLay.setVisibility(View.VISIBLE);
            modle.setChlidViewGone(this);
        }
        modle.hideGoodsMenuLay(isHide, isValidSelect);
    }

    /**
     * 恢复默认
     */
    protected void refreshDefault(){
        sortId = 0;
        sortText.setText(R.string.def_sort);
    }

    /**
     * 刷新列表
     */
    protected void refreshDate() {
        // Reloads the options from the cache, resets the selection to the default and closes the
        // menu without committing a choice.
        datas = (ArrayList<StoreSortBean>) StoreSortCache.getInstance().getList();
        sortAdapter.notifyDataSetChanged();
        refreshDefault();
        hideGoodsMenuLay(true, false, sortId);
    }

    /**
     * 排序机制
     */
    class SortAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        /**
         * Every holder created so far, so that a click can clear the highlight on all recycled
         * rows before marking the tapped one.
         */
        private ArrayList<ViewHolder> holderList = new ArrayList<>();

        public SortAdapter() {
            layoutInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public StoreSortBean getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_sortmenu_list, viewGroup, false);
                holder = new ViewHolder(view);
                holderList.add(holder);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The position is stored on the recycled holder because the shared click listener
            // reads it back from the view tag.
            holder.position = i;
            initHolderViews(getItem(i), holder, i);
            view.setOnClickListener(onItemClickListener);
            return view;
        }

        private void initHolderViews(StoreSortBean bean, ViewHolder holder, int posi) {
            if (posi == 0 && sortId == -1) {
                sortId = bean.getSortType();
            }
            holder.name.setText(bean.getSortName());
            // A row shows as chosen when its sort type equals sortId: the name is highlighted and
            // the tag is visible.
            holder.name.setSelected(bean.getSortType() == sortId);
            holder.tag.setVisibility(bean.getSortType() != sortId ? View.GONE : View.VISIBLE);
        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // The stored position is checked against the current list, which refreshDate may
                // have replaced since the row was drawn.
                if (holder != null && holder.position < datas.size()) {
                    onItemClick(v, getItem(holder.position), holder, holder.position);
                }
            }
        };

        private void onItemClick(View v, StoreSortBean bean, ViewHolder holder, int posi) {
            // A tap applies only when the model allows item clicks and the row has a different
            // type; otherwise the menu just closes and sortId stays. For example, with sortId 0
            // and a tapped row of type 2, every row is cleared, the tapped one is highlighted, the
            // header shows its name, and hideGoodsMenuLay stores 2.
            if (modle.isMenuItemCanBeClick() && bean.getSortType() != sortId) {
                for (ViewHolder viewHolder : holderList) {
                    selectHolder(viewHolder, false);
                }
                selectHolder(holder, true);
                sortText.setText(bean.getSortName());
                hideGoodsMenuLay(true, true, bean.getSortType());
            } else {
                hideGoodsMenuLay(true, false, sortId);
            }
        }

        private void selectHolder(ViewHolder holder, boolean isSelect) {
            holder.name.setSelected(isSelect);
            holder.tag.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }


        protected class ViewHolder {

            private LinearLayout itemLay;
            private TextView name;
            private ImageView tag;
            private int position;

            public ViewHolder(View v) {
                itemLay = (LinearLayout) v.findViewById(R.id.item_lay);
                name = (TextView) v.findViewById(R.id.name);
                tag = (ImageView) v.findViewById(R.id.tag);
            }
        }

    }
}
