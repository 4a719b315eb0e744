// Stand-in for Umeng push (UTrack): only the alias callback type the app implements.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
