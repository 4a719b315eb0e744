/*
 * Stores each new push token from the base receiver in shared preferences under
 * "huawei_push_token" and, when the IM SDK already has a logged-in user, registers that token as
 * the user's offline push token, only logging success or failure.
 */
package ehu.helpapp.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.github.carecluse.superutil.SPUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

import org.android.agoo.huawei.HuaWeiReceiver;

public class HuaWeiPushReceiver extends HuaWeiReceiver {

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        SPUtils.put("huawei_push_token", token);
        // With no logged-in user the token is only saved, and nothing is registered at this point.
        if(!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())){
            TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(3761L,token), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    Log.i("Chat","HUAWEI  error:"+s);
                }

                @Override
                public void onSuccess() {
                    Log.i("Chat","HUAWEI Success");
                }
            });
        }
    }
}
