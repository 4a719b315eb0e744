/*
 * Read-only holder linking a table key, an order number (foId) and udoId.
 */
package ehu.helpapp.main.entry.user;

public class UserIntegralToOrder {
    // 表主键
    private int edrId;
    // 订单号
    private long foId;
    private int udoId;

    public int getEdrId() {
        return edrId;
    }

    public long getFoId() {
        return foId;
    }

    public int getUdoId() {
        return udoId;
    }
}
