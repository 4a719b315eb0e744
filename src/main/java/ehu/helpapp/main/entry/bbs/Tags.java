/*
 * A label node that can hold child labels in subLabels, forming a tree of any depth. Its selected
 * flag can be preset by the three-argument constructor, as in new Tags(5, name, true). The list
 * response puts the top-level nodes in data.
 */
package ehu.helpapp.main.entry.bbs;

import ehu.helpapp.main.entry.Result;
import java.util.List;

/**
 * 帖子/邀团标签；也是标签列表的应答，data 为列表。
 */
public class Tags extends Result {
    private int labelId;
    private String labelName;
    private List<Tags> subLabels;
    /**
     * Defaults to false for entries built by the no-argument constructor.
     */
    private boolean selected;

    public List<Tags> data;

    public Tags() {
    }

    public Tags(int labelId, String labelName, boolean selected) {
        this.labelId = labelId;
        this.labelName = labelName;
        this.selected = selected;
    }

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

    public List<Tags> getSubLabels() {
        return subLabels;
    }

    public void setSubLabels(List<Tags> subLabels) {
        this.subLabels = subLabels;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
