// Stand-in for ImmersionBar 2.x's BarParams (com.gyf.barlibrary.BarParams): the settings init() applies.
package com.gyf.barlibrary;

import android.graphics.Color;

public class BarParams {
    public int statusBarColor = Color.TRANSPARENT;
    public boolean darkFont;
    public boolean keyboardEnable;
    public KeyboardPatch keyboardPatch;
}
