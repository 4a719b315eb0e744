/*
 * Holds only the image's location URL; being Serializable lets it be serialized along with the
 * ForumData that lists it.
 */
package ehu.helpapp.main.entry.bbs;

import java.io.Serializable;

/**
 * 帖子的一张附图。
 */
public class ForumAttachment implements Serializable {
    private String locationUrl;

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

}
