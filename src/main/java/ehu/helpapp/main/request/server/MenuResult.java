/*
 * Response shape whose data is a list of StoreGoodsMenuBean entries, built on Result.
 */
package ehu.helpapp.main.request.server;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;

import java.util.ArrayList;

public class MenuResult extends Result{
	public ArrayList<StoreGoodsMenuBean> data;
}
