/*
 * Home page module block made of public fields: the H1 menu, the H2 title, a banner picture and
 * the goods shown under it.
 */
package ehu.helpapp.main.entry.homepager;

import ehu.helpapp.main.entry.biz.MerchantGoods;

import java.util.ArrayList;

public class HomeModule {
    public String firstMenu;//店铺首页的H1
    public String title;//H2
    public String picUrl;//banner图片path
    public ArrayList<MerchantGoods> goodsInfoResponses; //商品

}
