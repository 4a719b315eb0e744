/*
 * Reply that holds a store's goods menus as a list in data.
 */
package ehu.helpapp.main.request.shop.store;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;

import java.util.ArrayList;

public class GetGoodsAllResult extends Result{
	public ArrayList<StoreGoodsMenuBean> data;
}
