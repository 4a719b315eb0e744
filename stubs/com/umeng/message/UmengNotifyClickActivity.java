// Stand-in for Umeng push (UmengNotifyClickActivity): the screen a tapped push notification opens.
// A push arrives as the Intent that starts the subclass; onCreate hands it to onMessage(getIntent()),
// the message JSON being in the "body" extra.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
