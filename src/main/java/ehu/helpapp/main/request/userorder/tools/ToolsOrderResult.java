/*
 * Carries the list of the user's tool leases, which GetMyToolsRequest parses its reply into.
 */
package ehu.helpapp.main.request.userorder.tools;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.community.ToolLeases;

import java.util.List;

public class ToolsOrderResult extends Result {

    private List<ToolLeases> toolLeases;

    public void setToolLeases(List<ToolLeases> toolLeases) {
        this.toolLeases = toolLeases;
    }

    public List<ToolLeases> getToolLeases() {
        return toolLeases;
    }
}
