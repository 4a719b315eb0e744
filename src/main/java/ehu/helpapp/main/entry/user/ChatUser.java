/*
 * Chat account record persisted through xUtils, with guid as a non-generated primary key that the
 * caller must set. Equality combines guid, chat user name and smiid, while the hash code uses guid
 * alone.
 */
package ehu.helpapp.main.entry.user;

import android.text.TextUtils;
import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户或店铺的聊天账号；cId 列存 guid。
 */
@Table(name = "chat_user")
public class ChatUser implements Serializable {
    @Column(name = "cId", isId = true, autoGen = false)
    private int guid;
    @Column(name = "chatUserName")
    private String chatUserName;
    @Column(name = "chatPassword")
    private String chatPassword;
    @Column(name = "nickName")
    private String nickName;
    @Column(name = "phone")
    private String phone;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "smiid")
    private String smiid;

    /**
     * Two accounts are equal when guid, chatUserName and smiid all match, and TextUtils.equals
     * treats two nulls as equal. nickName, phone, avatar and password are ignored, so the same
     * account with a new avatar still equals the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChatUser)) return false;
        ChatUser u = (ChatUser) o;
        return guid == u.guid && TextUtils.equals(chatUserName, u.chatUserName) && TextUtils.equals(smiid, u.smiid);
    }

    /**
     * Uses guid alone, which stays consistent with equals because equal objects always share a
     * guid; accounts with one guid but different names just land in the same bucket.
     */
    @Override
    public int hashCode() {
        return guid;
    }

    public int getGuid() {
        return guid;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public void setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSmiid() {
        return smiid;
    }

    public void setSmiid(String smiid) {
        this.smiid = smiid;
    }

}
