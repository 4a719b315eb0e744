/*
 * Holds one full order as received data: buyer contact, address, times, payment type, price
 * breakdown, status and type, plus a list of per-merchant sub-orders. It exposes only getters and
 * computes nothing, so totalPrice is read as stored and is not derived from allPrice, urpPrice and
 * smiDistribution.
 */
package ehu.helpapp.main.entry.shop;

import java.util.List;

//商家长订单
public class OrderDetails {

    private long foId; //订单号

    private int ciid;

    private int smiid;

    private String linkname;
    /**
     * linkname and linknamePhone are read through getLinkName and getLinkNamePhone, whose capital
     * N differs from the field names.
     */
    private long linknamePhone;

    private String receiveAddress;
    private String smiShippingTime; //送达时间

    /**
     * 支付方式
     */
    private int payType;

    /**
     * All times here are kept as strings and are not parsed.
     */
    private String createTime; //下单时间

    private double totalPrice;//实际支付金额

    private double allPrice;//商品总价

    private double urpPrice;//所使用的红包

    private double smiDistribution;//配送费

    private int sgoStatus;//订单状态
    private String appointmentTime;//预约时间
    private int orderType;//订单类型

    private List<StoreOrderDetails> goodsOrderSubResponses;

    public int getCiid() {
        return ciid;
    }

    public int getSmiid() {
        return smiid;
    }

    public int getSgoStatus() {
        return sgoStatus;
    }

    public String getLinkName() {
        return linkname;
    }

    public long getLinkNamePhone() {
        return linknamePhone;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getSmiShippingTime() {
        return smiShippingTime;
    }

    public int getPayType() {
        return payType;
    }

    public double getSmiDistribution() {
        return smiDistribution;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * getFoid reads the foId field, which is a long here.
     */
    public long getFoid() {
        return foId;
    }

    public List<StoreOrderDetails> getGoodsOrderSubResponses() {
        return goodsOrderSubResponses;
    }

    public double getUrpPrice() {
        return urpPrice;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public int getOrderType() {
        return orderType;
    }
}
