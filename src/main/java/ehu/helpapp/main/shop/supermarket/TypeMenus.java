/*
 * Drives the two-level category drop-down of MarketsActivity. Tapping the header opens a
 * first-level ListView of categories from StoreMenuCache beside a second-level ListView of the
 * browsed category's sub-items. Tapping a first-level row only changes which sub-items are listed;
 * a choice is committed only when a sub-item is tapped, which stores its id in smid, sets the
 * header label to its name and records the browsed row as the valid first-level row. As in the
 * sort menu, opening and closing go through hideGoodsMenuLay, which also reports to the shared
 * MarketMenuModle. firstSelectPosition (browsed) and firstValidSelectPosition (committed, -1 for
 * none) are kept apart, so browsing without choosing leaves the committed filter unchanged.
 */
package ehu.helpapp.main.shop.supermarket;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.main.cache.StoreMenuCache;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuSecondBean;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TypeMenus {

    /**
     * Read once at construction and replaced by refreshData; both adapters index into this list
     * with the stored positions, so replacing it goes together with resetting them.
     */
    private ArrayList<StoreGoodsMenuBean> goodsMenus = (ArrayList<StoreGoodsMenuBean>) StoreMenuCache.getInstance().getList();
    private MarketsActivity activity;
    private MarketMenuModle modle;
    private ListView firstListview;
    private ListView secondListview;

    private AsyncHttp asyncHttp = AsyncHttp.getInstance();
    protected FirstAdapter firstAdapter;
    protected SecondAdapter secondAdapter;

    //点选全部类型的View
    protected View allType;

    protected View typeMenu;
    protected TextView allTypeText;

    //一级菜单当前选中位置
    protected int firstSelectPosition = 0;
    //一级菜单有效位置
    protected int firstValidSelectPosition = -1;
    //二级菜单每个一级菜单下选中位置
    protected HashMap<Integer, Integer> secondSelectPositionMap = new HashMap<>();
    //二级菜单当前id
    protected int smid = 0;

    public TypeMenus(MarketsActivity activity, MarketMenuModle modle) {
        this.activity = activity;
        this.modle = modle;
        initViews();
        firstAdapter = new FirstAdapter();
        secondAdapter = new SecondAdapter();
        firstListview.setAdapter(firstAdapter);
        secondListview.setAdapter(secondAdapter);
        allType.setOnClickListener(onChoiceClick);
    }

    private void initViews() {
        allTypeText = (TextView) activity.findViewById(R.id.all_type_text);
        allType = activity.findViewById(R.id.all_type);
        firstListview = (ListView) activity.findViewById(R.id.first_listview);
        secondListview = (ListView) activity.findViewById(R.id.second_listview);
        typeMenu = activity.findViewById(R.id.type_menus);
    }

    /**
     * 已选一级菜单的id，无有效选择时为0
     */
    protected int getSgmfid() {
        // With no committed row the index is -1 and the lookup throws, so the catch returns 0; a
        // null list likewise ends in 0.
        try {
            return goodsMenus.get(firstValidSelectPosition).getSgmfid();
        } catch (Exception e) {
            return 0;
        }
    }

    private View.OnClickListener onChoiceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same toggle as the sort header: close if this menu is the one open, otherwise open
            // it. Both paths pass a null isValidSelect, so nothing is committed.
            if (modle.isMenuShown() && typeMenu.isShown()) {
                hideGoodsMenuLay(true, null, firstValidSelectPosition);
            } else {
                hideGoodsMenuLay(false, null, firstValidSelectPosition);
            }
        }
    };

    /**
     * On close, posi becomes firstValidSelectPosition only when isValidSelect is TRUE. On open,
     * both lists are redrawn so their highlights match the current positions, and the first list
     * scrolls toward the committed row.
     */
    protected void hideGoodsMenuLay(boolean isHide, Boolean isValidSelect, int posi) {
        if (isHide) {
            allTypeText.setSelected(false);
            typeMenu.setVisibility(View.GONE);
            if (isValidSelect != null && isValidSelect)
                firstValidSelectPosition = posi;
        } else {
            allTypeText.setSelected(true);
            typeMenu.setVisibility(View.VISIBLE);
            modle.setChlidViewGone(this);
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            firstListview.smoothScrollToPosition(firstValidSelectPosition);
        }
        modle.hideGoodsMenuLay(isHide, isValidSelect);
    }

    private int getColor(int color) {
        return activity.getResources().getColor(color);
    }

    /**
     * 默认值
     */
    public void refreshDefault() {
        // After a reset, the second list shows the sub-items of row 0 with none highlighted, and
        // getSgmfid returns 0.
        firstSelectPosition = 0;
        firstValidSelectPosition = -1;
        secondSelectPositionMap.clear();
        smid = 0;
        allTypeText.setText(R.string.all_type);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The positions are reset before the adapters are notified of the new list, so no stale
        // position indexes it; the menu then closes without committing.
        goodsMenus = (ArrayList<StoreGoodsMenuBean>) StoreMenuCache.getInstance().getList();
        refreshDefault();
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        hideGoodsMenuLay(true, false, firstValidSelectPosition);
    }


    /**
     * 一级列表
     */
    protected class FirstAdapter extends BaseAdapter {
        /**
         * Every holder created so far, so a tap can reset the background of each row before
         * highlighting the tapped one.
         */
        private ArrayList<ViewHolder> viewHolders = new ArrayList<>();

        @Override
        public int getCount() {
            return goodsMenus == null ? 0 : goodsMenus.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (v == null) {
                v = LayoutInflater.from(activity).inflate(R.layout.item_goodsmenu_firstlist, null);
                holder = new ViewHolder(v);
                viewHolders.add(holder);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // The highlight follows the browsed position, not the committed one.
            selectViewHolder(holder, firstSelectPosition == position);
            StoreGoodsMenuBean menuBean = goodsMenus.get(position);
            holder.name.setText(menuBean.getSgmfName());
            holder.icon.setImageURI(Uri.parse((StringUtil.getNotEmpty(menuBean.getSgmfIcon()))));
            final ViewHolder finalHolder = holder;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a different row only switches the browsed category and refreshes the
                    // second list; the menu stays open and nothing is committed.
                    if (firstSelectPosition != position && modle.isMenuItemCanBeClick()) {
                        firstSelectPosition = position;
                        for (ViewHolder holder1 : viewHolders) {
                            selectViewHolder(holder1, false);
                        }
                        selectViewHolder(finalHolder, true);
                        secondAdapter.notifyDataSetChanged();
                    }
                }
            });

            return v;
        }

        private void selectViewHolder(ViewHolder holder, Boolean isSelect) {
            holder.itemlay.setBackgroundColor(isSelect ? getColor(R.color.white) : getColor(R.color.light_gray_more));
            holder.name.setSelected(isSelect);
        }

        public class ViewHolder {
            public final View root;
            public final TextView name;
            public final SimpleDraweeView icon;
            public final LinearLayout itemlay;
            public int position;

            public ViewHolder(View v) {
                icon = (SimpleDraweeView) v.findViewById(R.id.icon);
                name = (TextView) v.findViewById(R.id.name);
                itemlay = (LinearLayout) v.findViewById(R.id.item_lay);
                root = v;

            }
        }

    }

    /**
     * 二级列表
     */
    protected class SecondAdapter extends BaseAdapter {

        /**
         * Holder last marked selected, kept so the next choice can unhighlight it directly.
         */
        ViewHolder selectViewHolder;

        @Override
        public int getCount() {
            // Counts the sub-items of the browsed first-level row; an empty list, or a row without
            // sub-items, yields 0.
            return goodsMenus == null || goodsMenus.isEmpty() || goodsMenus.get(firstSelectPosition).getMenuSecondResponses() == null
                    ? 0 : goodsMenus.get(firstSelectPosition).getMenuSecondResponses().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        @Override
        public View getView(final int position, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(activity).inflate(R.layout.item_goodsmenu_secondlist, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // The null check comes first because comparing position with the map's Integer unboxes
            // it. A row is highlighted only when the map entry belongs to the browsed first-level
            // row.
            selectViewHolder(holder, secondSelectPositionMap.get(firstSelectPosition) != null && position == secondSelectPositionMap.get(firstSelectPosition));
            final StoreGoodsMenuSecondBean secondmenu = goodsMenus.get(firstSelectPosition).getMenuSecondResponses().get(position);
            holder.name.setText(secondmenu.getSgmsName());
            final ViewHolder viewHolder = holder;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the model disallows clicks, the tap does nothing and the menu stays
                    // open.
                    if (modle.isMenuItemCanBeClick()) {
                        // Tapping the sub-item that is already chosen closes the menu without
                        // committing again.
                        if (secondSelectPositionMap.get(firstSelectPosition) != null && position == secondSelectPositionMap.get(firstSelectPosition)) {
                            hideGoodsMenuLay(true, false, firstValidSelectPosition);
                        } else {
                            selectViewHolder(selectViewHolder, false);
                            secondSelectPositionMap.clear();
                            // Example: while browsing first-level row 2, tapping sub-item 3 leaves
                            // the map as {2=3}, sets smid to that sub-item's id and commits 2 as
                            // firstValidSelectPosition, so getSgmfid then returns row 2's id.
                            secondSelectPositionMap.put(firstSelectPosition, position);
                            selectViewHolder(viewHolder, true);
                            //设置smid
                            smid = secondmenu.getSgmsid();
                            allTypeText.setText(secondmenu.getSgmsName());
                            hideGoodsMenuLay(true, true, firstSelectPosition);
                        }
                    }
                }
            });

            return v;
        }

        /**
         * A null holder is ignored, which is the case before any sub-item has been selected.
         */
        private void selectViewHolder(ViewHolder viewHolder, Boolean isSelect) {
            if (viewHolder != null) {
                if (isSelect)
                    selectViewHolder = viewHolder;
                viewHolder.name.setSelected(isSelect);
            }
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
}
