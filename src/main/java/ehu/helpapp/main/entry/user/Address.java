/*
 * Describes a user delivery address that xUtils maps to the user_address table; only fields with
 * @Column are mapped, and flag, updateTime and currentDefault have none. The uaid key has autoGen
 * = false, so the caller must set it before saving. Derived views are getFullAddress, which joins
 * cellName and address, and isEmpty and isValid, which test ciid and flag. Plain getters and
 * setters pass data in and out, and the class is Serializable so it can be passed between
 * components.
 */
package ehu.helpapp.main.entry.user;

import ehu.helpapp.utils.StringUtil;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户地址
 */
@Table(name = "user_address")
public class Address implements Serializable {
    private static final long serialVersionUID = 9038232471234081520L;

    /**
     * 地址ID
     */
    @Column(name = "uaid", autoGen = false, isId = true)
    private int uaid;
    /**
     * 小区ID
     */
    @Column(name = "ciid")
    private int ciid;
    /**
     * 地址详细
     */
    @Column(name = "address")
    private String address;
    /**
     *  收件人
     */
    @Column(name = "linkman")
    private String linkman;
    /**
     * 收件人电话
     */
    @Column(name = "phone")
    private long telephone;
    /**
     * 小区名称
     */
    @Column(name = "cellName")
    private String cellName;
    /**
     * 有效标记，1 为有效
     */
    public int flag = 1;
    /**
     * 是否永久
     */
    @Column(name = "permanent")
    public boolean permanent = false;

    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 是否为用户常用地址
     */
    private boolean currentDefault;

    /**
     * Coordinates default to 0.0 until set.
     */
    @Column(name = "longitude")
    private double longitude;
    @Column(name = "latitude")
    private double latitude;

    @Column(name = "roomAddress")
    private String roomAddress;

    public Address() {
    }

    public void setUaid(int uaid) {
        this.uaid = uaid;
    }

    public void setCiid(int ciid) {
        this.ciid = ciid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    /**
     * Writes the telephone field, which is stored in the "phone" column; getPhone reads the same
     * field.
     */
    public void setPhone(long telephone) {
        this.telephone = telephone;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public int getUaid() {
        return uaid;
    }

    public int getCiid() {
        return ciid;
    }

    public String getAddress() {
        return address;
    }

    public String getLinkman() {
        return linkman;
    }

    public long getPhone() {
        return telephone;
    }

    public String getCellName() {
        return cellName;
    }

    /**
     * Appends address directly after cellName with no separator: cellName "A" and address "12-3"
     * give "A12-3".
     */
    public String getFullAddress() {
        return StringUtil.getNotEmpty(cellName) + StringUtil.getNotEmpty(address);
    }

    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Since ciid defaults to 0, an address whose ciid was never set counts as empty.
     */
    public boolean isEmpty() {
        return ciid == 0;
    }

    public boolean isValid() {
        return flag == 1;
    }

    public boolean isCurrentDefault() {
        return currentDefault;
    }
    public void setCurrentDefault(boolean currentDefault) {
        this.currentDefault = currentDefault;
    }

    public boolean isPermanent() {
        return permanent;
    }
    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }
}
