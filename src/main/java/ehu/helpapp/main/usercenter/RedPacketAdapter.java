/*
 * Lists red packets in a list where the user can pick one against the shopping cart. The
 * constructor fixes totalPrice: it is the cart total from ShopCartCache when cansUse is positive,
 * or -1 when the list is not tied to a cart, and 0 means an empty cart. The constructor and
 * setDatas derive selectPacket by matching the listener's current selection by urpid, and getView
 * draws each row from that state. A shared click listener reads the row position from the tag
 * holder, moves the highlight and reports the choice back through RedPacketContent.
 */
package ehu.helpapp.main.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.user.RedPacket;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
    private List<RedPacket> datas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    // -1 不可用或者没有红包可选
    private int selectPacket = -1;
    private int MONEY_RED_COLOR = 0xFFF54C4A;
    private int BLACK_B3_COLOR = 0xFFB3B3B3;

    /**
     * position is rewritten on every bind because rows are recycled, and the click listener uses
     * it to find the packet.
     */
    protected class ViewHolder {
        private View content;
        private TextView name;
        private TextView indate;
        private TextView yuan;
        private TextView value;
        private TextView condition;
        private TextView notUse;
        private int position;

        public ViewHolder(View view) {
            this.content = view.findViewById(R.id.content);
            this.name = (TextView) view.findViewById(R.id.name);
            this.indate = (TextView) view.findViewById(R.id.indate);
            this.yuan = (TextView) view.findViewById(R.id.yuan);
            this.value = (TextView) view.findViewById(R.id.value);
            this.condition = (TextView) view.findViewById(R.id.condition);
            this.notUse = (TextView) view.findViewById(R.id.not_use);
        }
    }

    /**
     * The holder last drawn as highlighted, so a new selection can reset its background without
     * redrawing the list.
     */
    private ViewHolder selectHolder;
    /**
     * Selection is not computed when this is 0, and clicks are ignored at 0 and at -1.
     */
    private double totalPrice;
    private RedPacketContent listener;
    private ShopCartCache shopCartCache;

    public interface RedPacketContent {
        Context getContext();

        /**
         * 用户选中的红包，或没有用传null
         *
         * @param redPacket
         */
        void onAdapterItemClick(RedPacket redPacket);

        /**
         * 当前选中的红包
         */
        RedPacket getSelectRedPacket();
    }

    /**
     * The caller's list is kept as given. A null list shows no rows.
     */
    public void setDatas(List<RedPacket> datas) {
        this.datas = datas;
        getSelectPacket();
        notifyDataSetChanged();
    }

    /**
     * Recomputes selectPacket from the listener. It is -1 for an empty list, an empty cart or no
     * current selection, and otherwise the first index with the same urpid. For example, if the
     * listener holds urpid 8 and datas has it at index 2, selectPacket becomes 2. When totalPrice
     * is -1 a match still gets highlighted.
     */
    private void getSelectPacket() {
        if (datas == null || datas.isEmpty()) {
            selectPacket = -1;
            return;
        }
        if (totalPrice == 0) {
            selectPacket = -1;
            return;
        }
        selectPacket = -1;
        if (listener.getSelectRedPacket() == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getUrpid() == listener.getSelectRedPacket().getUrpid()) {
                selectPacket = i;
                return;
            }
        }
    }

    /**
     * Usable colouring: none with an empty list or an empty cart, every packet when the list is
     * not tied to a cart, and otherwise the packet's own isCanUse flag.
     */
    private boolean showRed(RedPacket redPacket) {
        if (datas == null || datas.isEmpty()) return false;
        if (totalPrice == 0) {
            return false;
        }
        // -1=未关联购物车，全部显示为可用
        if (totalPrice == -1) return true;
        return redPacket.isCanUse();
    }

    /**
     * datas is still the empty list here, so getSelectPacket returns -1 at once. listener is
     * assigned before that call because getSelectPacket reads it once data exists.
     */
    public RedPacketAdapter(RedPacketContent listener, int cansUse) {
        context = listener.getContext();
        layoutInflater = LayoutInflater.from(context);
        if (cansUse > 0) {
            shopCartCache = ShopCartCache.getInstance();
            totalPrice = shopCartCache.getTotalPrice();
        } else {
            totalPrice = -1;
        }
        this.listener = listener;
        getSelectPacket();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RedPacket getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_redpacket_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored on each bind so a recycled row reports its current position when clicked.
        holder.position = position;
        initHolderViews(getItem(position), holder, position);
        // One listener instance serves every row and finds the packet through the holder in the
        // tag.
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    private void initHolderViews(RedPacket packet, ViewHolder holder, int position) {
        // The highlighted row's holder is remembered so that onItemClick can clear it later.
        if (selectPacket == position) {
            selectHolder = holder;
            selectHolder.content.setBackgroundResource(R.drawable.yihuhongbao);
        } else {
            holder.content.setBackgroundResource(R.drawable.yihuhongbao2);
        }
        holder.name.setText(StringUtil.getNotEmpty(packet.getRpName()));
        holder.value.setText(MoneyTextUtil.getNoZeroText(packet.getUrpPrice()));
        holder.indate.setText(context.getString(R.string.indate_to) + getExpireTime(packet));
        // Every lowercase "s" in the fill_canuse string is replaced with the limit price text.
        holder.condition.setText(context.getString(R.string.fill_canuse).replace("s", MoneyTextUtil.getNoZeroText(packet.getLimitPrice())));
        if (showRed(packet)) {
            holder.yuan.setTextColor(MONEY_RED_COLOR);
            holder.value.setTextColor(MONEY_RED_COLOR);
            holder.condition.setTextColor(MONEY_RED_COLOR);
        } else {
            holder.yuan.setTextColor(BLACK_B3_COLOR);
            holder.value.setTextColor(BLACK_B3_COLOR);
            holder.condition.setTextColor(BLACK_B3_COLOR);
        }
        // Values above 2 hide the category note. 1 and 2 choose a supported or unsupported prefix,
        // and any other value gets no prefix but still shows the category names.
        if (packet.getOutOrIn() > 2) {
            holder.notUse.setVisibility(View.GONE);
            return;
        }
        String note = packet.getOutOrIn() == 1 ? "红包支持品类：" : packet.getOutOrIn() == 2 ? "红包不支持品类：" : "";
        note += packet.getOutUseFirstLevelGoodsTpName();
        // The reason is appended on its own line only when it is non-empty.
        if (!TextUtils.isEmpty(packet.getUnUseableReason())) {
            note += "\n红包不可用原因：" + packet.getUnUseableReason();
        }
        holder.notUse.setText(note);
        holder.notUse.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the part of the expire time before the first space, or returns an empty string when
     * the time is null.
     */
    private String getExpireTime(RedPacket packet) {
        if (packet.getExpireTime() != null) {
            String[] arr = packet.getExpireTime().split(" ");
            if (arr.length > 0) return arr[0];
        }
        return "";
    }


    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // The bounds check drops clicks on a row whose stored position is past the end of a
            // list that setDatas has replaced.
            if (holder != null && holder.position < datas.size()) {
                onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        }
    };

    private void onItemClick(View view, RedPacket packet, ViewHolder holder, int position) {
        // 购物车已经空了，不用点了
        if (totalPrice <= 0) {
            return;
        }
        // shopCartCache is set only when cansUse was positive.
        if (listener == null || shopCartCache == null) {
            return;
        }
        // A click on the highlighted packet reports it again and leaves the highlight as it is. A
        // click on a packet that cannot be used does nothing.
        if (selectPacket == position) {
            // 再次点击退出选择
            listener.onAdapterItemClick(packet);
        } else {
            if (packet.isCanUse()) {
                // 选中当前点击的
                selectPacket = position;
                // 取消之前的选中
                if (selectHolder != null) {
                    selectHolder.content.setBackgroundResource(R.drawable.yihuhongbao2);
                }
                selectHolder = holder;
                selectHolder.content.setBackgroundResource(R.drawable.yihuhongbao);
                listener.onAdapterItemClick(packet);
            }
        }
    }
}
