/*
 * Works out the full-reduction banner for one store's cart data and writes it into a bound
 * BaseViewHolder. resetReduceShow binds the holder and calls processedData, which re-derives the
 * favorable-order flag from the goods. setFullReduces then runs only if a holder is bound.
 * ShopCartReduceArray detaches holders through setHelper so that a recycled holder is drawn by one
 * model only.
 */
package ehu.helpapp.main.shop.shopcart;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreActInc;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.utils.MoneyTextUtil;

public class ShopCartReduceModel {
    private StoreCartGoodsData data;
    private StoreMerchant storeMerchant;
    private BaseViewHolder helper;

    private boolean isFavorableOrder = false;           //是否是特价商家
    private double redPacketReduce = 0;                 //红包减价钱数
    private double fullReduce = 0;                      //满减减价钱数
    private double minOrderPay = 0.1;                   //最低计入交易额

    private double countReduceMoney;                    //需要计算减免红包的商品金额
    private double countDiscountMoney;                  //需要计算折扣的规定商品金额
    private double totalReduce;                         //一共减免总金额
    private double realCost;                            //减免后的商品价格
    private double discountSpecialMoney;                //默认促销商品金额
    private double distribution;                        //配送费
    private double totalCost;                           //减免后的成本
    private StoreActInc fullReduceAct;                     //满足的优惠满减信息

    public ShopCartReduceModel(StoreCartGoodsData data) {
        this.data = data;
        storeMerchant = data.storeMerchant;
    }

    public void resetReduceShow(BaseViewHolder helper) {
        this.helper = helper;
        processedData();
    }

    private void processedData() {
        // Reset on each pass so the flag reflects only the current goods.
        isFavorableOrder = false;
        for (ShopCartGoods goods : data.shopCartGoods) {
            switch (goods.getType()) {
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                    // Any special goods of type 1, 2, 3, 7 or 8 marks the order as favorable.
                    isFavorableOrder = isFavorableOrder || goods.getActGoods().isSpecialCount();
                    break;
                default:
            }
        }
        // With no holder bound, nothing is computed or drawn; setFullReduces needs a non-null
        // helper.
        if (helper != null) {
            setFullReduces();
        }
    }

    //设置满减优惠活动
    public void setFullReduces() {
        // The banner is hidden when the store has no full-reduce acts or the order holds favorable
        // goods.
        if (storeMerchant.getStoreFullReducesAct() == null || storeMerchant.getStoreFullReducesAct().isEmpty() || isFavorableOrder) {
            helper.setGone(R.id.full_reduce_layout,false);
            return;
        }
        fullReduce = 0;                    // 优惠满减减价钱数
        fullReduceAct = null;                  //综合优惠满减
        StringBuilder fullReduceShow = new StringBuilder();
        for (StoreActInc fullReduceAct : storeMerchant.getStoreFullReducesAct()) {
            // Picks the act with the largest reduce amount whose threshold the cart total reaches.
            // For example, a total of 35 with acts 20−5, 30−8 and 50−15 picks 30−8 and sets
            // fullReduce to 8; on equal reduce amounts the earlier act wins because the comparison
            // is strict.
            if (data.getTotalPrice(true) >= fullReduceAct.getFullAmount() && fullReduce < fullReduceAct.getReduceAmount()) {
                fullReduce = fullReduceAct.getReduceAmount();
                this.fullReduceAct = fullReduceAct;
            }
        }
        // 添加满减优惠
        if (fullReduce > 0 && fullReduceAct != null) {
            fullReduceShow.append("部分商品已购满");
            fullReduceShow.append(MoneyTextUtil.getNoZeroText(fullReduceAct.getFullAmount()));
            fullReduceShow.append("元，已减");
            fullReduceShow.append(MoneyTextUtil.getNoZeroText(fullReduceAct.getReduceAmount()));
            fullReduceShow.append("元");
        }
        // An empty message means no act matched, so the layout is hidden.
        if (fullReduceShow.length() == 0)
            helper.setGone(R.id.full_reduce_layout,false);
        else {
            helper.setText(R.id.full_reduce_content, fullReduceShow)
                    .setVisible(R.id.full_reduce_layout,true);
        }
    }

    public StoreCartGoodsData getData() {
        return data;
    }

    public BaseViewHolder getHelper() {
        return helper;
    }

    /**
     * Passing null detaches the holder without redrawing anything.
     */
    public void setHelper(BaseViewHolder helper) {
        this.helper = helper;
    }
}
