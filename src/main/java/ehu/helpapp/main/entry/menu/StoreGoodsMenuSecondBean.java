/*
 * Models a second-level goods menu that xUtils stores in menu_second_bean, tied to its first-level
 * menu through the sgmfid column, with its goods list held only in memory. copy duplicates the
 * three column fields, and compareTo orders menus by sgmsid.
 */
package ehu.helpapp.main.entry.menu;

import ehu.helpapp.main.entry.biz.MerchantGoods;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//店家的第二系列商品菜单
@Table(name = "menu_second_bean")
public class StoreGoodsMenuSecondBean implements Comparable<StoreGoodsMenuSecondBean>, Serializable {
	private static final long serialVersionUID = 903872135812081520L;

	/**
	 * autoGen is false, so sgmsid must be supplied before the row is saved.
	 */
	@Column(name = "sgmsid", isId = true, autoGen = false)
	private int sgmsid;

	@Column(name = "sgmsName")
	private String sgmsName;

	@Column(name = "sgmfid")
	private int sgmfid;

	public int getSgmsid() {
		return sgmsid;
	}

	public void setSgmsid(int sgmsid) {
		this.sgmsid = sgmsid;
	}

	public String getSgmsName() {
		return sgmsName;
	}

	public void setSgmsName(String sgmsName) {
		this.sgmsName = sgmsName;
	}

	public int getSgmfid() {
		return sgmfid;
	}

	public void setSgmfid(int sgmfid) {
		this.sgmfid = sgmfid;
	}

	public ArrayList<MerchantGoods> getGoodsInfoResponses() {
		return goodsInfoResponses;
	}

	public void setGoodsInfoResponses(ArrayList<MerchantGoods> goodsInfoResponses) {
		this.goodsInfoResponses = goodsInfoResponses;
	}

	private ArrayList<MerchantGoods> goodsInfoResponses;

	@Override
	public String toString() {
		return "StoreGoodsMenuSecondBean [sgmsid=" + sgmsid + ", sgmsName="
				+ sgmsName + "]";
	}

	/**
	 * 复制一个
	 */
	public StoreGoodsMenuSecondBean copy() {
		StoreGoodsMenuSecondBean copy = new StoreGoodsMenuSecondBean();

		// Only the three column fields are copied, so the copy's goods list stays null.
		copy.sgmsid = sgmsid;
		copy.sgmsName = sgmsName;
		copy.sgmfid = sgmfid;

		return copy;
	}

	@Override
	public int compareTo(StoreGoodsMenuSecondBean another) {
		return sgmsid - another.sgmsid;
	}
}
