/*
 * Models a first-level goods menu that xUtils stores in the menu_bean table, with its second-level
 * menus held in memory. copy makes a detached duplicate, and compareTo orders menus by id.
 */
package ehu.helpapp.main.entry.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 商品第一行菜单
 */
@Table(name = "menu_bean")
public class StoreGoodsMenuBean implements Comparable<StoreGoodsMenuBean>, Serializable {
	/**
	 * autoGen is false, so the database does not create this key and sgmfid must be set before the
	 * row is saved.
	 */
	@Column(name = "sgmfid",isId = true,autoGen = false)
	private int sgmfid;

	@Column(name = "sgmfName")
	private String sgmfName;

	@Column(name = "sgmfType")
	private int sgmfType;//菜单类型

	@Column(name = "sgmfIcon")
	private String sgmfIcon;

	private double discount;

	private List<StoreGoodsMenuSecondBean> menuSecondResponses;

	public int getSgmfid() {
		return sgmfid;
	}

	public String getSgmfName() {
		return sgmfName;
	}

	public String getSgmfIcon() {
		return sgmfIcon;
	}

	public double getDiscount() {
		return discount;
	}

	/**
	 * Any nonzero value, even a negative one, counts as a discount; exactly 0 does not.
	 */
	public boolean isDiscount(){
		return discount==0?false:true;
	}

	public int getSgmfType(){
		return sgmfType;
	}

	public List<StoreGoodsMenuSecondBean> getMenuSecondResponses() {
		return menuSecondResponses;
	}

	public void setMenuSecondResponses(List<StoreGoodsMenuSecondBean> menuSecondResponses) {
		this.menuSecondResponses = menuSecondResponses;
	}

	@Override
	public String toString() {
		return "StoreGoodsMenuBean [sgmfid=" + sgmfid + ", sgmfName="
				+ sgmfName + ", sgmfIcon=" + sgmfIcon
				+ ", menuSecondResponses=" + menuSecondResponses + "]";
	}

	/**
	 * 复制一个
	 */
	public StoreGoodsMenuBean copy(boolean canCopyList) {
		StoreGoodsMenuBean copy = new StoreGoodsMenuBean();

		copy.sgmfid = sgmfid;
		copy.sgmfName = sgmfName;
		copy.sgmfIcon = sgmfIcon;

		// The copy always gets a fresh non-null list, left empty when canCopyList is false or the
		// source list is null; sgmfType and discount are not copied and stay 0.
		copy.menuSecondResponses = new ArrayList<>();

		if(canCopyList && menuSecondResponses != null) {
			for(int i = 0; i < menuSecondResponses.size(); i++) {
				copy.menuSecondResponses.add(menuSecondResponses.get(i).copy());
			}
		}

		return copy;
	}

	@Override
	public int compareTo(StoreGoodsMenuBean another) {
		// Sorts ascending by id: 3 compared with 7 gives -4, so 3 sorts first.
		return sgmfid - another.sgmfid;
	}
}
