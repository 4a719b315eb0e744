/*
 * Holds a place name with its latitude and longitude, boxed so either may be null.
 */
package ehu.helpapp.main.entry.bbs;

public class GroupAddress{
    public String groupPlace;
    public Double groupLatitude;
    public Double groupLongitude;
}
