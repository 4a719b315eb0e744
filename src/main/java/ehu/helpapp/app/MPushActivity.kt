/*
 * Handles a tapped Umeng notification. onMessage parses the intent's "body" extra as JSON into a
 * UMessage, saves its custom field under "custom" with SPUtils, posts the same value as a
 * NoticeAction on the default EventBus, then starts WelcomeActivity.
 */
package ehu.helpapp.app

import android.content.Intent

import com.github.carecluse.superutil.SPUtils
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

import ehu.helpapp.main.WelcomeActivity
import ehu.helpapp.main.eventbus.NoticeAction

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * @description: 友盟推送
 */
class MPushActivity : UmengNotifyClickActivity(){

    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        val body = intent?.getStringExtra("body")
        val uMessage = UMessage(JSONObject(body))
        SPUtils.put("custom",uMessage.custom)
        EventBus.getDefault().post(NoticeAction(uMessage.custom))
        startActivity(Intent(this, WelcomeActivity::class.java))
    }
}
