/*
 * Serializable forum user record with public fields and matching accessors. The groupon detail
 * screen builds one from a post's author and passes it as an Intent extra, both to the participant
 * list and to the enrollment result screen.
 */
package ehu.helpapp.main.entry.bbs;

import java.io.Serializable;

/**
 * 论坛用户；字段名与 User 相同，可由 CopyObjectUtil 复制。
 */
public class BBSUser implements Serializable {
    /**
     * Two id fields are kept side by side; the groupon detail screen counts the current user as
     * enrolled when either guid or userId equals the cached user guid.
     */
    public int guid;
    public int userId;
    public String avatar;
    public String nickName;
    public String labelName;
    public String createTime;
    public boolean isFocused;

    public int getGuid() {
        return guid;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setIsFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

}
