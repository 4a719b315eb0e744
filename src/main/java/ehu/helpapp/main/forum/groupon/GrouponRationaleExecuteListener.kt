/*
 * Dialog button handler for the permission rationale prompt; any tap continues the pending request
 * by calling execute on it.
 */
package ehu.helpapp.main.forum.groupon

import android.content.DialogInterface

import com.yanzhenjie.permission.RequestExecutor

/**
 * 在权限说明对话框中点击了去打开，继续申请权限.
 */
internal class GrouponRationaleExecuteListener(private val executor: RequestExecutor) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        executor.execute()
    }
}
