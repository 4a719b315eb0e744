/*
 * Asks the server to send an SMS code to a phone number for one of three purposes, and reports
 * success to the listener as a plain true.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostDataRequest;

/**
 * 获取手机验证码
 * 
 */
public class GetCodeRequest extends PostDataRequest<Boolean, Result> {

    /**
     * The type is sent as its decimal string, so LOGIN_CODE goes out as "1" and REGIST_CODE as
     * "3"; other int values are sent without any check.
     */
    public static final int LOGIN_CODE = 1;
    public static final int CHANGE_PASSWORD_CODE = 2;
    public static final int REGIST_CODE = 3;

    public GetCodeRequest(String phone, int type, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        super("getSMSCode.do", listener, errorListener);
        mRequestArgs.put("phone", phone);
        mRequestArgs.put("type", String.valueOf(type));
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

    @Override
    protected Boolean onSuccess(Result data) {
        return true;
    }

}
