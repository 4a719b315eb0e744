// Stand-in for ImmersionBar 2.x's KeyboardPatch (com.gyf.barlibrary.KeyboardPatch): resizes the window for the
// soft keyboard until disabled, then restores the previous soft-input mode.
package com.gyf.barlibrary;

import android.view.Window;
import android.view.WindowManager;

public class KeyboardPatch {
    private final Window window;
    private final int oldMode;

    KeyboardPatch(Window window) {
        this.window = window;
        oldMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void disable() {
        window.setSoftInputMode(oldMode);
    }
}
