/*
 * Holds the parsed goods catalogue: a result code and a list of first-level menus, with plain
 * getters and setters.
 */
package ehu.helpapp.main.request.shop.goodsmenu;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.FirstGoodsMenu;

import java.util.List;

public class GoodsMenuResult extends Result {

	private List<FirstGoodsMenu> menus;


	/**
	 * resultCode is a field inherited from Result; these accessors read and write it directly.
	 */
	public void setResultCode(int resultCode){
		this.resultCode = resultCode;
	}
	public void setMenus(List<FirstGoodsMenu> menus){
		this.menus = menus;
	}

	public int getResultCode(){
		return resultCode;
	}
	
	public List<FirstGoodsMenu> getMenus() {
		return menus;
	}

}
