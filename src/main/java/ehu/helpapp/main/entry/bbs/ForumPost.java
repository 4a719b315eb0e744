/*
 * Request body for creating a post. PostData holds every field any post type may need, and
 * PostAttach lists each image by URL and type. The caller fills a PostData, builds the attachment
 * list, and sets both on a ForumPost.
 */
package ehu.helpapp.main.entry.bbs;

import java.util.List;

/**
 * 发帖的请求体：帖子内容与附图。
 */
public class ForumPost {
    private PostData post;
    private List<PostAttach> attachments;

    public PostData getPost() {
        return post;
    }

    public void setPost(PostData post) {
        this.post = post;
    }

    public List<PostAttach> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<PostAttach> attachments) {
        this.attachments = attachments;
    }

    /**
     * Fields are public and only some have setters; postType, labelIds, goodsType, condition,
     * price and originalPrice have to be assigned directly.
     */
    public static class PostData {
        public int postType;
        public String title;
        public int forumId;
        public String content;
        /**
         * Selected label ids as a plain int array, so a caller holding a list must copy it into an
         * array first.
         */
        public int[] labelIds;
        public double longitude;
        public double latitude;
        public String cellName;
        public int ciid;
        public int goodsType;
        public int condition;
        /**
         * price and originalPrice are floats here, while ForumData reads prices back as Double.
         */
        public float price;
        public float originalPrice;
        /**
         * A String in this body, whereas ForumData holds dueTime as a long.
         */
        public String dueTime;
        public String groupPlace;
        /**
         * The group location has its own coordinates, separate from the poster's longitude and
         * latitude above.
         */
        public double groupLatitude;
        public double groupLongitude;
        public int groupType;
        public int groupLabelId;
        public int needPeople;
        public int feeId;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setForumId(int forumId) {
            this.forumId = forumId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setCiid(int ciid) {
            this.ciid = ciid;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        public void setGroupPlace(String groupPlace) {
            this.groupPlace = groupPlace;
        }

        public void setGroupLatitude(double groupLatitude) {
            this.groupLatitude = groupLatitude;
        }

        public void setGroupLongitude(double groupLongitude) {
            this.groupLongitude = groupLongitude;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public void setGroupLabelId(int groupLabelId) {
            this.groupLabelId = groupLabelId;
        }

        public void setNeedPeople(int needPeople) {
            this.needPeople = needPeople;
        }

        public void setFeeId(int feeId) {
            this.feeId = feeId;
        }
    }

    /**
     * One attachment entry; the only constructor requires both values.
     */
    public static class PostAttach {
        public String locationUrl;
        public int type;

        public PostAttach(String locationUrl, int type) {
            this.locationUrl = locationUrl;
            this.type = type;
        }
    }
}
