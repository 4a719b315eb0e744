/*
 * Response holding one Address, stored in the communityBean field but exposed through getAddress
 * and setAddress.
 */
package ehu.helpapp.main.request.address.getaddress;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;

public class GetAddressResult extends Result {
    private Address communityBean; //此处字段名格式不能改变

    public void setAddress(Address communityBean) {
        this.communityBean = communityBean;
    }

    public Address getAddress() {
        return communityBean;
    }
}
