/*
 * Holds forum groups fetched from the server as a singleton list cache. Construction clears both
 * the stored table and the list, so each process starts empty and gets its forums from
 * asyncGetList. getEntry then yields the first forum.
 */
package ehu.helpapp.main.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.main.entry.bbs.BBSForums;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.bbs.GetForumsRequest;

import java.util.ArrayList;

/**
 * 论坛分组缓存
 */
public class BBSForumsCache extends BaseListCache<BBSForums> {

	protected static BBSForumsCache instance;

	public static synchronized BBSForumsCache getInstance() {
		if (instance == null) {
			instance = new BBSForumsCache();
		}
		return instance;
	}

	/**
	 * 禁止直接创建该类
	 */
	private BBSForumsCache() {
		if (mList == null) {
			mList = new ArrayList<BBSForums>();
		}
		clearCache();
	}

	@Override
	protected Class<BBSForums> getThisClass() {
		return BBSForums.class;
	}

	@Override
	public void asyncGetList(final DataResponse dataResponse) {
		GetForumsRequest request = new GetForumsRequest(
				new Response.Listener<GetForumsRequest.BBSForumsResult>() {

					@Override
					public void onResponse(GetForumsRequest.BBSForumsResult result) {
						// A missing or empty data list is reported as a CodeError, so callers get
						// onError instead of onSuccess with no forums.
						if (result.data != null && !result.data.isEmpty()) {
							// The one-argument setList appends to mList and then rewrites the
							// whole table from it.
							setList(result.data);
							dataResponse.onSuccess();
						} else {
							dataResponse.onError(new CodeError());
						}
					}
				}, new CodeErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dataResponse.onError(error);
					}
				}.showCodeConstant(false));
		AsyncHttp.getInstance().addRequest(RequestCode.GET_BBS_FORUMS, request);
	}

	public BBSForums getEntry() {
		// Returns null until a fetch has filled the list.
		if (!mList.isEmpty()) {
			return mList.get(0);
		}else{
			return null;
		}
	}

}
