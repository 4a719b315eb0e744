// Stand-in for the output of the retired kotlin-android-extensions compiler plugin: the synthetic
// view accessors of layout activity_select_permanent on a View that the app uses.
package kotlinx.android.synthetic.main.activity_select_permanent.view

import com.sollefen.ehu.R

val android.view.View.rv_resident get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_resident)
