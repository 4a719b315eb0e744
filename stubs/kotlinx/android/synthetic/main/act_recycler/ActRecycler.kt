// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout act_recycler that the app uses.
package kotlinx.android.synthetic.main.act_recycler

import com.sollefen.ehu.R

val android.app.Activity.recycler_view get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
val android.app.Activity.refresh get() = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh)
