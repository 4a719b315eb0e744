/*
 * Fills each row of an order's goods list with the goods name, an "x" plus count quantity, a tag
 * hint and a price. getView reads the list handed to setListData, and it stores the row position
 * in the ViewHolder so that refreshSpaceHint can compare the row with the one before it. The goods
 * type picks which price is shown, whether that price is struck through, and which tag the hint
 * carries.
 */
package ehu.helpapp.main.shop.order.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.views.carouse.CarouseData;
import ehu.helpapp.views.carouse.CarouseDataUtil;

import java.util.ArrayList;
import java.util.List;

///详情内商品清单
public class GoodsListInDetailsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ShopCartGoods> lists = new ArrayList<>();


	public GoodsListInDetailsAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The raw List is stored as given, and getItem and getView read its elements as ShopCartGoods.
	 * A null list makes getCount report 0 rows.
	 */
	public void setListData(List lists) {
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
			// Inflated with no parent; the ViewHolder is kept in the view's tag so that recycled
			// rows skip the findViewById lookups.
			convertView = layoutInflater.inflate(R.layout.item_order_goods_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set before refreshSpaceHint, which reads it to look up the previous item.
		holder.position=position;
		ShopCartGoods goods = lists.get(position);
		holder.goodName.setText(goods.getSgiName());
		holder.number.setText("x" + goods.getCount());
		refreshSpaceHint(holder, goods);
		MoneyTextUtil.setText(getGoodsPrice(goods),holder.price);
		// Type 6 is the only type struck through, and getGoodsPrice shows SmgPrice for it. The
		// flag is added or removed with a bitwise OR or AND-NOT so the paint's other flags
		// survive.
		if(goods.getType()==6){
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线
		}else{
			//复用的视图需去掉中划线
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

	/**
	 * 获取商品的售价
	 */
	private double getGoodsPrice(ShopCartGoods goods){
		// Types 1, 2, 3 and 7 show SmgSpecials. Types 4, 5, 6 and 8, and any other type through
		// default, show SmgPrice.
		switch (goods.getType()) {
			case 1://普通商品
			case 2://(爆品 | 拼团)中的 商品
			case 3://审核中的商品 -->未到特卖时间
			case 7://拍卖商品中的寄卖商品
				return goods.getSmgSpecials();
			case 4://爆品中的可参团商品
			case 5://拼团商品中的商品
			case 6://已到特卖时间的审核中的商品
			case 8://拍卖商品中的卖家×
				return goods.getSmgPrice();
			default:
				return goods.getSmgPrice();
		}
	}

	/**
	 * A type 5 row shows a red "买" tag. It is made INVISIBLE, keeping its space, when the position
	 * is above 1 and the previous item is also type 5. For example, rows 2 and 3 both of type 5
	 * leave row 3's tag hidden, while row 1 always shows its tag. For other types the hint is GONE
	 * for type 0 and visible otherwise, and it takes its text and background from the CarouseData
	 * found for the goods.
	 */
	private void refreshSpaceHint(ViewHolder holder, ShopCartGoods goods) {
		//判断是否是成团商品
		if (goods.getType() == 5) {
			holder.specialHint.setText("买");
			holder.specialHint.setBackgroundResource(R.drawable.sdac_red_2dp);
			holder.specialHint.setVisibility((holder.position>1)&&(getItem(holder.position - 1).getType()== 5) ? View.INVISIBLE : View.VISIBLE);
		} else {
			CarouseData data = CarouseDataUtil.getDataByGoods(goods,1);
			holder.specialHint.setVisibility(goods.getType()==0?View.GONE:View.VISIBLE);
			if (data != null) {
				holder.specialHint.setText(data.tag);
				holder.specialHint.setBackgroundResource(data.tagBackground);
			}
		}
	}


	protected class ViewHolder {
		private TextView goodName, number, price, specialHint;

		private int position;

		public ViewHolder(View v) {
			goodName = (TextView) v.findViewById(R.id.good_name);
			number = (TextView) v.findViewById(R.id.number);
			price = (TextView) v.findViewById(R.id.price);
			specialHint = (TextView) v.findViewById(R.id.special_hint);
		}
	}

}
