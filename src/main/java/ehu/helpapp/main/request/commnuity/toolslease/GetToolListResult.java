package ehu.helpapp.main.request.commnuity.toolslease;

import java.util.List;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.community.Tool;

/**
 * The tools that can be leased.
 */
public class GetToolListResult extends Result {
    public List<Tool> tools;
}
