/*
 * Screen listing discounted stores in a ViewPager with a scale-and-alpha page transformer.
 * initAction sets up the pager and a DisPagerAdapter, then requests the discount list. The
 * response goes to the adapter, and onDestroy stops the adapter's countdown timer.
 */
package ehu.helpapp.main.homepager.discount;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.homepager.view.ScaleAlphaTransformer;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.promotion.DiscountResult;
import ehu.helpapp.main.request.promotion.GetDiscountRequest;
import ehu.helpapp.utils.TitleHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_home_discount)
public class DiscountAct extends BaseActivity {

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.content)
    private LinearLayout content;

    private DisPagerAdapter pagerAdapter;
    private ScaleAlphaTransformer pagerTransformer;

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.type_discount);
    }

    @Override
    protected void initAction() {
        pagerTransformer = new ScaleAlphaTransformer();
        viewPager.setPageTransformer(true, pagerTransformer);
        // Keeps up to two pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(2);
        // Touches on the surrounding content layout are forwarded to the pager, so a swipe outside
        // the pager's own bounds still turns pages.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        pagerAdapter = new DisPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        getStoreDiscounts();
    }

    private void getStoreDiscounts() {
        // The progress indicator stays until either callback dismisses it.
        showProgress(null);
        asyncHttp.addRequest(new GetDiscountRequest(new Response.Listener<DiscountResult>() {
            @Override
            public void onResponse(DiscountResult datas) {
                // datas.data may be null, and setStores then clears the pages.
                pagerAdapter.setStores(datas.data);
                if (datas.data != null && datas.data.size() >= 2)
                    pagerTransformer.transformPage(viewPager.getChildAt(1), 1);
                dismissProgress();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // CodeErrorListener handles the error first, then the progress is hidden.
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the Activity is torn down.
        pagerAdapter.destroy();
        super.onDestroy();
    }

}
