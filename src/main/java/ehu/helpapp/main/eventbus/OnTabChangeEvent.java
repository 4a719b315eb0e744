/*
 * Carries a tab position index set at construction.
 */
package ehu.helpapp.main.eventbus;

public class OnTabChangeEvent {
    public int position;

    public OnTabChangeEvent(int position) {
        this.position = position;
    }
}
