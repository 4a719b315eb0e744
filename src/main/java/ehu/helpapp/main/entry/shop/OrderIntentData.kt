/*
 * Bundles an order id, state, dialog flag and order type as one immutable Serializable value.
 */
package ehu.helpapp.main.entry.shop

import java.io.Serializable

class OrderIntentData(val foId: Long, val state: Int, val showDialogFirst: Boolean, val orderType:Int) :
        Serializable
