/*
 * Logged-in user record that xUtils maps to the user table, keyed by a guid the caller supplies
 * (autoGen = false). Login state comes from guid and token: a user counts as logged in only when
 * guid is nonzero and token is non-empty. isNewUser builds on that check, so a logged-out user is
 * never reported as new.
 */
package ehu.helpapp.main.entry.user;

import android.text.TextUtils;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户对象
 */
@Table(name = "user")
public class User implements Serializable {
    private static final long serialVersionUID = 9038671713549081520L;

    /**
     * 用户ID
     */
    @Column(name = "guid", autoGen = false, isId = true)
    public int guid;

    /**
     * 手机号码
     */
    @Column(name = "phone")
    public long phone;

    /**
     * 用户名
     */
    @Column(name = "nickName")
    public String nickName;

    /**
     * 登录用户的有效口令
     */
    @Column(name = "token")
    public String token;

    /**
     * 用户头像url，这里没有带主机ip
     */
    @Column(name = "avatar")
    public String avatar;

    /**
     * 是否是新用户
     */
    @Column(name = "isNewUser")
    public short isNewUser;

    /**
     * 0：未设置密码，1：设置密码
     */
    @Column(name = "isSetPwd")
    public int isSetPwd;
    
    /**
     * 环信账号
     */
    @Column(name = "hxUserName")
    public String chatUserName;

    /**
     * 环信密码
     */
    @Column(name = "hxPassword")
    public String chatPassword;


    public boolean isLogin() {
        // Both conditions are needed: guid 5 with token null gives false, and guid 0 with any
        // token also gives false.
        if (guid == 0 || TextUtils.isEmpty(token)) return false;
        return true;
    }

    public boolean isNewUser() {
        // The method shares its name with the isNewUser field; only the value 1 counts, and only
        // after isLogin() passes.
        return isLogin() && isNewUser == 1;
    }
}
