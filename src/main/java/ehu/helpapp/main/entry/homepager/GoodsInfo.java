/*
 * Response type whose NResult payload is a list of ShopCartGoods. It adds nothing of its own.
 */
package ehu.helpapp.main.entry.homepager;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.util.List;

public class GoodsInfo extends NResult<List<ShopCartGoods>> {
}
