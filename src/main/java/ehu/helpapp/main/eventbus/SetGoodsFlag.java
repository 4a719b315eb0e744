/*
 * Carries an int flag set at construction.
 */
package ehu.helpapp.main.eventbus;

public class SetGoodsFlag {
    public int flag;

    public SetGoodsFlag(int flag) {
        this.flag = flag;
    }
}
