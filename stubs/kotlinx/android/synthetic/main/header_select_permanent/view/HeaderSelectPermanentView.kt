// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout header_select_permanent on a View that the app uses.
package kotlinx.android.synthetic.main.header_select_permanent.view

import com.sollefen.ehu.R

val android.view.View.layout_resident get() = findViewById<android.view.View>(R.id.layout_resident)
val android.view.View.ll_choose_cell_resident get() = findViewById<android.view.View>(R.id.ll_choose_cell_resident)
val android.view.View.location_hint get() = findViewById<android.view.View>(R.id.location_hint)
val android.view.View.location_hint_divider get() = findViewById<android.view.View>(R.id.location_hint_divider)
val android.view.View.tv_choose_cell_resident get() = findViewById<android.widget.TextView>(R.id.tv_choose_cell_resident)
val android.view.View.tv_not_show_location get() = findViewById<android.view.View>(R.id.tv_not_show_location)
val android.view.View.tv_resident_value get() = findViewById<android.widget.TextView>(R.id.tv_resident_value)
