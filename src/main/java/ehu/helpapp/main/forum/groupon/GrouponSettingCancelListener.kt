/*
 * Dialog button handler that, on any tap, calls cancel on the SettingService it was built with.
 */
package ehu.helpapp.main.forum.groupon

import android.content.DialogInterface

import com.yanzhenjie.permission.SettingService

internal class GrouponSettingCancelListener(private val settingService: SettingService) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        settingService.cancel()
    }
}
