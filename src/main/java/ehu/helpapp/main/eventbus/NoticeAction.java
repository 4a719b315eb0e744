/*
 * Wraps one custom string, set in the constructor and replaceable later through setCustom.
 */
package ehu.helpapp.main.eventbus;

public class NoticeAction {
    private String custom;

    public NoticeAction(String custom) {
        this.custom = custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }
}
