/*
 * Because NResult is parameterised with this class, data is itself a CommunityListResult.
 * getCommunitys reads the list from data and returns null when data is absent.
 */
package ehu.helpapp.main.request.address.getcommunity;

import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.NResult;

import java.util.List;

public class CommunityListResult extends NResult<CommunityListResult> {
    private List<Community> communitys;
    public int pageId;

    public List<Community> getCommunitys() {
        return data==null?null:data.communitys;
    }

}
