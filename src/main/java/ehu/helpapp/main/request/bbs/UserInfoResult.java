/*
 * Holds a user profile: counts of fans, replies, focuses, posts, goods and groups, plus a label,
 * the BBSUser and a list of that user's posts. It extends NResult with itself as the type
 * argument. The focus flag is stored as an int; boolean accessors treat 1 as true and write 1 or
 * 0.
 */
package ehu.helpapp.main.request.bbs;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.bbs.BBSUser;
import ehu.helpapp.main.entry.bbs.ForumData;

import java.util.ArrayList;

public class UserInfoResult extends NResult<UserInfoResult>{
    private int fanCount;
    private int replyCount;
    private int focusCount;
    private int postCount;
    private int goodsCount;
    private int groupCount;
    /**
     * Raw int flag; only exactly 1 counts as followed in isFocused().
     */
    private int isFocused;
    private String label;
    private BBSUser user;
    private ArrayList<ForumData> posts;

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public BBSUser getUser() {
        return user;
    }

    public void setUser(BBSUser user) {
        this.user = user;
    }

    public ArrayList<ForumData> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<ForumData> posts) {
        this.posts = posts;
    }

    /**
     * Compares to exactly 1; for example, a stored 0 or 2 both give false.
     */
    public boolean isFocused() {
        return isFocused == 1;
    }

    /**
     * Writes 1 for true and 0 for false, so going through this overload replaces any other stored
     * int.
     */
    public void setIsFocused(boolean isFocused) {
        this.isFocused = isFocused ? 1 : 0;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getIsFocused() {
        return isFocused;
    }

    /**
     * Stores the int unchecked, so values other than 0 and 1 are kept and returned as-is by
     * getIsFocused.
     */
    public void setIsFocused(int isFocused) {
        this.isFocused = isFocused;
    }
}
