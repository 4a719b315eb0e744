package ehu.helpapp.views.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container (refresh only). The listener is kept so it can also be read back,
 * which lets Kotlin set it as the onRefreshListener property.
 */
public class SwipeRefreshDefaultLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public interface OnRefreshListener extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    private androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public SwipeRefreshDefaultLayout(Context context) {
        super(context);
    }

    public SwipeRefreshDefaultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        this.onRefreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

}
