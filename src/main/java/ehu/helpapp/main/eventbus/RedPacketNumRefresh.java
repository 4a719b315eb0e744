/*
 * Carries a red packet count set at construction.
 */
package ehu.helpapp.main.eventbus;

public class RedPacketNumRefresh {
    public int num;

    public RedPacketNumRefresh(int num) {
        this.num = num;
    }
}
