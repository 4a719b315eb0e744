/*
 * Holds one order summary for a list: store details, order id, status, times, amount paid, item
 * count, payment type, order type and the goods bought. It carries two status fields, and
 * getStateType merges them into the one value to use. Setters exist for only some of the fields.
 */
package ehu.helpapp.main.entry.shop;

import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.util.List;

public class OrderInfo {

    private long foId;//订单编号

    /**
     * 商家id
     */
    private int smiid;
    /**
     * 商家名称
     */
    private String smiName;

    /**
     * 订单状态
     */
    private int status;

    /**
     * 订单描述
     */
    private String statusDes;

    /**
     * 商家头像
     */
    private String smiAvatar;

    /**
     * 下单时间
     */
    private String createTime;

    /**
     * 最近更新时间
     */
    private String updateTime;

    /**
     * 实付款
     */
    private double totalPrice;

    /**
     * 商品件数
     */
    private int totalCount;

    /**
     * 支付方式
     */
    private int payType;
    private String smiPhone;
    private int sgoStatus;//订单状态
    private int orderType;//订单类型

    /**
     * 商品
     */
    private List<ShopCartGoods> goodsInfoResponses;

    public int getPayType(){
        return payType;
    }

    /**
     * Uses status when it is positive and falls back to sgoStatus otherwise. For example, status 0
     * with sgoStatus 12 gives 12, status 5 gives 5 whatever sgoStatus holds, and a negative status
     * also falls back.
     */
    public int getStateType(){
        return status > 0 ? status : sgoStatus;
    }

    public String getCreateTime(){
        return createTime;
    }

    public int getSmiid(){
        return smiid;
    }

    public String getSmiName(){
        return smiName;
    }

    public String getSmiAvatar(){
        return smiAvatar;
    }

    public double getTotalPrice(){
        return  totalPrice;
    }

    public int getTotalCount(){
        return totalCount;
    }

    public List<ShopCartGoods> getGoodsInfoResponses(){
        return goodsInfoResponses;
    }

    public String getSmiPhone() {
        return smiPhone;
    }

    /**
     * Returns smiName, the same value as getSmiName.
     */
    public String getStoreName() {
        return smiName;
    }

    public long getFoId() {
        return foId;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public int getSgoStatus() {
        return sgoStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * The new sgoStatus only shows in getStateType while status is 0 or below.
     */
    public void setSgoStatus(int sgoStatus) {
        this.sgoStatus = sgoStatus;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Setting status to 0 or below makes getStateType report sgoStatus instead.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSmiid(int smiid) {
        this.smiid = smiid;
    }

    public void setSmiPhone(String smiPhone) {
        this.smiPhone = smiPhone;
    }

    public void setFoId(long foId) {
        this.foId = foId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
