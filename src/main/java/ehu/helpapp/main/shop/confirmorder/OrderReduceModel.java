/*
 * Computes the discounts shown on an order-confirmation item and writes them into its view
 * binding. It is built either from live cart data, where the full-reduction amount is picked from
 * the merchant's activity tiers, or from an existing order's details, where the amounts are read
 * back as stored. processedData sums the per-goods discounts over the goods list and then has
 * setFullReduces set fullReduce. The three remaining discount rows are written only after
 * resetReduceShow has attached a binding. Without a binding the sums still run but the view steps
 * return early, so getFullReduce can be used before any view exists.
 */
package ehu.helpapp.main.shop.confirmorder;

import android.view.View;

import com.sollefen.ehu.databinding.ItemConfirmOrderReduceBinding;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreActInc;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.StoreOrderDetails;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Describe：订单信息的models类
 */

public class OrderReduceModel {

    private StoreCartGoodsData data; // 购物车数据
    private StoreMerchant storeMerchant;
    private StoreOrderDetails orderDetails; // 订单详情
    private ArrayList<ShopCartGoods> cartGoodsList; // 订单中的商品
    private ItemConfirmOrderReduceBinding reduceBinding;
    /**
     * Only the goods loop raises this flag and only setFullReduces clears it, so a true value
     * carries over between repeated processedData runs unless setFullReduces resets it.
     */
    private boolean isFavorableOrder = false; //是否有商品享受了特价活动
    /**
     * In cart mode this only grows while the tiers are scanned and is not reset before the scan,
     * so a repeated run keeps the largest qualifying amount seen so far.
     */
    private double fullReduce = 0.00;
    private double minOrderPay = 0.10;
    private double countDiscountMoney;
    private double countReduceMoney;
    private double discountSpecialMoney;
    private double redPacketReduce = 0.00;

    private double totalCost;
    private double totalReduce;
    private double distribution;
    private double realCost;

    /**
     * 根据购物车商品计算相应的优惠活动
     */
    public OrderReduceModel(StoreCartGoodsData data, ArrayList<ShopCartGoods> cartGoodsList) {
        this.data = data;
        this.cartGoodsList = cartGoodsList;
        storeMerchant = data.storeMerchant;
        processedData();
    }

    /**
     * 根据已有订单详情显示优惠
     */
    public OrderReduceModel(StoreOrderDetails orderDetails) {
        this.orderDetails = orderDetails;
        cartGoodsList = (ArrayList) orderDetails.getGoodsOrderDetailsResponses();
        storeMerchant = orderDetails.getMerchantResponse();
    }

    /**
     * Attaching the binding before recomputing is what lets processedData get past its early
     * return and fill every discount row.
     */
    public void resetReduceShow(ItemConfirmOrderReduceBinding itemConfirmOrderReduceBinding) {
        this.reduceBinding = itemConfirmOrderReduceBinding;
        processedData();
    }

    /**
     * 处理数据 计算各种优惠和结算
     */
    private void processedData() {
        // The three sums are cleared on each run so repeated calls don't add up; fullReduce and
        // isFavorableOrder are not cleared here.
        discountSpecialMoney = 0.00;
        countDiscountMoney = 0.00;
        countReduceMoney = 0.00;
        for (ShopCartGoods goods : cartGoodsList) {
            switch (goods.getType()) {//活动类型
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                    // Any special goods of type 1, 2, 3, 7 or 8 marks the order as favorable.
                    isFavorableOrder = isFavorableOrder || goods.getActGoods().isSpecialCount();
                    break;
            }
            switch (goods.getType()) {
                case 2://限时折扣
                    // The saving is the firm total minus the discounted total, e.g. a firm 30.00
                    // against a discounted 24.00 adds 6.00.
                    discountSpecialMoney += (goods.getFirmTotalPrice() - goods.getTotalPrice(true));
                    break;
                case 8://任选件减
                    countReduceMoney += (goods.getFirmTotalPrice() - goods.getTotalPrice(true));
                    break;
                case 7://任选件折
                    // The discount is counted in tenths of the price, e.g. count 2, discount 8 and
                    // smgPrice 10.00 give 2 * ((10 - 8) * 10 / 10) = 4.00.
                    countDiscountMoney += goods.getCount() * ((10.00 - goods.getDiscount()) * goods.getSmgPrice() / 10.00);
                    break;
            }
        }
        //订单
        if (orderDetails != null) {
            //备注
            reduceBinding.remark.setText(orderDetails.getSgoRemark());
        }
        // Runs before the binding check so that fullReduce is set even when no view is attached.
        setFullReduces();
        if (reduceBinding == null){
            return;
        }
        setDiscountMoney();
        setFullCountDiscount();
        setFullCountReduce();
    }

    /**
     * 显示满减优惠活动
     */
    public void setFullReduces() {

        //满减
         if (orderDetails != null){
             // A zero full amount means the order has no full-reduction activity, so fullReduce is
             // zeroed and the row is hidden.
             if (orderDetails.getFullAmount()!=0){
                 fullReduce = orderDetails.getReduceAmount();
                 if (reduceBinding == null){
                     return;
                 }
                 StringBuilder builder = new StringBuilder();
                 builder.append("满");
                 builder.append(MoneyTextUtil.getNoZeroText(orderDetails.getFullAmount()));
                 builder.append("减");
                 builder.append(MoneyTextUtil.getNoZeroText(orderDetails.getReduceAmount()));
                 reduceBinding.fullReducesText.setText(builder);
                 reduceBinding.fullReducesMoney.setText(MoneyTextUtil.getNoZeroText(fullReduce));
                 reduceBinding.fullReducesLayout.setVisibility(View.VISIBLE);
             }else{
                 fullReduce = 0.00;
                 if (reduceBinding == null){
                     return;
                 }
                 reduceBinding.fullReducesText.setText("");
                 reduceBinding.fullReducesMoney.setText(String.valueOf(0));
                 reduceBinding.fullReducesLayout.setVisibility(View.GONE);
             }
        } else {
            // In cart mode the tiers apply only when the merchant has some and no goods took a
            // special offer.
            if (storeMerchant.getStoreFullReducesAct() != null
                    && !storeMerchant.getStoreFullReducesAct().isEmpty() && !isFavorableOrder) {
                StringBuilder builder = new StringBuilder();
                for (StoreActInc storeActInc : storeMerchant.getStoreFullReducesAct()) {
                    builder.append("满");
                    builder.append(MoneyTextUtil.getNoZeroText(storeActInc.getFullAmount()));
                    builder.append("减");
                    builder.append(MoneyTextUtil.getNoZeroText(storeActInc.getReduceAmount()));
                    builder.append(' ');
                    builder.append(' ');
                    // Keeps the largest reduction whose threshold the cart total reaches, e.g.
                    // tiers 20→3 and 50→8 with a total of 35 give 3. Every tier is listed in the
                    // text, whether or not it applies.
                    if (data.getTotalPrice() >= storeActInc.getFullAmount() && fullReduce < storeActInc.getReduceAmount()) {
                        fullReduce = storeActInc.getReduceAmount();
                    }
                }
                if (fullReduce <= 0) {
                    isFavorableOrder = false;
                }
                if (reduceBinding == null){
                    return;
                }
                reduceBinding.fullReducesText.setText(builder);
                reduceBinding.fullReducesMoney.setText(MoneyTextUtil.getNoZeroText(fullReduce));
                reduceBinding.fullReducesLayout.setVisibility(View.VISIBLE); // 显示满减
            } else {
                fullReduce = 0.00;
                // The flag is cleared only when the merchant has no tiers; when tiers exist but a
                // special offer blocked them, the flag stays true.
                if (storeMerchant.getStoreFullReducesAct() == null || storeMerchant.getStoreFullReducesAct().isEmpty()) {
                    isFavorableOrder = false;
                }
                if (reduceBinding == null){
                    return;
                }
                reduceBinding.fullReducesText.setText("");
                reduceBinding.fullReducesMoney.setText(String.valueOf(0));
                reduceBinding.fullReducesLayout.setVisibility(View.GONE); // 隐藏满减
            }
        }
    }

    /**
     * Shows the limited-time discount row only for a nonzero sum and takes its name from the
     * merchant's type-2 activity, the last one winning if several match. If the list holds no
     * type-2 entry, the name text is left as it was.
     */
    private void setDiscountMoney() {
        if (discountSpecialMoney != 0.00) {
            reduceBinding.discountLay.setVisibility(View.VISIBLE);
            List<StoreActInc> storeActIncList = storeMerchant.getStoreActList();
            if (storeActIncList != null && !storeActIncList.isEmpty()) {
                for (int i = 0; i < storeActIncList.size(); i++) {
                    if (storeActIncList.get(i).getType() == 2) {
                        reduceBinding.discountName.setText(StringUtil.getNotEmpty(storeActIncList.get(i).getActivityName()));
                    }
                }
            } else {
                reduceBinding.discountName.setText("");
            }
            reduceBinding.discountMoney.setText(MoneyTextUtil.getNoZeroText(discountSpecialMoney));
        } else {
            reduceBinding.discountLay.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern as setDiscountMoney, but for the type-7 pick-any discount, with the name taken
     * from the last type-7 activity.
     */
    private void setFullCountDiscount() {
        if (countDiscountMoney != 0.00) {
            reduceBinding.fullCountDiscountLay.setVisibility(View.VISIBLE);
            List<StoreActInc> storeActIncList = storeMerchant.getStoreActList();
            if (storeActIncList != null && !storeActIncList.isEmpty()) {
                for (int i = 0; i < storeActIncList.size(); i++) {
                    if (storeActIncList.get(i).getType() == 7) {
                        reduceBinding.fullCountDiscountName.setText(StringUtil.getNotEmpty(storeActIncList.get(i).getActivityName()));
                    }
                }
            } else {
                reduceBinding.fullCountDiscountName.setText("");
            }
            reduceBinding.fullCountDiscountMoney.setText(MoneyTextUtil.getNoZeroText(countDiscountMoney));
        } else {
            reduceBinding.fullCountDiscountLay.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern again, for the type-8 pick-any reduction, with the name taken from the last
     * type-8 activity.
     */
    private void setFullCountReduce() {
        if (countReduceMoney != 0.00) {
            reduceBinding.fullCountReduceLayout.setVisibility(View.VISIBLE);
            List<StoreActInc> storeActIncList = storeMerchant.getStoreActList();
            if (storeActIncList != null && !storeActIncList.isEmpty()) {
                for (int i = 0; i < storeActIncList.size(); i++) {
                    if (storeActIncList.get(i).getType() == 8) {
                        reduceBinding.fullCountReduceText.setText(StringUtil.getNotEmpty(storeActIncList.get(i).getActivityName()));
                    }
                }
            } else {
                reduceBinding.fullCountReduceText.setText("");
            }
            reduceBinding.fullCountReduceMoney.setText(MoneyTextUtil.getNoZeroText(countReduceMoney));
        } else {
            reduceBinding.fullCountReduceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A zero value triggers a full recomputation, which is the first computation for an instance
     * built from order details; a real zero recomputes on every call.
     */
    public double getFullReduce() {
        if (fullReduce == 0.00) {
            processedData();
        }
        return fullReduce;
    }

    public boolean isFavorableOrder() {
        return isFavorableOrder;
    }

    public StoreCartGoodsData getData() {
        return data;
    }
}
