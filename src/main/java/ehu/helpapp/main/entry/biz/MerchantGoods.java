/*
 * Describes one store product and the promotion it is under, with fields mapped to xUtils columns
 * so it can be stored locally. It extends PromotionActivity, whose activity type, specials price,
 * quantity and other promotion fields it reads. writeTo copies every field into a ShopCartGoods,
 * and the buildBy methods wrap that copy while replacing the store id or cart id. getActGoods
 * turns the activity type into a cached ShopActMode, which priceTagResources asks for a tag image,
 * while getUnitPrice picks between the normal and special price.
 */
package ehu.helpapp.main.entry.biz;

import ehu.helpapp.main.entry.biz.actgoods.BuyActMode;
import ehu.helpapp.main.entry.biz.actgoods.FullDiscountActMode;
import ehu.helpapp.main.entry.biz.actgoods.FullReduceActMode;
import ehu.helpapp.main.entry.biz.actgoods.HalfActMode;
import ehu.helpapp.main.entry.biz.actgoods.ShopActMode;
import ehu.helpapp.main.entry.biz.actgoods.SpecialActMode;
import ehu.helpapp.utils.Invalid;
import ehu.helpapp.utils.Valid;
import ehu.helpapp.utils.gsonutil.Ignore;

import java.util.ArrayList;

import org.xutils.db.annotation.Column;

/** 商家商品实体 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MerchantGoods extends PromotionActivity {

    @Valid
    @Column(name = "ciid")
    private int ciid; // 购物车表的主键ID

    @Column(name = "sgiid")
    private int sgiid; // 商品的ID
    @Column(name = "sgiName")
    private String sgiName; // 商品BT
    @Column(name = "sgiIcon")
    private String sgiIcon;// 商品图标
    @Column(name = "smgDescribe")
    private String smgDescribe;// 商品的简介
    @Column(name = "inventory")
    private double inventory; // 商品库存
    @Column(name = "smiid")
    public int smiid;// 服务商id

    @Column(name = "smgStatus")
    private int smgStatus;// 商品状态 1：可用
    @Column(name = "smgPrice")
    private double smgPrice;// 商品售价

    private ArrayList<MerchantGoods> goodsInfoResponses;
    private int smiStatus; // 只有营业=1 关店=2
    @Column(name = "groupId")
    private int groupId;
    private String acceptOrderRate;// 接单率
    @Invalid
    @Column(name = "is_group_child")
    private boolean isGroupChild;

    //商品封面(商品详细界面使用)
    @Column(name = "sgiImg")
    private String sgiImg;

    @Column(name = "smgSaleCount")
    private int smgSaleCount;// 商品销量
    private float goodsScore;//商品评价

    public int getSgiid() {
        return sgiid;
    }

    public String getSgiName() {
        return sgiName;
    }

    public double getSmgPrice() {
        return smgPrice;
    }

    public String getSgiIcon() {
        return sgiIcon;
    }

    // Returns true when the goods cannot be bought: a status other than 1, or inventory exactly 0.
    // Example: status 1 with inventory 0.5 gives false, while status 2 gives true whatever the
    // stock.
    public boolean getTheSmgStatus() {
        return smgStatus != 1 || inventory == 0;
    }

    public double getInventory() {
        return inventory;
    }

    public ArrayList<MerchantGoods> getGoodsInfoResponses() {
        return goodsInfoResponses;
    }

    public int getSmgSaleCount() {
        return smgSaleCount;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getSmgDescribe() {
        return smgDescribe;
    }

    public String getSgiImg() {
        return sgiImg;
    }

    public boolean isGoodsClose() {
        return smgStatus != 1;
    }

    public int getCiid() {
        return ciid;
    }

    public int getSmiStatus() {
        return smiStatus;
    }

    public String getAcceptOrderRate() {
        return acceptOrderRate;
    }

    public float getGoodsScore() {
        return goodsScore;
    }

    public void setCiid(int ciid) {
        this.ciid = ciid;
    }

    public void setSgiIcon(String sgiIcon) {
        this.sgiIcon = sgiIcon;
    }

    public void setSmgStatus(int smgStatus) {
        this.smgStatus = smgStatus;
    }

    public void setSmgSaleCount(int smgSaleCount) {
        this.smgSaleCount = smgSaleCount;
    }

    public void setSmiid(int smiid) {
        this.smiid = smiid;
    }

    public void setSgiid(int sgiid) {
        this.sgiid = sgiid;
    }

    public void setSgiName(String sgiName) {
        this.sgiName = sgiName;
    }

    public void setSmgDescribe(String smgDescribe) {
        this.smgDescribe = smgDescribe;
    }

    public void setSmgPrice(double smgPrice) {
        this.smgPrice = smgPrice;
    }

    public void setInventory(double inventory) {
        this.inventory = inventory;
    }

    // Copies the given items into this object's own list, created on first use, so later changes
    // to the caller's list do not show here; a null argument leaves an empty list rather than
    // null.
    public <T extends MerchantGoods> void setGoodsInfoResponses(ArrayList<T> goodsInfoResponses) {
        if (this.goodsInfoResponses == null) this.goodsInfoResponses = new ArrayList<>();
        this.goodsInfoResponses.clear();
        if (goodsInfoResponses != null) {
            this.goodsInfoResponses.addAll(goodsInfoResponses);
        }
    }

    public void setSgiImg(String sgiImg) {
        this.sgiImg = sgiImg;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGoodsScore(float goodsScore) {
        this.goodsScore = goodsScore;
    }

    // Recomputes the flag from the activity type on every call: types 5 and 6 mark it true and any
    // other type clears it, so a stored column value is overwritten before it is read.
    public boolean isGroupChild() {
        if (type == 5 || type == 6) {
            isGroupChild = true;
        } else {
            isGroupChild = false;
        }
        return isGroupChild;
    }

    // Two goods are equal when both product id sgiid and store id smiid match; cart id, price and
    // other fields are ignored. A null or non-MerchantGoods argument falls back to the inherited
    // equals.
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MerchantGoods)) {
            return super.equals(obj);
        }
        MerchantGoods goods = (MerchantGoods) obj;
        return (goods.getSgiid() == this.sgiid && goods.smiid == this.smiid);
    }

    public ShopCartGoods buildBySelf() {
        ShopCartGoods goods = new ShopCartGoods();
        writeTo(goods);
        goods.setSmiid(smiid);
        return goods;
    }

    // The copy takes the given store's id in place of this goods' own smiid.
    public ShopCartGoods buildBy(StoreMerchant merchant) {
        ShopCartGoods goods = new ShopCartGoods();
        writeTo(goods);
        goods.setSmiid(merchant.getSmiid());
        return goods;
    }

    // The copy keeps every field but takes the given cart row id.
    public ShopCartGoods buildBy(int ciid) {
        ShopCartGoods goods = new ShopCartGoods();
        writeTo(goods);
        goods.setCiid(ciid);
        return goods;
    }

    // Copies product, price, stock, promotion and cart fields onto goods and returns it. Returning
    // at once for the same object matters: setGoodsInfoResponses clears the target's list before
    // adding, so copying onto itself would empty its own nested goods list.
    public ShopCartGoods writeTo(ShopCartGoods goods) {
        if (goods == this) return goods;
        goods.setSgiid(sgiid);
        goods.setSgiIcon(sgiIcon);
        goods.setSgiName(sgiName);
        goods.setSmgDescribe(smgDescribe);
        goods.setSmgPrice(smgPrice);
        goods.setSmgStatus(smgStatus);
        goods.setStorePromotionInput(storePromotionInput);
        goods.setInventory(inventory);
        goods.setRestrictCount(restrictCount);
        goods.setSmgSpecials(getSmgSpecials());
        goods.setType(type);
        goods.setGroupId(groupId);
        goods.setGoodsInfoResponses(goodsInfoResponses);
        goods.setDiscount(discount);
        goods.setSgiImg(sgiImg);
        goods.setQuantity(quantity);
        goods.setPromotionActivities(promotionActivities);
        goods.setSmgSaleCount(smgSaleCount);
        goods.setAlreadBuyCount(alreadBuyCount);
        goods.setSgmfid(getSgmfid());
        goods.setSgmsid(getSgmsid());
        goods.setSmiid(smiid);
        goods.setCiid(ciid);
        goods.setGoodsScore(goodsScore);
        return goods;
    }

    // 当 MerchantGoods 转换为 ShopCartGoods 之后 ShopCartGoods 逻辑调用部分需要用到
    @Ignore
    private transient ShopActMode actGoods;

    // Reuses the cached mode while it still matches the current activity type, else builds one:
    // types 1 and 2 give SpecialActMode, 3 HalfActMode, 4 to 6 BuyActMode, 7 FullDiscountActMode,
    // 8 FullReduceActMode, and other values cache null. Type 0 returns null without touching the
    // cache. The mode wraps the goods passed in, which the no-argument overload gives as this
    // object.
    protected ShopActMode getActGoods(MerchantGoods goods) {
        if (actGoods == null || !actGoods.isSameActType(type)) {
            switch (getType()) {
                case 0:
                    return null;
                case 1:
                case 2:// 特价
                    actGoods = new SpecialActMode(goods);
                    break;
                case 3:
                    actGoods = new HalfActMode(goods);
                    break;
                case 4:
                case 5:
                case 6:
                    actGoods = new BuyActMode(goods);
                    break;
                case 7:
                    actGoods = new FullDiscountActMode(goods);
                    break;
                case 8: // 满减
                    actGoods = new FullReduceActMode(goods);
                    break;
                default:
                    actGoods = null;
                    break;
            }
        }
        return actGoods;
    }

    public ShopActMode getActGoods() {
        return getActGoods(this);
    }


    // Goods outside a favorable promotion use the normal price smgPrice. Favorable goods of types
    // 3, 4, 7 or 8 also keep smgPrice, while other types use the specials price: with price 10 and
    // specials 8.5, type 2 gives 8.5 and type 3 gives 10.
    public double getUnitPrice() {
        if (!isFavorableGoods()) return smgPrice;
        return !(type == 3 || type == 4 || type == 7 || type == 8)
                ? getSmgSpecials() : smgPrice;
    }

    // Type 0 has no promotion and returns 0 for no image; other types ask the mode from
    // getActGoods for the tag resource.
    public int priceTagResources(int imageType, int clickType) {
        if (type == 0) return 0;
        return getActGoods().getGoodsTagRes(imageType, clickType);
    }
}
