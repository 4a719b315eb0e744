/*
 * Carries the Class of an activity, held in a public field.
 */
package ehu.helpapp.main.eventbus;

public class ComeActivityEvent {
    public Class activityClass;

    public ComeActivityEvent(Class activityClass) {
        this.activityClass = activityClass;
    }
}
