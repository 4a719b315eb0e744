/*
 * Renders an order's status history as a vertical timeline, one StateMessage per row. The first
 * row is highlighted in yellow, and the connector lines are hidden above the first row and below
 * the last. The two "merchant" statuses use a second layout, showing an icon, a label and a value.
 * Their content depends on the order type and phone number from setOrderState. Rows for refunded,
 * completed or in-service statuses get a blue clickable tail with a phone icon that opens a call
 * dialog.
 */
package ehu.helpapp.main.shop.order.fragment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.shop.OrderType;
import ehu.helpapp.main.entry.shop.StateMessage;
import ehu.helpapp.main.request.shop.order.OrderStateResult;
import ehu.helpapp.utils.CallUtil;
import ehu.helpapp.views.CenterAlignImageSpan;

import java.util.ArrayList;

//订单状态详情
public class OrderStateAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<StateMessage> objects = new ArrayList<>();
	private Context context;
	private OrderStateResult orderState;
	private int orderType;


	/**
	 * Sets orderType too. For a "商家已接单" row that is not a store goods order, the appointment time
	 * is read from orderState without a null check, so this has to be called before such rows are
	 * bound.
	 */
	public void setOrderState(OrderStateResult orderState){
		this.orderState=orderState;
		orderType=orderState.getOrderType();
	}


	public OrderStateAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setObjects(ArrayList<StateMessage> objects) {
		this.objects = objects;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.objects == null ? 0 : this.objects.size();
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public StateMessage getItem(int i) {
		return this.objects.get(i);
	}

	/**
	 * Two view types let ListView hand getView only convertViews from the same layout, so the
	 * holder's fields always match the views.
	 */
	public int getViewTypeCount(){
		return 2;
	}

	@Override
	public int getItemViewType(int position) {  //需配合重写getViewTypeCount
		String summary = getItem(position).getSummary();
		// Returns 0 for "商家已接单" and "等待商家接单", and 1 for every other summary.
		return (!TextUtils.equals(summary, "商家已接单") && !TextUtils.equals(summary, "等待商家接单")) ? 1 : 0;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			if (getItemViewType(i) == 1) {   //商家接单相关状态使用另一种布局
				view = layoutInflater.inflate(R.layout.item_order_state, viewGroup, false);
			} else {
				view = layoutInflater.inflate(R.layout.item_order_state2, viewGroup, false);
			}
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		initializeViews(getItem(i), viewHolder, i);
		return view;
	}

	private void initializeViews(StateMessage object, ViewHolder holder, int position) {
		if (object != null) {
			holder.orderSummary.setText(object.getSummary());
			holder.orderTime.setText(object.getTime());
			holder.orderBody.setText(object.getBody());
			// Position 0 gets the yellow node and frame, and every other row is reset to gray,
			// because recycled views keep the old background.
			if(position==0){
				holder.circle.setBackgroundResource(R.drawable.shape_yellow_circle);    //设置第一个结点的颜色
				holder.itemFrame.setBackgroundResource(R.drawable.shape_rec_yellow);  //第一个Item的边框为黄色
			}else{
				holder.circle.setBackgroundResource(R.drawable.shape_gray_circle);
				holder.itemFrame.setBackgroundResource(R.drawable.shape_rec_gray);
			}
			if(object.getSummary().equals("已退款") || object.getSummary().equals("订单已完成") || object.getSummary().equals("正在服务中")){  //电话文字显示
				// A "0" placeholder is appended after the body so the phone icon has a character
				// to replace. The colour and click spans cover the last 13 characters of the body
				// plus that placeholder. For example, a body of length 30 gives spans over 17..31
				// and the icon at 30..31. A body shorter than 13 characters starts the spans
				// at 0.
				SpannableString string = new SpannableString(object.getBody() + "0");
				ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue));
				string.setSpan(span, Math.max(0, object.getBody().length()-13), object.getBody().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				string.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						CallUtil.call(context, context.getResources().getString(R.string.ehu_phone), "联系示例客服").show();
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setUnderlineText(false);//取消下划线
					}
				}, Math.max(0, object.getBody().length()-13), object.getBody().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				string.setSpan(
					new CenterAlignImageSpan(context, R.drawable.order_phone),
					object.getBody().length()  ,
					object.getBody().length() +1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE//前一个包含，后一个不包含
				);
				holder.orderBody.setText(string);
			}
			// Sets a click listener on the body, so the "商家已接单" branch below clears it on its own
			// bind, since both statuses share view type 0 and so recycle each other's views.
			if (object.getSummary().equals("等待商家接单")) {	//联系商家电话显示
				holder.orderBody2.setText("商家电话：");
				holder.orderBody1.setText(object.getBody());
				holder.zs.setImageResource(R.drawable.order_phone);
				holder.orderBody.setText(orderState == null ? "" : orderState.getSmiPhone());
				holder.orderBody.setTextColor (ContextCompat.getColor(context,R.color.sky_blue));
				holder.orderBody.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CallUtil.call(context, orderState == null ? "" : orderState.getSmiPhone(), "联系商家").show();
					}
				});
			}else if (object.getSummary().equals("商家已接单")) {
				// For a store goods order the row shows "本店承诺：", the fixed "正在积极备货中...", the zs
				// icon and the message body. Any other order type shows "预约服务时间：", the body, a
				// time icon and the appointment time from orderState.
				holder.orderBody2.setText(orderType == OrderType.STORE_GOODS_ORDER ? "本店承诺：" : "预约服务时间：");
				holder.orderBody1.setText(orderType == OrderType.STORE_GOODS_ORDER ? "正在积极备货中..." : object.getBody());
				holder.zs.setImageResource(orderType == OrderType.STORE_GOODS_ORDER ? R.drawable.zs : R.drawable.seller_iocn_time);
				holder.orderBody.setText(orderType == OrderType.STORE_GOODS_ORDER ? object.getBody() :orderState.getAppointmentTime());
				holder.orderBody.setTextColor (ContextCompat.getColor(context,R.color.ehu_yellow));
				holder.orderBody.setOnClickListener(null);
			}

		}
		// Hiding the top line on the first row and the bottom line on the last makes the timeline
		// start and end at a node.
		holder.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		holder.bottomLine.setVisibility(position == objects.size() - 1 ? View.INVISIBLE : View.VISIBLE);
	}


	protected class ViewHolder {
		private TextView orderSummary, orderTime,orderBody1, orderBody, orderBody2;
		private ImageView phone,zs;
		private View circle, bottomLine, topLine;
		private RelativeLayout itemFrame;

		public ViewHolder(View v) {
			orderSummary = (TextView) v.findViewById(R.id.state_summary);
			orderTime = (TextView) v.findViewById(R.id.state_time);
			orderBody = (TextView) v.findViewById(R.id.state_body);
			orderBody1=(TextView) v.findViewById(R.id.state_body1);
			orderBody2=(TextView) v.findViewById(R.id.state_body2);
			circle = v.findViewById(R.id.circle);
			phone = (ImageView) v.findViewById(R.id.phone);
			zs = (ImageView) v.findViewById(R.id.zs);
			bottomLine = v.findViewById(R.id.bottom_line);
			topLine = v.findViewById(R.id.top_line);
			itemFrame = v.findViewById(R.id.item_frame);
			// Required for the ClickableSpan set in initializeViews to receive taps.
			orderBody.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
