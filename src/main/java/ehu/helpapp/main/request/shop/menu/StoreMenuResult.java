/*
 * Holds the reply of the store navigation request: three version numbers and three lists of menu,
 * sort and screen entries. Each version pairs with one list, and the names match the request
 * arguments menuVersion, sortVersion and screenVersion. Every field has a plain getter and setter,
 * so this class adds no logic of its own.
 */
package ehu.helpapp.main.request.shop.menu;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.main.entry.menu.StoreScreenBean;
import ehu.helpapp.main.entry.menu.StoreSortBean;

import java.util.List;

public class StoreMenuResult extends Result {

	private int menuVersion;
	private int sortVersion;
	private int screenVersion;
	private List<StoreGoodsMenuBean> storeGoodsMenus;
	private List<StoreSortBean> storeSorts;
	private List<StoreScreenBean> storeScreens;

	public int getMenuVersion() {
		return menuVersion;
	}
	public void setMenuVersion(int menuVersion) {
		this.menuVersion = menuVersion;
	}
	public int getSortVersion() {
		return sortVersion;
	}
	public void setSortVersion(int sortVersion) {
		this.sortVersion = sortVersion;
	}
	public int getScreenVersion() {
		return screenVersion;
	}
	public void setScreenVersion(int screenVersion) {
		this.screenVersion = screenVersion;
	}
	public List<StoreGoodsMenuBean> getStoreGoodsMenus() {
		return storeGoodsMenus;
	}
	public void setStoreGoodsMenus(List<StoreGoodsMenuBean> storeGoodsMenus) {
		this.storeGoodsMenus = storeGoodsMenus;
	}
	public List<StoreSortBean> getStoreSorts() {
		return storeSorts;
	}
	public void setStoreSorts(List<StoreSortBean> storeSorts) {
		this.storeSorts = storeSorts;
	}
	public List<StoreScreenBean> getStoreScreens() {
		return storeScreens;
	}
	public void setStoreScreens(List<StoreScreenBean> storeScreens) {
		this.storeScreens = storeScreens;
	}
}
