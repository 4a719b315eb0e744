/*
 * Moves a view along a quadratic Bezier curve instead of TranslateAnimation's straight line. Each
 * constructor keeps the start and end points and asks BezierAnimationUtil for a control point.
 * applyTransformation samples the curve at each frame's interpolated time and turns that point
 * into a translation relative to the start.
 */
package ehu.helpapp.views.bezier;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class BezierAnimation extends TranslateAnimation {

    private BezierAnimationUtil util;
    private int[] endLoc = new int[2];
    private int[] startLoc = new int[2];
    private int[] contLoc = new int[2];

    private float mFromXDelta,mToXDelta,mFromYDelta,mToYDelta;
    public BezierAnimation(float fromXDelta, float toXDelta, float fromYDelta,
                           float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        mFromXDelta=fromXDelta;
        mToXDelta=toXDelta;
        mFromYDelta=fromYDelta;
        mToYDelta=toYDelta;
        // The points are truncated to int for the curve, while the float deltas are kept for the
        // final offset.
        startLoc[0]=(int)fromXDelta;
        startLoc[1]=(int)fromYDelta;
        endLoc[0]=(int)toXDelta;
        endLoc[1]=(int)toYDelta;
        this.util =new BezierAnimationUtil();
        contLoc = util.getControlLocation(startLoc, endLoc);
    }
    public BezierAnimation(int[] startLoc, int[] endLoc) {
        super(startLoc[0], endLoc[0], startLoc[1], endLoc[1]);
        this.mFromXDelta =startLoc[0];
        this.mToXDelta =endLoc[0];
        this.mFromYDelta=startLoc[1];
        this.mToYDelta=endLoc[1];
        // Keeps the caller's arrays themselves rather than copies.
        this.startLoc=startLoc;
        this.endLoc=endLoc;
        this.util=new BezierAnimationUtil();
        contLoc = util.getControlLocation(startLoc, endLoc);
    }
    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {

        float[] point=new float[2];
        point[0]= mFromXDelta;
        point[1]= mFromYDelta;
        // When start and end coincide, the point stays at the start and the translation is zero.
        if ((point[0]!= mToXDelta)||(point[1]!= mToYDelta)){
            point = util.bezierPoint(startLoc, contLoc, endLoc, interpolatedTime);
        }
        // The offset is taken from the start, so at time 0 the view sits at its laid-out place and
        // at time 1 it is shifted by end minus start. With start (100,500), control (166,66), end
        // (300,100) and time 0.5, the point is (183,183), which gives a shift of (83,-317).
        t.getMatrix().setTranslate(point[0] -mFromXDelta, point[1] -mFromYDelta);
    }
}
