/*
 * Response whose NResult payload is the same type. It carries the ad list and a list of home
 * icons.
 */
package ehu.helpapp.main.entry.homepager;

import ehu.helpapp.main.entry.NResult;

import java.util.List;

public class HomeOne extends NResult<HomeOne> {

    private List<AdsActData> ads;
    /**
     * Reuses HomeStartInfo.HomeIcon, so these entries share that class's xUtils mapping to
     * home_icon.
     */
    private List<HomeStartInfo.HomeIcon> homeAdResponses;


    public List<AdsActData> getAds() {
        return ads;
    }

    public void setAds(List<AdsActData> ads) {
        this.ads = ads;
    }

    public List<HomeStartInfo.HomeIcon> getHomeAdResponses() {
        return homeAdResponses;
    }

    public void setHomeAdResponses(List<HomeStartInfo.HomeIcon> homeAdResponses) {
        this.homeAdResponses = homeAdResponses;
    }
}
