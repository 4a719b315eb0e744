// Stand-in for zxing-android-embedded's DecoratedBarcodeView (com.journeyapps.barcodescanner): there is no
// camera, so an empty frame in the scanner layout that remembers the torch switch.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class DecoratedBarcodeView extends FrameLayout {
    private boolean torchOn;

    public DecoratedBarcodeView(Context context) {
        super(context);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTorchOn() {
        torchOn = true;
    }

    public void setTorchOff() {
        torchOn = false;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /** The volume keys switch the torch, as in the library. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) setTorchOn();
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) setTorchOff();
        else return super.onKeyDown(keyCode, event);
        return true;
    }
}
