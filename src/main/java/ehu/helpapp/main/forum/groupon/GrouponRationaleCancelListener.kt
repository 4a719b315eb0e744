/*
 * Dialog button handler for the permission rationale prompt; any tap cancels the pending request
 * through its RequestExecutor.
 */
package ehu.helpapp.main.forum.groupon

import android.content.DialogInterface

import com.yanzhenjie.permission.RequestExecutor

/**
 * 在权限说明对话框中点击了狠心拒绝，取消申请权限.
 */
internal class GrouponRationaleCancelListener(private val executor: RequestExecutor) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        executor.cancel()
    }
}
