/*
 * Response shape whose data is a list of ShopCartGoods entries, built on Result.
 */
package ehu.helpapp.main.request.server;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.util.ArrayList;

public class ServerListResult extends Result{
	public ArrayList<ShopCartGoods> data;
}
