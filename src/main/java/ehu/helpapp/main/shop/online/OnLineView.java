/*
 * Callbacks a payment helper uses to drive the pay screen's progress and outcome.
 */
package ehu.helpapp.main.shop.online;

import android.app.Activity;

public interface OnLineView {

    void changeProgressShow(boolean show);

    void payFailure();

    void paySuccess();

    void hasPreparePay();

    Activity getActivity();

}
