/*
 * Dialog button handler that closes the clicked dialog; a null dialog throws.
 */
package ehu.helpapp.main.forum.groupon

import ehu.helpapp.views.AppDialog

object DismissClickListener : AppDialog.OnClickListener {
    override fun onDialogClick(dialog: AppDialog?) {
        dialog!!.dismiss()
    }
}
