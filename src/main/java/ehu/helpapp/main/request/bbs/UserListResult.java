/*
 * A Result whose data holds the BBSUser entries for one page of a user list.
 */
package ehu.helpapp.main.request.bbs;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.BBSUser;

import java.util.ArrayList;

public class UserListResult extends Result{
    public ArrayList<BBSUser> data;
}
