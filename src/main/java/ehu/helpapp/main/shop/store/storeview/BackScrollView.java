package ehu.helpapp.main.shop.store.storeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Store information behind the TopContentView. It is seen above the goods while the top content
 * rests at its margin, and whole (scrollable) once the top content has slid down to state 2.
 * ContentView takes vertical drags that start on it in the other states.
 */
public class BackScrollView extends ScrollView {

    public BackScrollView(Context context) {
        super(context);
    }

    public BackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
