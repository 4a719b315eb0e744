/*
 * Maps one forum row of the xUtils table bbs_forums, holding its icon, name, sort value and
 * status, keyed by forumId.
 */
package ehu.helpapp.main.entry.bbs;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "bbs_forums")
public class BBSForums {
    @Column(name = "forumIcon")
    private String forumIcon;
    /**
     * forumId is the primary key with autoGen off, so the database never assigns it: every forum
     * must carry its id before it is saved, and two forums with the same id share one key.
     */
    @Column(autoGen = false, name = "forumId", isId = true)
    private int forumId;
    @Column(name = "forumName")
    private String forumName;
    @Column(name = "forumSort")
    private int forumSort;
    @Column(name = "forumStatus")
    private int forumStatus;

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public int getForumSort() {
        return forumSort;
    }

    public void setForumSort(int forumSort) {
        this.forumSort = forumSort;
    }

    public int getForumStatus() {
        return forumStatus;
    }

    public void setForumStatus(int forumStatus) {
        this.forumStatus = forumStatus;
    }

    public String getForumIcon() {
        return forumIcon;
    }

    public void setForumIcon(String forumIcon) {
        this.forumIcon = forumIcon;
    }
}
