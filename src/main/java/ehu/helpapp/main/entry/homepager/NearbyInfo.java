/*
 * Response describing the user's current address: the cell name, full address and address id. It
 * also carries two separate merchant lists and a red-dot flag, which showDialog turns into a
 * boolean.
 */
package ehu.helpapp.main.entry.homepager;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.biz.StoreMerchant;

import java.util.List;

/**
 * description:我的地址
 */
public class NearbyInfo extends NResult<NearbyInfo> {

    private String cellName; // 小区名
    private String address; // 完整地址
    private int ciid; // 地址id
    private List<StoreMerchant> merchantResponses; // 店铺列表
    /**
     * Only the value 1 turns the flag on, as checked in showDialog.
     */
    private int changeAddsFlag; // 红点标记 1:显示 0:不显示

    /**
     * The second merchant list is kept apart from merchantResponses. Either list is simply
     * whatever was set and may be null.
     */
    private List<StoreMerchant> crossSectorMerchantResponses;

    public int getCiid() {
        return ciid;
    }

    public void setCiid(int ciid) {
        this.ciid = ciid;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getChangeAddsFlag() {
        return changeAddsFlag;
    }

    public void setChangeAddsFlag(int changeAddsFlag) {
        this.changeAddsFlag = changeAddsFlag;
    }

    public List<StoreMerchant> getMerchantResponses() {
        return merchantResponses;
    }

    public void setMerchantResponses(List<StoreMerchant> merchantResponses) {
        this.merchantResponses = merchantResponses;
    }

    /**
     * True only when changeAddsFlag is exactly 1. 0 and every other value give false.
     */
    public boolean showDialog() {
        return changeAddsFlag == 1;
    }

    public List<StoreMerchant> getCrossSectorMerchantResponses() {
        return crossSectorMerchantResponses;
    }

    public void setCrossSectorMerchantResponses(List<StoreMerchant> crossSectorMerchantResponses) {
        this.crossSectorMerchantResponses = crossSectorMerchantResponses;
    }
}
