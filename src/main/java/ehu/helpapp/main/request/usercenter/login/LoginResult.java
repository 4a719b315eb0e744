/*
 * Holds the login reply's data object, whose user and permanent address are read through getters
 * that tolerate a missing data object by returning null for both.
 */
package ehu.helpapp.main.request.usercenter.login;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.entry.user.User;

public class LoginResult extends Result {
    /**
     * 返回值中的用户对象
     */
    public LoginResultData data;

    public  class LoginResultData{
        public User user;
        public Address permanentAddressResponse;
    }

    public User getUser(){
        return  data==null?null:data.user;
    }

    public Address getPermanent(){
        return  data==null?null:data.permanentAddressResponse;
    }
}
