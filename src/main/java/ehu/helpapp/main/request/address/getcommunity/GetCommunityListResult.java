/*
 * Response whose data field is directly the list of Community entries.
 */
package ehu.helpapp.main.request.address.getcommunity;

import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.Result;

import java.util.List;

public class GetCommunityListResult extends Result{
    public List<Community> data;
}
