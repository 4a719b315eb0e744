/*
 * Shows the goods of one chosen type as child frames, each holding a circular image with a purple
 * "x<count>" label aligned to its right edge. setShowGoods filters the list by type, then reuses
 * existing children by index and builds new ones only beyond the current child count. Surplus
 * children are set GONE rather than removed, so they can be reused later. createChild always puts
 * the image at index 0 and the label at index 1, and refreshChild relies on that order. init
 * prepares the shared hierarchy builder and the icon size before any child is built.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopActGoods;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;

public class ListGoodsView extends LinearLayout {

    /**
     * Shared by every image; each createDrawView call configures it again and builds a new
     * hierarchy from it.
     */
    private GenericDraweeHierarchyBuilder builder;
    private RoundingParams roundingParams = RoundingParams.asCircle();
    /**
     * Count of entries that matched the type in the latest setShowGoods call, or 0 when the list
     * was null or empty.
     */
    private int dataSize=0;
    private int defaultSize=0;

    public ListGoodsView(Context context) {
        super(context);
        init();
    }

    public ListGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        builder=new GenericDraweeHierarchyBuilder(getResources());
        // Pixel size used as both the width and the height of each image.
        defaultSize= (int) getResources().getDimension(R.dimen.goods_list_icon);

    }

    /**
     * Example: with 5 existing children and 3 matching goods, children 0–2 are refreshed and made
     * visible, and 3–4 are set GONE. With 3 children and 5 matches, 0–2 are refreshed and two new
     * children are appended. A null or empty list hides every child.
     */
    public void setShowGoods(ArrayList<ShopActGoods>goods,int type){
        dataSize =0;
        if(goods!=null&&!goods.isEmpty()){
            ArrayList<ShopActGoods>typeDatas=new ArrayList<>();
            for (ShopActGoods data:goods){
                if(data.getType()==type){
                    typeDatas.add(data);
                }
            }
            dataSize =typeDatas.size();
            for(int i = 0; i< dataSize; i++){
                // No child exists at index i yet; because i rises by one each time, addView
                // appends exactly at position i.
                if(getChildCount()<=i){
                    addView(createChild(typeDatas.get(i),i));
                }else{
                    // reused children may have been hidden by an earlier, shorter list
                    getChildAt(i).setVisibility(VISIBLE);
                    refreshChild(getChildAt(i),typeDatas.get(i),i);
                }
            }
        }
        // When every child is already in use, the range below is empty and nothing is hidden.
        if(dataSize !=getChildCount()){
            for (int j= dataSize;j<getChildCount();j++){
                getChildAt(j).setVisibility(GONE);
            }
        }
    }

    private void refreshChild(View view,ShopActGoods data,int index){
        if(view instanceof FrameLayout){
            FrameLayout layout=(FrameLayout) view;
            // Only frames in the two-child form built by createChild are updated; anything else is
            // left unchanged.
            if(layout.getChildCount()==2){
                SimpleDraweeView simpleDraweeView=(SimpleDraweeView)layout.getChildAt(0);
                simpleDraweeView.setImageURI(Uri.parse(StringUtil.getNotEmpty(data.getSgiIcon())));
                TextView tv=(TextView) layout.getChildAt(1);
                tv.setText("x"+data.getBuyCount());
            }
        }
    }

    private View createChild(ShopActGoods data,int index){
        FrameLayout layout=new FrameLayout(getContext());
        // Width wraps the image, height fills this layout, and the 10 dp right margin spaces the
        // items apart.
        LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        params.rightMargin= ScreenUtils.dpToPx(10);
        layout.setLayoutParams(params);
        layout.addView(createDrawView(data));
        layout.addView(createCount(data));
        return layout;
    }

    private TextView createCount(ShopActGoods data){
         TextView tv=new TextView(getContext());
         FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
         params.gravity= Gravity.RIGHT;
         tv.setTextColor(getResources().getColor(R.color.purple));
         tv.setText("x"+data.getBuyCount());
         tv.setTextSize(14);
         tv.setLayoutParams(params);
         tv.setShadowLayer(5,2,2,-5592406);
         return tv;
    }

    private SimpleDraweeView createDrawView(ShopActGoods data){
        SimpleDraweeView simpleDraweeView=new SimpleDraweeView(getContext());
        simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(defaultSize,defaultSize));
        // Fades in over 300 ms, shows the placeholder until the image loads, clips to a circle and
        // draws the dashed overlay on top.
        simpleDraweeView.setHierarchy(builder
                .setFadeDuration(300)
                .setPlaceholderImage(mGetDrawable(R.drawable.empty))
                .setRoundingParams(roundingParams)
                .setDesiredAspectRatio(1f)
                .setOverlay(mGetDrawable(R.drawable.circle_dash))
                .build());
        simpleDraweeView.setImageURI(Uri.parse(StringUtil.getNotEmpty(data.getSgiIcon())));
        return simpleDraweeView;
    }

    /**
     * Uses the Context call on API 21 and above, and the older Resources call on earlier versions.
     */
    private Drawable mGetDrawable(int drawableId) {
        Drawable drawable=null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            drawable=getContext().getDrawable(drawableId);
        }else {
            drawable=getResources().getDrawable(drawableId);
        }
        return drawable;
    }

}
