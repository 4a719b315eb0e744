/*
 * Wraps one custom string that is fixed at construction.
 */
package ehu.helpapp.main.eventbus;

public class NoticeArrive {
    private String custom;

    public NoticeArrive(String custom) {
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }
}
