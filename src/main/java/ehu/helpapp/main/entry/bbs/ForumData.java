/*
 * Serializable record for one forum post as the server sends it. Shared post fields come first,
 * followed by goods, price and order fields, and then the group fields the groupon screen reads.
 * It implements BBSListDataI by exposing postId as the data id and the title as the share content.
 * The groupon detail screen keeps one of these as its current info and renders its header from it.
 * That screen also feeds replys into the reply list, decides the join button from groupStatus,
 * dueTime and enrollUsers, and bumps shareCount locally after a share is reported.
 */
package ehu.helpapp.main.entry.bbs;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛的一条帖子：话题（postType 0/1）、闲置（2）或邀团（3）。
 */
public class ForumData implements BBSListDataI, Serializable {
    private int postId;
    private int postType;
    private int forumId;
    private int userId;
    private String avatar;
    private String nickName;
    private String title;
    /**
     * The groupon detail screen Base64-decodes this value as UTF-8 before showing it, and shows an
     * empty string when it is null.
     */
    private String content;
    private String cellName;
    private String createTime;
    /**
     * Boxed Double, so a missing distance stays null instead of 0.0, and callers must handle null
     * before unboxing.
     */
    private Double distance;
    private int viewCount;
    private int replyCount;
    private int likeCount;
    /**
     * GrouponDetailActivity.shareSuccessRequest raises this by one on the client once the share
     * report succeeds, for example from 4 to 5, without refetching the post.
     */
    private int shareCount;
    private int collectCount;
    private int isEssence;
    private int isTop;
    /**
     * Plain booleans default to false, so a payload without isLiked or isCollected reads as not
     * liked and not collected; their getters use the getIs prefix.
     */
    private boolean isLiked;
    private boolean isCollected;
    private List<ForumLabel> labels;
    /**
     * Replies shown under the post; the groupon detail screen hands this list straight to its
     * reply adapter on every reload.
     */
    private List<ForumReplay> replys;
    private List<ForumAttachment> attachments;
    /**
     * orderId, orderStatus and orderCancelStatus are boxed, so a missing value stays null,
     * distinct from 0.
     */
    private Long orderId;
    private int goodsId;
    private int goodsType;
    private int goodsStatus;
    private int condition;
    /**
     * Each price is a boxed Double and can be null on its own, for example price set while
     * originalPrice is missing.
     */
    private Double price;
    private Double originalPrice;
    private Double actualPrice;
    private Integer orderStatus;
    private Integer orderCancelStatus;
    /**
     * groupId, not postId, is what the enroll, leave and close requests and the participant list
     * receive.
     */
    private int groupId;
    /**
     * The groupon detail screen treats status 1 as closed. It also treats the group as closed once
     * GrouponAdapter.isOverdue(dueTime) is true.
     */
    private int groupStatus;
    /**
     * Held as a long here, whereas ForumPost.PostData carries dueTime as a String; the detail
     * screen only hands this value to GrouponAdapter.isOverdue.
     */
    private long dueTime;
    /**
     * Target head count. The detail header shows enrolled over needed: 3 enroll users with
     * needPeople 5 give "3/5", and a null enrollUsers counts as 0.
     */
    private int needPeople;
    /**
     * The current user counts as enrolled when any entry's userId or guid equals the cached guid.
     */
    private List<BBSUser> enrollUsers;
    private String feeName;
    /**
     * Shown as the meeting place, with a fixed fallback text when null.
     */
    private String groupPlace;

    /**
     * Returns postId, so list code working through BBSListDataI identifies the post by it.
     */
    @Override
    public int getDataId() {
        return postId;
    }

    /**
     * The title doubles as the share text.
     */
    @Override
    public String getShareContent() {
        return title;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public List<ForumLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<ForumLabel> labels) {
        this.labels = labels;
    }

    public List<ForumReplay> getReplys() {
        return replys;
    }

    public void setReplys(List<ForumReplay> replys) {
        this.replys = replys;
    }

    public List<ForumAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ForumAttachment> attachments) {
        this.attachments = attachments;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getOrderCancelStatus() {
        return orderCancelStatus;
    }

    public void setOrderCancelStatus(Integer orderCancelStatus) {
        this.orderCancelStatus = orderCancelStatus;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public long getDueTime() {
        return dueTime;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public int getNeedPeople() {
        return needPeople;
    }

    public void setNeedPeople(int needPeople) {
        this.needPeople = needPeople;
    }

    public List<BBSUser> getEnrollUsers() {
        return enrollUsers;
    }

    public void setEnrollUsers(List<BBSUser> enrollUsers) {
        this.enrollUsers = enrollUsers;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getGroupPlace() {
        return groupPlace;
    }

    public void setGroupPlace(String groupPlace) {
        this.groupPlace = groupPlace;
    }

}
