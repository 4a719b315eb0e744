/*
 * Holds one game entry and exposes it through BBSListDataI, so it can sit in the same list as
 * forum posts.
 */
package ehu.helpapp.main.entry.bbs;

public class GameData implements BBSListDataI {
    private int gid;
    private String title;
    private String gameIcon;
    private int isActive;
    private int location;
    private String deployUrl;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getDeployUrl() {
        return deployUrl;
    }

    public void setDeployUrl(String deployUrl) {
        this.deployUrl = deployUrl;
    }


    /**
     * The game id gid serves as the shared item id.
     */
    @Override
    public int getDataId() {
        return gid;
    }

    /**
     * Games carry no author, time or counts: these getters return null or 0, so callers of the
     * shared view must handle a null avatar, time and nickname.
     */
    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getCreateTime() {
        return null;
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public int getShareCount() {
        return 0;
    }

    @Override
    public int getViewCount() {
        return 0;
    }

    /**
     * Share text falls back to the game title.
     */
    @Override
    public String getShareContent() {
        return title;
    }

}
