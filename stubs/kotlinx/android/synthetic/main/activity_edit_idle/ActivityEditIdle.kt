// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_edit_idle that the app uses.
package kotlinx.android.synthetic.main.activity_edit_idle

import com.sollefen.ehu.R

val android.app.Activity.btn_submit get() = findViewById<android.view.View>(R.id.btn_submit)
val android.app.Activity.recycler_view get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
