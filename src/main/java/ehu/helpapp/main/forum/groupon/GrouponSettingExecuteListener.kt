/*
 * Dialog button handler that, on any tap, calls execute on the SettingService passed in at
 * construction.
 */
package ehu.helpapp.main.forum.groupon

import android.content.DialogInterface

import com.yanzhenjie.permission.SettingService

/**
 * 跳转到权限设置界面.
 */
internal class GrouponSettingExecuteListener(private val settingService: SettingService) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        settingService.execute()
    }
}
