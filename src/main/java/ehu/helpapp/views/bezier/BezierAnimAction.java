/*
 * Flies a small round copy of a tapped image along a curved path inside a RelativeLayout parent.
 * The constructor measures where the source image sits, adds a circular view of fixed diameter
 * centred on it, picks its picture, and builds a BezierAnimation from that start to the caller's
 * end point. start() then runs the animation. The added view is hidden and removed from the parent
 * when the animation ends, so each instance serves one run.
 */
package ehu.helpapp.views.bezier;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollefen.ehu.R;

import ehu.helpapp.utils.FrescoUtil;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.CircleImageView;

/**
 * 贝塞尔曲线加入购物车的动画
 *
 */
public class BezierAnimAction {
    /**
     * Top-left corner of the flying view, with y relative to the parent. The same array is passed
     * to BezierAnimation as the curve's start.
     */
    private int[] startLoc = new int[2];

    /**
     * Window y of the parent, subtracted from the image's window y so the start becomes an offset
     * inside the parent.
     */
    private int contentTop;

    /**
     * Side length in pixels of the round flying view, converted from 35dp once at class load.
     */
    public final static int diameter=ScreenUtils.dpToPx(35);
    private int[] endLoc;
    private ImageView imageTag;
    private ImageView animView;
    private ViewGroup parent;
    private BezierAnimation mAnimation;
    /**
     * Count of the parent's last children that must stay drawn above the flying view.
     */
    private int endIndex;
    public BezierAnimAction(ImageView imageTag,int[] endLoc,int endIndex, ViewGroup parent){
        if (!(parent instanceof RelativeLayout)) {
            Log.e("BEZIER_ANIM","parent must be relativeLayout");
            return;
        }
        this.parent=parent;
        this.endLoc=endLoc;
        this.imageTag=imageTag;
        this.endIndex=endIndex;
        initDate();
        initAnimation();
    }

    private void initDate() {
        int[] parentLoc = new int[2];
        parent.getLocationInWindow(parentLoc);
        contentTop=parentLoc[1];
        imageTag.getLocationInWindow(startLoc);
        // Centres the flying view on the image. For example, an image at x 100 with width 80 and a
        // diameter of 70 gives 100 + 40 - 35 = 105.
        startLoc[0]= (int) ((startLoc[0]+imageTag.getWidth()*0.5)-(diameter*0.5));
        startLoc[1]= (int) ((startLoc[1]+imageTag.getHeight()*0.5)-(diameter*0.5))-contentTop;
        animView=new CircleImageView(parent.getContext());
        RelativeLayout.LayoutParams layoutParams=
                new RelativeLayout.LayoutParams(diameter,diameter);
        layoutParams.leftMargin=startLoc[0];
        layoutParams.topMargin=startLoc[1];
        try {
            // Inserting at childCount - endIndex keeps the last endIndex children later in drawing
            // order. With 5 children and endIndex 2, the view goes in at index 3. If the add
            // throws, the view is removed from the parent and added once more.
            parent.addView(animView,parent.getChildCount() - endIndex,layoutParams);
        }catch (Exception e){
            parent.removeView(animView);
            parent.addView(animView,parent.getChildCount() - endIndex,layoutParams);
        }

        String url= (String) imageTag.getTag(R.id.img_url);
        String tag=StringUtil.getNotEmpty(url);
        // Looks for a bitmap already cached at the view's size under the non-empty tag. On a miss,
        // the logo is shown and the raw url and view are handed to the other FrescoUtil call.
        Bitmap bitmap= FrescoUtil.getMemoryCache(tag,"goods",diameter,diameter);
        if (bitmap!=null){
            animView.setImageBitmap(bitmap);
        }else {
            animView.setImageResource(R.drawable.logo);
            FrescoUtil.getMemoryCache(url, animView);
        }
    }



    private void initAnimation() {

        mAnimation=new BezierAnimation(startLoc, endLoc);
        // Runs for one second with an accelerating interpolator, so the motion starts slow.
        // fillAfter false drops the final transform once the run ends.
        mAnimation.setDuration(1000);
        mAnimation.setFillAfter(false);
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view and taking it out of the parent here is what clears the flying
                // copy from the screen after each run.
                try {
                    animView.setVisibility(View.GONE);
                    parent.removeView(animView);
                }catch (Exception e){

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public void start(){
        animView.startAnimation(mAnimation);
    }
}
