/*
 * Lets a host supply an animation container and its end coordinates.
 */
package ehu.helpapp.main.shop.storeadapter;

import android.widget.RelativeLayout;

public interface AnimParent {
    RelativeLayout getAnimParent();
    int[] getAnimEndLocation();
}
