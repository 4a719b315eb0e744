/*
 * A post's label reduced to its id and display name; ForumData holds a list of them.
 */
package ehu.helpapp.main.entry.bbs;

import java.io.Serializable;

/**
 * 帖子的一个标签。
 */
public class ForumLabel implements Serializable {
    private int labelId;
    private String labelName;

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

}
