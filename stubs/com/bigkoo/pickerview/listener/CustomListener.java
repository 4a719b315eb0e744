// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener): receives the view
// inflated from the builder's custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
