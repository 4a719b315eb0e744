/*
 * Carries one result string set at construction.
 */
package ehu.helpapp.main.eventbus;

public class ScanNumberResult {
    public String result;

    public ScanNumberResult(String s) {
        result = s;
    }
}
