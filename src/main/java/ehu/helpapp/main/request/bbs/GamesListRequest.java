/*
 * Loads the game hall list with a GET to the BBS games path and parses the body into the nested
 * GamesListResult, whose data holds GameData entries.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.GameData;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.ArrayList;

/**
 * 游戏大厅
 */
public class GamesListRequest extends PostJsonResultRequest<GamesListRequest.GamesListResult> {

    public GamesListRequest(Response.Listener<GamesListResult> listener,Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "games", listener,
                errorListener);
        putTokenToHeader();
    }

    @Override
    protected Response<GamesListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GamesListResult.class);
    }

    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * GamesListRequest.
     */
    public class GamesListResult extends Result{
        public ArrayList<GameData> data;
    }
}
