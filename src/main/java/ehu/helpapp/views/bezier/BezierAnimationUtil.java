/*
 * Evaluates a quadratic Bezier curve and chooses its control point for the cart animation.
 */
package ehu.helpapp.views.bezier;

import ehu.helpapp.utils.ScreenUtils;

/**
 * 通过二次贝塞尔曲线公式完成购物车的贝塞尔移动效果
 *
 */
public class BezierAnimationUtil {
    private float dp;
    public BezierAnimationUtil(){
        dp= ScreenUtils.dpToPx(1);
    }
    public float[] bezierPoint(int[] sPoint,int[] cPoint,int[] ePoint,float t){
        float[] xy=new float[2];
        // Applies (1-t)²·S + 2t(1-t)·C + t²·E on each axis, so t 0 gives the start and t 1 the
        // end.
        xy[0] = (1-t)*(1-t)*sPoint[0]+2 *t*(1-t)*cPoint[0]+t*t*ePoint[0];
        xy[1] = (1-t)*(1-t)*sPoint[1]+2 *t*(1-t)*cPoint[1]+t*t*ePoint[1];
        return xy;
    }

    /***
     * @return 控制点坐标
     */
    public int[] getControlLocation(int[] startLoc,int[] endLoc){

        // The control point sits one third of the way from start to end, then 300dp higher,
        // because screen y grows downward. This makes the path arc upward.
        int[] control={
                (int) (startLoc[0]+(endLoc[0]-startLoc[0])*0.333),
                (int) ((startLoc[1]+(endLoc[1]-startLoc[1])*0.333)-300*dp)
        };
        return control;
    }
}
