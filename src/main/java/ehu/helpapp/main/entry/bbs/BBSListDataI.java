/*
 * Common read-only view of a list item, letting rows show posts and games through one type.
 */
package ehu.helpapp.main.entry.bbs;

public interface BBSListDataI {

    int getDataId();

    String getAvatar();

    String getCreateTime();

    String getNickName();

    int getShareCount();

    int getViewCount();

    String getShareContent();

    String getTitle();

}
