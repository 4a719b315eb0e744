/*
 * Serializable holder for a user's red packet (coupon): its type, amount, owner id, expiry,
 * status, category restriction, limit price, reducible amount and unusable reason. Only guid has a
 * setter, so every other field can only be read through this class. Usability comes from status,
 * and the category name falls back from one field to another.
 */
package ehu.helpapp.main.entry.user;

import android.text.TextUtils;

import java.io.Serializable;

public class RedPacket implements Serializable {
    private static final long serialVersionUID = 54233112081520L;

    // 1满减红包;2折扣红包;5外部渠道红包
    private int rpType;
    // 红包满减/折扣金额
    private double urpPrice;
    // 表主键
    private int urpid;
    // 红包名称
    private String rpName;
    // 商圈id
    private int guid;
    // 红包过期时间
    private String expireTime;
    // 红包状态，0 为可用
    private int status;
    // 1:针对1级分类满减使用 2:满减
    private int outOrIn;
    // outOrIn为1时 購物一級商品類型id
    private String outUseFirstLevelGoodsType;
    // outOrIn为1时 購物一級商品類型名称
    private String outUseFirstLevelGoodsTpName;
    // 购物满的满对应1级分类的价格
    private double limitPrice;
    // 实际可减掉的金额
    private double realUrpPrice;
    // 购物red记录表中商品购物一级分类类型名称,仅返回裂变购物的相关信息
    private String firstLevelGoodsTpName;

    // 创建时间
    private String createTime;
    // 不可用原因
    private String unUseableReason;

    public String getUnUseableReason() {
        return unUseableReason;
    }

    public double getRealUrpPrice() {
        return realUrpPrice;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    /**
     * Only status 0 counts as usable; any other value, including unknown codes, returns false.
     */
    public boolean isCanUse() {
        return status == 0;
    }

    public int getUrpid() {
        return urpid;
    }

    public String getRpName() {
        return rpName;
    }

    public int getGuid() {
        return guid;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public double getUrpPrice() {
        return urpPrice;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getStatus() {
        return status;
    }

    public int getOutOrIn() {
        return outOrIn;
    }

    /**
     * Prefers outUseFirstLevelGoodsTpName and returns firstLevelGoodsTpName when that is null or
     * "" (TextUtils.isEmpty): with null and "Fruit" the result is "Fruit".
     */
    public String getOutUseFirstLevelGoodsTpName() {
        return TextUtils.isEmpty(outUseFirstLevelGoodsTpName) ? firstLevelGoodsTpName : outUseFirstLevelGoodsTpName;
    }

    /**
     * Static, so it returns the class constant and not a per-instance value.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
