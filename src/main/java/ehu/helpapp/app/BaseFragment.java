/*
 * Base fragment whose view comes from xUtils injection of the subclass's layout annotation. init
 * then runs the three hooks before the view is returned. Helpers find views inside that view,
 * register the fragment on the app event bus until onDestroy, and pass progress dialogs on to a
 * BaseActivity host.
 */
package ehu.helpapp.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.xutils.x;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.utils.TitleHolder;

/**
 * Base of the app's fragments: onCreateView inflates the xUtils @ContentView into contentView and
 * runs init() (initDelivery, initView, initAction). Pager pages share state through
 * update/getData.
 */
public class BaseFragment extends Fragment {

    protected View contentView;

    /**
     * Taken when each fragment is constructed.
     */
    protected AsyncHttp asyncHttp = AsyncHttp.getInstance();

    protected TitleHolder titleHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = x.view().inject(this, inflater, container);
        // Runs before the view is returned, but contentView is already set, so the hooks can use
        // findViewById.
        init();
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    protected void init() {
        initDelivery();
        initView();
        initAction();
    }

    protected void initDelivery() {
    }

    protected void initView() {
    }

    protected void initAction() {
    }

    protected <T extends View> T findViewById(int id) {
        // Null before onCreateView. The cast to T is unchecked, so a wrong type fails at the
        // caller.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /**
     * New data for this page.
     */
    public void update(Object data) {
    }

    /**
     * No data for any position unless a page overrides this.
     */
    public Object getData(int position) {
        return null;
    }

    public void registEvent() {
        if (!BaseApplication.getDefault().isRegistered(this)) {
            BaseApplication.getDefault().register(this);
        }
    }

    public void showProgress(String message) {
        // Nothing happens when the host is not a BaseActivity or the fragment is detached.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showProgress(message);
    }

    public void dismissProgress() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).dismissProgress();
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, not onDestroyView, so events still arrive after the view is
        // gone.
        if (BaseApplication.getDefault().isRegistered(this)) {
            BaseApplication.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
