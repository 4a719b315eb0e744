/*
 * A plain ListView with the two standard constructors; it adds no behaviour, so the first-level
 * menu acts as an ordinary list.
 */
package ehu.helpapp.main.shop.store.storeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * First-level menu list of the store page.
 */
public class ScrollRightListView extends ListView {

    public ScrollRightListView(Context context) {
        super(context);
    }

    public ScrollRightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
