/*
 * Feeds a list of Address records to a ListView, one inflated row per entry, with each row's views
 * cached in a ViewHolder stored as the row's tag. The row, its jimao image and its usedAddress
 * image all share one click listener. That listener reads the ViewHolder back from the clicked
 * view's tag and forwards the click to the registered MineOnItemClickListener, or to the local
 * onItemClick when none is set. Row styling depends on the address's flag, on smiid and on the
 * uaid reported by the hosting MyAddressActivity. updateAddressList keeps at most one entry in the
 * list marked permanent.
 */
package ehu.helpapp.main.usercenter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAddressApt extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * setDataList stores the caller's list reference rather than a copy, so later changes the
	 * caller makes to that list appear after the next notify.
	 */
	private List<Address> dataList = new ArrayList<>();
	public MineOnItemClickListener mineOnItemClickListener;
	public String smiid;
	/**
	 * -1 means no row is selected, because no position ever equals -1.
	 */
	private int selectIndex = -1;
	public boolean canChose = false;

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The row view, jimao and usedAddress all carry the same ViewHolder as their tag, so any of
	 * the three clicks resolves to the same address and position.
	 */
	private View.OnClickListener onItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder)v.getTag();
			if (holder != null) {
				// holder.position comes from the last getView bind; the check drops a click whose
				// stored position no longer fits a list that has since shrunk.
				if(holder.position < dataList.size()){
					if (mineOnItemClickListener != null) {
						mineOnItemClickListener.onItemClick(v,dataList.get(holder.position),holder, holder.position);
					} else {
						onItemClick(v,dataList.get(holder.position),holder, holder.position);
					}
				}
			}
		}
	};


	public MyAddressApt(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setDataList(List<Address> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports zero rows while the list is null.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Address getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.item_list_myaddress,parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// This must be rewritten on every bind, because a recycled view's holder still holds the
		// position of the row it showed before.
		holder.position = position;
		initHolderViews(getItem(position),holder, position);
		convertView.setOnClickListener(onItemClickListener);
		return convertView;
	}

	private void initHolderViews(Address address,ViewHolder holder, int position) {
		String user = StringUtil.getNotEmpty(address.getLinkman()) + " " + String.valueOf(address.getPhone());
		holder.namePhone.setText(user);
		holder.address.setText(StringUtil.getNotEmpty(address.getCellName()));
		// flag 0 draws the row in the divide colour with the wxz image and shows buzai; any other
		// flag value hides buzai and uses the normal colours with yxz.
		if (address.flag==0) {
			holder.namePhone.setTextColor(context.getResources().getColor(R.color.divide));
			holder.address.setTextColor(context.getResources().getColor(R.color.divide));
			holder.jimao.setImageResource(R.drawable.wxz);
			holder.buzai.setVisibility(View.VISIBLE);
		} else {
			holder.buzai.setVisibility(View.GONE);
			holder.namePhone.setTextColor(context.getResources().getColor(R.color.c_343434));
			holder.address.setTextColor(context.getResources().getColor(R.color.gray));
			holder.jimao.setImageResource(R.drawable.yxz);
		}
		if (position == selectIndex && address.isValid()) {
			holder.xuezhe.setVisibility(View.VISIBLE);
		} else {
			holder.xuezhe.setVisibility(View.INVISIBLE);
		}

		// usedAddress is shown only when smiid is null or empty, since TextUtils.isEmpty treats
		// both alike.
		holder.usedAddress.setVisibility(TextUtils.isEmpty(smiid) ? View.VISIBLE : View.GONE);
		holder.usedAddress.setSelected(address.permanent);
		// The cast requires the adapter to be built with a MyAddressActivity as its context; any
		// other context throws ClassCastException here.
		MyAddressActivity myAddressActivity = (MyAddressActivity)context;
		holder.xuezhe.setVisibility(myAddressActivity.getUaid()==address.getUaid() ? View.VISIBLE : View.GONE);
	}

	protected class ViewHolder {
		private ImageView xuezhe;
		private TextView namePhone;
		private ImageView usedAddress;
		private TextView address;
		private ImageView buzai, jimao;
		private int position;
		public ViewHolder(View convertView) {
			xuezhe = (ImageView) convertView.findViewById(R.id.xuezhe);
			namePhone = (TextView) convertView.findViewById(R.id.name_phone);
			usedAddress = (ImageView) convertView.findViewById(R.id.used_address);
			address = (TextView) convertView.findViewById(R.id.address);
			buzai = (ImageView) convertView.findViewById(R.id.buzai);
			jimao = (ImageView) convertView.findViewById(R.id.jimao);
			// The tags let the shared listener find this holder when a child view is clicked
			// rather than the whole row.
			jimao.setTag(this);
			usedAddress.setTag(this);
			usedAddress.setOnClickListener(onItemClickListener);
			jimao.setOnClickListener(onItemClickListener);
		}

		public ImageView getUsedAddress() {
			return usedAddress;
		}
	}

	public void setMineOnItemClickListener(MineOnItemClickListener mineOnItemClickListener) {
		this.mineOnItemClickListener = mineOnItemClickListener;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public List<Address> getDataList(){
		return dataList;
	}

	private void onItemClick(View v,Address address,ViewHolder holder,  int position) {
	}

	/**
	 * Clears permanent on every list entry whose uaid differs from the given one, then marks the
	 * given object permanent. For uaids 3, 5 and 7 with an argument of uaid 5, entries 3 and 7
	 * become false. The loop leaves the list's own uaid-5 entry untouched, so it only reads true
	 * when it is the same object as the argument. Nothing is redrawn here; the caller must notify
	 * the adapter.
	 */
	public void updateAddressList(Address address) {
		for (int i = 0; i < dataList.size(); i++) {
			Address data = dataList.get(i);
			if (data.getUaid() != address.getUaid()) {
				data.permanent = false;
			}
		}
		address.permanent = true;
	}

	public  interface MineOnItemClickListener {
		 void onItemClick(View v,Address address,ViewHolder holder,  int position) ;
	}


}
