/*
 * Discount goods section. The response payload is a list of HomeTwo, and each entry carries an id,
 * a header, a type string, a background color, a remaining time and its goods list.
 */
package ehu.helpapp.main.entry.homepager;

import android.text.TextUtils;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.util.List;

/**
 * description:优惠商品信息
 */
public class HomeTwo extends NResult<List<HomeTwo>> {
    private int sgmfid;
    private String headName;//标题
    private String type;//商品类型,此类型参与排序,时间排序值为0s
    private String color;//底色
    /**
     * leftTime and sgmfid are plain values, and sgmfid has only a getter.
     */
    private long leftTime;
    /**
     * No setter exists here for the goods list.
     */
    private List<ShopCartGoods> goodsInfoResponses;//列表商品

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    /**
     * Parses the first non-empty comma-separated part of type as an int. "3,1" gives 3, and ",2"
     * skips the empty part and gives 2. null or "" gives 0, and ",," splits to an empty array,
     * which also gives 0. A part that fails to parse, such as "abc" or " 2" (parseInt does not
     * trim), throws and is swallowed, so 0 is returned.
     */
    public int getIntType() {
        if (!TextUtils.isEmpty(type)) {
            try {
                String[] splits = type.split(",");
                for (String split : splits) {
                    if (!TextUtils.isEmpty(split)) {
                        return Integer.parseInt(split);
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ShopCartGoods> getGoodsInfoResponses() {
        return goodsInfoResponses;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public int getSgmfid() {
        return sgmfid;
    }
}
