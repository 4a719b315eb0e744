/*
 * Holds one order as plain mutable fields, each reached through an unchecked setter and getter.
 * There is no constructor, so every field starts at 0 or null until it is set. Money uses two
 * types: totalPrice is a double, while the delivery fee and the new-user red packet are whole
 * ints.
 */
package ehu.helpapp.main.entry.shop;

public class FreshOrder {
    /**
     * 订单id
     */
    private int foid;
    /**
     * 下单时间
     */
    private long createTime;
    /**
     * 支付类型
     */
    private int payType;
    /**
     * 订单描述内容
     */
    private String content;
    /**
     * 总价
     */
    private double totalPrice;

    /**
     * 联系人
     */
    private String linkman;
    /**
     * 联系电话
     */
    private long phone;
    /**
     * 地址
     */
    private String receiveAddress;
    /**
     * 商品详情
     */
    private String goodInfo;
    /**
     * 取餐码
     */
    private String receiveCode;
    /**
     * 订单状态
     */
    private int finish;
    /**
     * 收货方式
     */
    private int receiveType;
    /**
     * 配送费
     */
    private int distributionFee;
    /**
     * 新用户红包
     */
    private int newUserRedPacket;

    public void setFoid(int foid) {
        this.foid = foid;
    }

    /**
     * The parameter is named price but stores the order total; the double is kept as given, with
     * no rounding.
     */
    public void setTotalPrice(double price) {
        this.totalPrice = price;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodInfo(String goodInfo) {
        this.goodInfo = goodInfo;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    /**
     * finish holds the order state as a bare int; nothing here checks it against a set of known
     * codes.
     */
    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getFoid() {
        return foid;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public String getContent() {
        return content;
    }

    public String getGoodInfo() {
        return goodInfo;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public int getFinish() {
        return finish;
    }

    /**
     * createTime is a raw long; no unit or format is applied here.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    /**
     * The phone is taken as a long, so only a plain digit sequence fits and leading zeros are not
     * kept.
     */
    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPayType() {
        return payType;
    }

    public String getLinkman() {
        return linkman;
    }

    public long getPhone() {
        return phone;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    /**
     * The fee and the red packet are ints, so unlike totalPrice they cannot hold fractional
     * amounts.
     */
    public void setDistributionFee(int distributionFee) {
        this.distributionFee = distributionFee;
    }

    public void setNewUserRedPacket(int newUserRedPacket) {
        this.newUserRedPacket = newUserRedPacket;
    }

    public int getDistributionFee() {
        return distributionFee;
    }

    public int getNewUserRedPacket() {
        return newUserRedPacket;
    }
}
