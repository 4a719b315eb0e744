/*
 * Parcelable reply to a post that may carry nested replies of the same type, and also serves as
 * the list response through data. Parceling writes the fields in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, recursing into replys through CREATOR. The
 * groupon detail screen builds one to send a new reply. It also sets like and raises likeCount
 * locally after a like succeeds.
 */
package ehu.helpapp.main.entry.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import ehu.helpapp.main.entry.Result;
import java.util.List;

/**
 * 帖子的一条回复；也是回复列表的应答，data 为列表。
 */
public class ForumReplay extends Result implements Parcelable {
    private int replyId;
    private int postId;
    private int preplyId;
    private int fromUserId;
    private int toUserId;
    private String fromUser;
    private String toUser;
    private String fromUserAvatar;
    private String replyContent;
    private String createBy;
    private String updateBy;
    private String updateTime;
    private int likeCount;
    private int replyCount;
    private boolean like;
    private List<ForumReplay> replys;

    /**
     * Not parceled: writeToParcel and the Parcel constructor skip data, so a list response loses
     * its list when it passes through a Parcel.
     */
    public List<ForumReplay> data;

    public ForumReplay() {
    }

    /**
     * Must read each value in the same order and with the same type that writeToParcel writes it.
     * Swapping two reads, such as the strings fromUser and toUser, silently mixes up values
     * instead of failing.
     */
    protected ForumReplay(Parcel in) {
        replyId = in.readInt();
        postId = in.readInt();
        preplyId = in.readInt();
        fromUserId = in.readInt();
        toUserId = in.readInt();
        fromUser = in.readString();
        toUser = in.readString();
        fromUserAvatar = in.readString();
        replyContent = in.readString();
        createBy = in.readString();
        updateBy = in.readString();
        updateTime = in.readString();
        likeCount = in.readInt();
        replyCount = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        like = in.readByte() != 0;
        // Rebuilds the nested list with this class's CREATOR, so nesting recurses to any depth; a
        // null list written by writeTypedList reads back as null.
        replys = in.createTypedArrayList(CREATOR);
    }

    /**
     * Only the fields declared in this class are written, in the order the Parcel constructor
     * expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(replyId);
        dest.writeInt(postId);
        dest.writeInt(preplyId);
        dest.writeInt(fromUserId);
        dest.writeInt(toUserId);
        dest.writeString(fromUser);
        dest.writeString(toUser);
        dest.writeString(fromUserAvatar);
        dest.writeString(replyContent);
        dest.writeString(createBy);
        dest.writeString(updateBy);
        dest.writeString(updateTime);
        dest.writeInt(likeCount);
        dest.writeInt(replyCount);
        dest.writeByte((byte) (like ? 1 : 0));
        // writeTypedList stores the count and then each element through its own writeToParcel,
        // which repeats this method for every nested reply.
        dest.writeTypedList(replys);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the framework can recreate single instances and arrays of this
     * type from a Parcel.
     */
    public static final Creator<ForumReplay> CREATOR = new Creator<ForumReplay>() {
        @Override
        public ForumReplay createFromParcel(Parcel in) {
            return new ForumReplay(in);
        }

        @Override
        public ForumReplay[] newArray(int size) {
            return new ForumReplay[size];
        }
    };

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPreplyId() {
        return preplyId;
    }

    public void setPreplyId(int preplyId) {
        this.preplyId = preplyId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public List<ForumReplay> getReplys() {
        return replys;
    }

    public void setReplys(List<ForumReplay> replys) {
        this.replys = replys;
    }

}
