/*
 * Serializable residential-community record mapped to a local table through xUtils column
 * annotations. Beyond plain accessors, it carries a head count and a longitude/latitude pair.
 */
package ehu.helpapp.main.entry;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

/**
 * 小区
 */
public class Community implements Serializable {
    /**
     * Fixed serialVersionUID keeps serialized instances readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 9038671713549081520L;

    /**
     * Primary key with autoGen false, so the ciid must come from the data source; saving two
     * records with the same ciid targets the same row.
     */
    @Column(name = "ciid", isId = true, autoGen = false)
    private int ciid;
    @Column(name = "cellName")
    private String cellName;
    @Column(name = "address")
    private String address;
    @Column(name = "peopleCount")
    private int peopleCount;
    /**
     * Longitude and latitude are separate double columns; nothing here checks their range.
     */
    @Column(name = "longitude")
    private double longitude;//经度
    @Column(name = "latitude")
    private double latitude;//纬度


    public void setCiid(int ciid) {
        this.ciid = ciid;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getCiid() {
        return ciid;
    }

    public String getCellName() {
        return cellName;
    }

    public String getAddress() {
        return address;
    }

    public int getPeopleCount() {
        return peopleCount;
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
}
