/*
 * Carries a boxed Long count that stays null with the no-argument constructor.
 */
package ehu.helpapp.main.eventbus;

public class EaseMessageReceive {
    public Long num;

    public EaseMessageReceive() {
    }

    public EaseMessageReceive(Long message) {
        this.num = message;
    }
}
