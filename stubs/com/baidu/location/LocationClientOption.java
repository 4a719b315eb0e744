// Stand-in for Baidu location (LocationClientOption): the options are kept but change nothing here.
package com.baidu.location;

public class LocationClientOption {

    private String coorType = "gcj02";

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
