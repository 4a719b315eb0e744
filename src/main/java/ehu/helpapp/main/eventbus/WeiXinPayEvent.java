/*
 * Carries an int state that is read-only after construction.
 */
package ehu.helpapp.main.eventbus;

public class WeiXinPayEvent {
    private int state;

    public WeiXinPayEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
