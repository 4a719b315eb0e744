/*
 * Wraps either a forum post or a game entry as one row for a multi-type list adapter, which reads
 * getItemType to pick the row's layout. Each constructor keeps the source object twice, as raw
 * data and as the shared BBSListDataI view, and collects the image URLs the row shows into
 * iconList.
 */
package ehu.helpapp.main.entry.bbs;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class BBSListData implements MultiItemEntity {
    public static final int FORUM = 1;
    public static final int GAME = 2;
    public static final int LAY_UP = 3;
    public static final int GROUP_ON = 4;
    private BBSListDataI dataI;
    private int type;
    private Object data;
    private ArrayList<String> iconList;

    public BBSListData(ForumData data) {
        this.data = data;
        dataI = data;
        // Post types 0 and 1 both show as FORUM, 2 as LAY_UP and 3 as GROUP_ON; any other value
        // leaves type at 0, which matches none of the constants.
        switch (data.getPostType()) {
            case 0:
            case 1:
                type = BBSListData.FORUM;
                break;
            case 2:
                type = BBSListData.LAY_UP;
                break;
            case 3:
                type = BBSListData.GROUP_ON;
            default:
                break;
        }
        // With null attachments iconList stays null rather than empty, so readers of getIconList
        // must check for null.
        if (data.getAttachments() != null) {
            iconList = new ArrayList<>(data.getAttachments().size());
            for (ForumAttachment attachment : data.getAttachments()) {
                iconList.add(attachment.getLocationUrl());
            }
        }
    }

    public BBSListData(GameData data) {
        this.data = data;
        dataI = data;
        type = GAME;
        if (!TextUtils.isEmpty(data.getGameIcon())) {
            iconList = new ArrayList<>();
            iconList.add(data.getGameIcon());
        }
    }

    public int getType() {
        return type;
    }

    public BBSListDataI getDataI() {
        return dataI;
    }

    public Object getData() {
        return data;
    }

    public ArrayList<String> getIconList() {
        return iconList;
    }

    @Override
    public int getItemType() {
        return type;
    }

}
