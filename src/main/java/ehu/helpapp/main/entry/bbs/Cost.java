/*
 * Holds one fee option; toString returns its name, so list widgets show feeName.
 */
package ehu.helpapp.main.entry.bbs;

public class Cost {

    public int feeId;
    public String feeName;
    public double fee;

    @Override
    public String toString() {
        return feeName;
    }
}
