/*
 * Holds the repair list returned by the repair list request on top of the fields of Result,
 * through a plain getter and setter.
 */
package ehu.helpapp.main.request.commnuity.getrepair;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.community.RepairInfos;

import java.util.List;

public class GetRepairResult extends Result {
    private List<RepairInfos> repairs;

    public void setRepairs(List<RepairInfos> repairs) {
        this.repairs = repairs;
    }

    public List<RepairInfos> getRepairs() {
        return repairs;
    }
}
