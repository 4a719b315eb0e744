// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout act_integral_record that the app uses.
package kotlinx.android.synthetic.main.act_integral_record

import com.sollefen.ehu.R

val android.app.Activity.all_detail get() = findViewById<android.view.View>(R.id.all_detail)
val android.app.Activity.get_detail get() = findViewById<android.view.View>(R.id.get_detail)
val android.app.Activity.use_detail get() = findViewById<android.view.View>(R.id.use_detail)
val android.app.Activity.refresh get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh)
val android.app.Activity.recycler get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
