package ehu.helpapp.main.shop.order.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.MoneyTextUtil;

import java.util.ArrayList;
import java.util.List;

///订单列表内商品清单
public class GoodsListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ShopCartGoods> lists = new ArrayList<>();

	public GoodsListAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setListData(List<ShopCartGoods> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public ShopCartGoods getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_order_goods_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCartGoods goods = lists.get(position);
		holder.goodName.setText(goods.getSgiName());
		holder.number.setText("x" + goods.getCount());
		MoneyTextUtil.setText(goods.getSmgSpecials(), holder.price);
		holder.specialHint.setVisibility(View.GONE);
		return convertView;
	}

	protected class ViewHolder {
		private TextView goodName, number, price, specialHint;

		public ViewHolder(View v) {
			goodName = (TextView) v.findViewById(R.id.good_name);
			number = (TextView) v.findViewById(R.id.number);
			price = (TextView) v.findViewById(R.id.price);
			specialHint = (TextView) v.findViewById(R.id.special_hint);
		}
	}
}
