/*
 * Redraws the keys of a standard keyboard view with a per-key style when the attached keyboard is
 * an MBaseKeyboard that supplies a CustomKeyStyle. Other keyboards are drawn by the base view
 * alone. Private drawing values of the base view (background, text sizes, colour, shadow) are read
 * by field name through ReflectionUtils once at construction. The clip region and invalidated key
 * are read again on each styled draw. onDraw lets the base view paint first, then onRefreshKey
 * paints each key again on top. For each key it asks the style for a background, label, text size
 * and colour, and falls back to the base view's values for any that are null.
 */
package ehu.helpapp.views.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import ehu.helpapp.utils.ReflectionUtils;

import java.util.List;

public class MKeyboardView extends KeyboardView {

    private static final String TAG = "MKeyboardView";
    private Drawable rKeyBackground;
    private int rKeyTextColor;
    private int rKeyTextSize;
    private int rLabelTextSize;
    private int rShadowColor;
    private float rShadowRadius;

    private Rect rClipRegion;
    private Keyboard.Key rInvalidatedKey;

    public MKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0,0);
    }

    public MKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs,0,0);
    }

    public MKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs after the super constructor, so the base view's fields already hold their values. Each
     * read is unboxed from Integer or Float, so a null result would throw a NullPointerException
     * here. The style arguments are not used.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //initialize all private member reflections
        rKeyBackground = (Drawable) ReflectionUtils.getFieldValue(this, "mKeyBackground");
        rLabelTextSize = (Integer) ReflectionUtils.getFieldValue(this, "mLabelTextSize");
        rKeyTextSize = (Integer) ReflectionUtils.getFieldValue(this, "mKeyTextSize");
        rKeyTextColor = (Integer) ReflectionUtils.getFieldValue(this, "mKeyTextColor");
        rShadowColor = (Integer) ReflectionUtils.getFieldValue(this, "mShadowColor");
        rShadowRadius = (Float) ReflectionUtils.getFieldValue(this, "mShadowRadius");
    }

    @Override
    public void onDraw(Canvas canvas){
        if(getKeyboard()!=null && getKeyboard() instanceof MBaseKeyboard
                && ((MBaseKeyboard)getKeyboard()).getCustomKeyStyle()!=null) {
            //initialize member reflections
            rClipRegion = (Rect) ReflectionUtils.getFieldValue(this, "mClipRegion");
            // These are read on every draw, not in init, because the base view changes its
            // invalidated key between draws.
            rInvalidatedKey = (Keyboard.Key) ReflectionUtils.getFieldValue(this, "mInvalidatedKey");

            // draw the default keys first, then redraw them with the custom style on top
            super.onDraw(canvas);
            onRefreshKey(canvas);
        }else {
            Log.e(TAG,"");
            super.onDraw(canvas);
        }
    }

    /**
     * Must only be called after the keyboard has been checked to be an MBaseKeyboard with a
     * non-null custom style, since it casts and uses both without checks.
     */
    private void onRefreshKey(Canvas canvas) {
        Paint pKeyTextPaint = (Paint) ReflectionUtils.getFieldValue(this,"mPaint");
        Rect pPadding = (Rect) ReflectionUtils.getFieldValue(this,"mPadding");
        pKeyTextPaint.setColor(rKeyTextColor);
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // Optimization: Draw only the key that is invalidated. Checks if the
        // invalidated key is visible inside the clipping region.
        final Rect clipRegion = rClipRegion;
        final Keyboard.Key invalidKey = rInvalidatedKey;
        boolean drawSingleKey = false;
        // For example, a key at x=0, y=0, 100 wide and 60 high with no padding, and a clip of
        // (0,0,100,60), fits within the one-pixel slack, so only that key is repainted.
        if (invalidKey != null && canvas.getClipBounds(clipRegion)) {
          // Is clipRegion completely contained within the invalidated key?
          if (invalidKey.x + paddingLeft - 1 <= clipRegion.left &&
                  invalidKey.y + paddingTop - 1 <= clipRegion.top &&
                  invalidKey.x + invalidKey.width + paddingLeft + 1 >= clipRegion.right &&
                  invalidKey.y + invalidKey.height + paddingTop + 1 >= clipRegion.bottom) {
            drawSingleKey = true;
          }
        }
        MBaseKeyboard pCurrentKeyboard = (MBaseKeyboard) getKeyboard();
        EditText pEditText = pCurrentKeyboard.getCurEditText();
        MBaseKeyboard.CustomKeyStyle pCustomKeyStyle = pCurrentKeyboard.getCustomKeyStyle();
        final List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (final Keyboard.Key key : keys) {
          if (drawSingleKey && invalidKey != key) {
            continue;
          }
          Drawable pKeyBackground = null;
          // A null background from the style means the key keeps the base view's shared drawable.
          pKeyBackground = pCustomKeyStyle.getKeyBackground(key, pEditText);
          if(pKeyBackground==null){
              pKeyBackground = rKeyBackground;
          }
          // Copies the key's pressed or checked state so the drawable shows the matching look.
          pKeyBackground.setState(key.getCurrentDrawableState());
          String rLabel = null;
          CharSequence rCustomLabel = pCustomKeyStyle.getKeyLabel(key, pEditText);
          if(rCustomLabel==null){
            rCustomLabel = key.label;
          }
          if (rCustomLabel == null){
              rLabel = null;
          }else{
              // The style's label wins over key.label. Case is adjusted only when a label exists.
              rLabel = adjustCase(rCustomLabel).toString();
          }
          final Rect bounds = pKeyBackground.getBounds();
          // Bounds are reset only when the size differs, because keys of different sizes share one
          // background drawable.
          if (key.width != bounds.right ||
                  key.height != bounds.bottom) {
            pKeyBackground.setBounds(0, 0, key.width, key.height);
          }
          canvas.translate(key.x + paddingLeft, key.y + paddingTop);
          pKeyBackground.draw(canvas);
          if (rLabel != null) {
            Float pCustomTextSize = pCustomKeyStyle.getKeyTextSize(key, pEditText);
            // A size from the style always draws bold. Otherwise a label of several characters on
            // a key with fewer than two codes, such as "Del", uses the smaller bold label size.
            if(pCustomTextSize!=null) {
              pKeyTextPaint.setTextSize(pCustomTextSize);
              pKeyTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }else{
              if (rLabel.length() > 1 && key.codes.length < 2) {
                pKeyTextPaint.setTextSize(rLabelTextSize);
                pKeyTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
              } else {
                pKeyTextPaint.setTextSize(rKeyTextSize);
                pKeyTextPaint.setTypeface(Typeface.DEFAULT);
              }
            }
            // Draw a drop shadow for the text
            Integer pCustomKeyTextColor = pCustomKeyStyle.getKeyTextColor(key, pEditText);
            if(pCustomKeyTextColor!=null){
                pKeyTextPaint.setColor(pCustomKeyTextColor);
            }else{
                pKeyTextPaint.setColor(rKeyTextColor);
            }
            pKeyTextPaint.setShadowLayer(rShadowRadius, 0, 0, rShadowColor);
            // Draw the text
            canvas.drawText(rLabel, (key.width - pPadding.left - pPadding.right)/ 2
                          + pPadding.left,
                          (key.height - pPadding.top - pPadding.bottom) / 2
                          + (pKeyTextPaint.getTextSize() - pKeyTextPaint.descent()) / 2
                          + pPadding.top, pKeyTextPaint);
            // Turn off drop shadow
            pKeyTextPaint.setShadowLayer(0, 0, 0, 0);
          } else if (key.icon != null) {
            // With width 100, padding 10 on each side and an icon 40 wide, this gives
            // (100-20-40)/2+10 = 30.
            final int drawableX = (key.width - pPadding.left - pPadding.right
                                 - key.icon.getIntrinsicWidth()) / 2 + pPadding.left;
            final int drawableY = (key.height - pPadding.top - pPadding.bottom
                                 - key.icon.getIntrinsicHeight()) / 2 + pPadding.top;
            canvas.translate(drawableX, drawableY);
            key.icon.setBounds(0, 0, 
              key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight());
            key.icon.draw(canvas);
            canvas.translate(-drawableX, -drawableY);
          }
          canvas.translate(-key.x - paddingLeft, -key.y - paddingTop);
        }
        // Clears this class's cached reference after the pass.
        rInvalidatedKey = null;
    }

    // Switch the label to uppercase if shift is pressed
    private CharSequence adjustCase(CharSequence label) {
        // Only labels shorter than three characters that start lowercase are changed. "a" becomes
        // "A", "ab" becomes "AB", but "abc" stays as it is.
        if (getKeyboard().isShifted() && label!= null && label.length() < 3
                && Character.isLowerCase(label.charAt(0))) {
            label = label.toString().toUpperCase();
        }
        return label;
    }

}
