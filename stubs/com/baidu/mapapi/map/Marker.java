// Stand-in for the Baidu map SDK (Marker): a marker on a map that draws nothing, so its animation
// is kept but not played.
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    private Animation animation;

    Marker(LatLng position) {
        this.position = position;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
    }

    public void cancelAnimation() {
    }
}
