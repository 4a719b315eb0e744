/*
 * Response whose communitys field carries a list of Community entries.
 */
package ehu.helpapp.main.request.address;

import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.Result;

import java.util.List;

public class GetCellListResult extends Result {
    public List<Community> communitys;
}
