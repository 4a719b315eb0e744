/*
 * A count badge that starts GONE and updates its own visibility after every text change. A
 * positive integer shows it, and values of 99 or more are rewritten as "99". Empty, zero, negative
 * or unparsable text hides it unless show() has set isShow. Rewriting the text inside the watcher
 * triggers the watcher again, so a view tag is used to stop the rewrite from repeating.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollefen.ehu.R;

public class NumTextView extends AppCompatTextView {

    /**
     * While true, the watcher never hides the view; only the show methods change it.
     */
    private boolean isShow=false;

    public NumTextView(Context context) {
        super(context);
        init();
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setVisibility(GONE);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                     try {
                         // Non-numeric text or a value outside the int range throws here and is
                         // handled like empty text below.
                         int num = Integer.parseInt(s.toString());
                         if(num<=0){
                             if(!isShow){
                                 NumTextView.this.setVisibility(GONE);
                             }
                         }else if(num>=99&&(getTag(R.id.text_num_change)==null||(getTag(R.id.text_num_change)!=null&&(boolean)getTag(R.id.text_num_change)))){
                             // the tag blocks re-entry while the text is clamped to 99
                             NumTextView.this.setVisibility(VISIBLE);
                             // Trace for "150": the tag is null, so it is set to false and
                             // setText("99") runs the watcher again. In that nested call 99 >= 99,
                             // but the tag is false, so the else branch only keeps the view
                             // visible. The tag is then set back to true, so the next large value
                             // gets clamped as well.
                             setTag(R.id.text_num_change,false);
                             setText(String.valueOf(99));
                             setTag(R.id.text_num_change,true);
                         }else {
                             NumTextView.this.setVisibility(VISIBLE);
                         }
                     }catch (Exception e){
                         if(!isShow){
                             NumTextView.this.setVisibility(GONE);
                         }
                     }
                }else {
                    if(!isShow){
                        NumTextView.this.setVisibility(GONE);
                    }
                }
            }
        });
    }

    public void show(){
        isShow=true;
        setVisibility(VISIBLE);
    }

    /**
     * show(false) clears isShow and hides the view at once, but later positive text still makes it
     * visible again.
     */
    public void show(boolean isShow){
        this.isShow=isShow;
        setVisibility(isShow?VISIBLE:GONE);
    }
}
