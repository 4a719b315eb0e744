/*
 * A Result whose data holds a list of ForumData posts.
 */
package ehu.helpapp.main.request.bbs;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.ForumData;

import java.util.ArrayList;

public class ForumListResult extends Result {
    public ArrayList<ForumData> data;
}
