/*
 * Holds one idle-goods order: the seller's and buyer's ids, phones, avatars and nicknames, the
 * goods' title, prices, pictures and post id, the order and cancel status, and the pick-up and
 * express details. The class has getters but no setters and no constructor taking values, so
 * callers cannot change an instance once it is built. It is Serializable, so it can travel through
 * Java serialization, which also requires its Address and ForumAttachment values to be
 * Serializable.
 */
package ehu.helpapp.main.request.bbs.idle;

import java.io.Serializable;
import java.util.List;

import ehu.helpapp.main.entry.bbs.ForumAttachment;
import ehu.helpapp.main.entry.user.Address;

/**
 * 闲置交易详情: the seller (userId), the buyer, the goods and the delivery of one idle order.
 */
public class IdleOrderDetails implements Serializable {
    /**
     * userId, phone, avatar and nickName describe the seller; the fields with the buyer prefix
     * describe the buyer.
     */
    private int userId;
    private int buyerId;
    private String phone;
    private String buyerPhone;
    private String avatar;
    private String nickName;
    private String buyerAvatar;
    private String buyerNickname;
    private List<ForumAttachment> attachments;
    private String title;
    /**
     * The prices are doubles, so sums or comparisons of amounts carry binary rounding error.
     */
    private double realPrice;
    private double originalPrice;
    private int postId;
    private Address address;
    private String orderTime;
    /**
     * orderStatus, orderCancelStatus and pickType are the raw codes as received; this class maps
     * no meaning onto them.
     */
    private int orderStatus;
    private int orderCancelStatus;
    private int pickType;
    private String pickAddress;
    private String expressNo;
    private String expressCompany;
    private String payTime;

    public int getUserId() {
        return userId;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public String getPhone() {
        return phone;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBuyerAvatar() {
        return buyerAvatar;
    }

    public String getBuyerNickname() {
        return buyerNickname;
    }

    /**
     * Returns the list it holds, so a caller that changes the list changes this object. The value
     * is null when no list was set.
     */
    public List<ForumAttachment> getAttachments() {
        return attachments;
    }

    public String getTitle() {
        return title;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public int getPostId() {
        return postId;
    }

    public Address getAddress() {
        return address;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderCancelStatus() {
        return orderCancelStatus;
    }

    public int getPickType() {
        return pickType;
    }

    public String getPickAddress() {
        return pickAddress;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getPayTime() {
        return payTime;
    }
}
