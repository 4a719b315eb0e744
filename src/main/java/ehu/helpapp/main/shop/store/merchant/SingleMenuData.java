/*
 * Holds one menu entry's bean, its goods lists and integer index, distance and height values, as
 * public mutable fields with no logic of their own.
 */
package ehu.helpapp.main.shop.store.merchant;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.main.entry.shop.GoodsListMultiple;

import java.util.ArrayList;

public class SingleMenuData {

    public int index;
    public int firstDataIndex;
    public int topDistance;
    public int bottomDistance;
    public int itemHeight;
    public boolean hasData = false;
    public StoreGoodsMenuBean menuBean;
    /**
     * Both lists start empty rather than null, so callers can add to them without a null check.
     */
    public ArrayList<GoodsListMultiple> multipleDataList = new ArrayList<>();
    public ArrayList<ShopCartGoods> goodsDataList = new ArrayList<>();

}
