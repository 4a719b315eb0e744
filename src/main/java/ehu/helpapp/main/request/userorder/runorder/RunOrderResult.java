/*
 * Carries the user's run order list from the help list reply. It also exposes the inherited
 * resultCode through its own setter and getter so the code can be set and read directly.
 */
package ehu.helpapp.main.request.userorder.runorder;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.community.RunOrder;

import java.util.List;

public class RunOrderResult extends Result {
    private List<RunOrder> helps;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setHelps(List<RunOrder> helps) {
        this.helps = helps;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<RunOrder> getHelps() {
        return helps;
    }
}
