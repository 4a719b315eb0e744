/*
 * Dialog button handler that asks the detail activity to attend the group it was built with.
 */
package ehu.helpapp.main.forum.groupon

import ehu.helpapp.views.AppDialog

class AttendGroupClickListener(private val groupId: Int, private val activity: GrouponDetailActivity) : AppDialog.OnClickListener {
    override fun onDialogClick(dialog: AppDialog?) {
        activity.attendGroup(groupId)
    }
}
