// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout act_express_address that the app uses.
package kotlinx.android.synthetic.main.act_express_address

import com.sollefen.ehu.R

val android.app.Activity.linkman_edit get() = findViewById<android.widget.EditText>(R.id.linkman_edit)
val android.app.Activity.phone_edit get() = findViewById<android.widget.EditText>(R.id.phone_edit)
val android.app.Activity.home get() = findViewById<android.widget.EditText>(R.id.home)
val android.app.Activity.confirm get() = findViewById<android.widget.TextView>(R.id.confirm)
