/*
 * Slider layout that, on each touch press, calls its pauseAutoCycle method and, on release or
 * cancel, calls recoverCycle and then startAutoCycle, before passing the event on to the parent
 * class. The first two methods are looked up by name through reflection, which finds only public
 * methods, inherited ones included. It also never intercepts touches, so child views receive whole
 * gestures.
 */
package ehu.helpapp.main.homepager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hss01248.slider.SliderLayout;

import java.lang.reflect.InvocationTargetException;

public class MineSliderLayout extends SliderLayout
{
    public MineSliderLayout(Context context)
    {
        super(context);
    }

    public MineSliderLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MineSliderLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false means this layout never takes a gesture away from its children; the cycle
     * calls are made in dispatchTouchEvent instead, which runs before interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // A failure to find or invoke a method is only printed, and the event is still dispatched
        // below.
        try
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    getClass().getMethod("pauseAutoCycle").invoke(this);
                    break;
                // Up and cancel are handled the same, so a gesture taken over by a parent still
                // reaches the restart calls.
                case MotionEvent.ACTION_UP:
                    getClass().getMethod("recoverCycle").invoke(this);
                    startAutoCycle();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getClass().getMethod("recoverCycle").invoke(this);
                    startAutoCycle();
                    break;
            }
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }
}
