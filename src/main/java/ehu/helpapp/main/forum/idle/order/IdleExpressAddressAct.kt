/*
 * Lets the user enter a delivery contact name, phone number and address, prefilled from an Address
 * passed as the "address" extra. On confirm, the fields are checked in order. Once all of them
 * pass, a new Address is returned to the caller under the same extra key with RESULT_OK, and the
 * screen closes.
 */
package ehu.helpapp.main.forum.idle.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.utils.ViewsUtils

import kotlinx.android.synthetic.main.act_express_address.*

class IdleExpressAddressAct : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_express_address)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, "快递收货地址")
    }

    override fun initAction() {
        confirm.setOnClickListener { confirm() }
        val reload = intent.getSerializableExtra("address")
        if (reload !== null && reload is Address) {
            linkman_edit.setText(StringUtil.getNotEmpty(reload.linkman))
            // A phone of 0 is treated as unset and shown as an empty field rather than "0".
            phone_edit.setText(if (reload.phone == 0L) "" else reload.phone.toString())
            home.setText(StringUtil.getNotEmpty(reload.address))
        }
    }

    private fun confirm() {
        // Checks stop at the first failure, which marks that field with an error and leaves the
        // screen open with no result set.
        if (linkman_edit.length() == 0) {
            ViewsUtils.editSetError(linkman_edit, R.string.remind_null_linkmanname)
        } else if (phone_edit.length() == 0) {
            ViewsUtils.editSetError(phone_edit, R.string.remind_null_username)
        } else if (!resources.getString(R.string.check_phone_number).toRegex().matches(phone_edit.text.toString())) {
            ViewsUtils.editSetError(phone_edit, R.string.remind_unusable_username)
        } else if (home.length() == 0) {
            ViewsUtils.editSetError(home, R.string.remind_null_community)
        } else {
            val address = Address().apply {
                linkman = linkman_edit.text.toString()
                // Parsing runs only after the phone has passed the pattern check above.
                phone = phone_edit.text.toString().toLong()
                this.address = home.text.toString()
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("address", address))
            finish()
        }

    }
}
