/*
 * Shows a list of image URLs as a square avatar grid of SimpleDraweeView children. The URL setters
 * create children on demand, reuse them by index and mark surplus ones GONE; layout then collects
 * the non-GONE children and places them: one fills the square, two to four use two columns, five
 * or more use three, with offsets that center short rows. The row and column fields are a cursor
 * shared by putImg and the per-count placement helpers.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.MerchantGoods;

import java.util.ArrayList;
import java.util.List;

public class TribeAvatar extends ViewGroup{
    private GenericDraweeHierarchyBuilder builder;
    private ViewGroup.LayoutParams childLayoutParams;
    private List<String> urls = new ArrayList<>();
    int row, column;
    /**
     * Rebuilt by getVisChildCount on each layout; getVisChildAt reads only its first count
     * entries.
     */
    private View[] mVisChildren;

    public TribeAvatar(Context context, AttributeSet attrs) throws Exception {
        this(context, attrs, 0);
    }

    public TribeAvatar(Context context, AttributeSet attrs, int defStyle) throws Exception {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        builder = new GenericDraweeHierarchyBuilder(getResources());
        childLayoutParams = new LayoutParams(-1, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width for both dimensions makes the height equal the width.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getVisChildCount();//计算可见view的个数
        //只有一张图时，铺满整个view
        if (count == 1) {
            getVisChildAt(0).layout(0, 0, r - l, b - t);
            return;
        }
        // On a 300 px view, five or more images get 100 px cells and two to four get 150 px.
        if (count >= 5) {
            putImg(count, 3);
        } else {
            putImg(count, 2);
        }
    }

    private int setVertical(int cont, int lineHeight) {
        // Half a cell down centers layouts that fill fewer rows than columns: two images in one
        // row of two, five or six in two rows of three.
        if (cont == 5 || cont == 6 || cont == 2) {
            return lineHeight / 2;
        }

        return 0;
    }

    private void setTwoPicPosition(int i, int lineHeight, int l, int t, int r, int b) {
        View child = getVisChildAt(i - 1);
        int verticalMargin = setVertical(2, lineHeight);
        // Both sit side by side, moved down half a cell; on 300 px they span y 75 to 225.
        child.layout(l, t + verticalMargin, r, b + verticalMargin);
        column++;
    }

    private void setThreePicPosition(int i, int lineHeight, int l, int t, int r, int b) {
        View child = getVisChildAt(i - 1);
        //第一张水平居中显示
        if(i == 1) {
            int x = lineHeight / 2;
            child.layout(x, 0, x + lineHeight, lineHeight);
            row++;
            column = 0;
        }else {
            child.layout(l, t, r, b);
            column++;
        }
    }

    private void setFivePicPosition(int i, int lineHeight, int count, int l, int t, int r, int b) {
        View child = getVisChildAt(i - 1);
        int verticalMargin = setVertical(count, lineHeight);
        // The first two shift right half a cell to center a pair in a three-column row; on 300 px
        // they span x 50 to 250 at y 50, and the other three fill the next row.
        if(i == 1 || i == 2){
            //居中显示
            int x = lineHeight / 2;
            child.layout(l + x, t + verticalMargin, r + x, b + verticalMargin);
            column++;
            if(i == 2) {
                row++;
                column = 0;
            }
        }else {
            child.layout(l, t + verticalMargin, r, b + verticalMargin);
            column++;
        }
    }

    private void setSevenEightPicPosition(int i, int lineHeight, int col, int count, int l, int t, int r, int b) {
        View child = getVisChildAt(i - 1);
        // Images 1 to 6 fill two rows of three; the last row shifts by a full cell for 7 images,
        // centering one, or half a cell for 8, centering two, with no vertical offset.
        if(i == 7 || i == 8) {
            int x = lineHeight / (count - 6);
            child.layout(l + x, t, r + x, b);
            column++;
        }else {
            setOthersPicPosition(i, lineHeight, col, count, l, t, r, b);
        }
    }

    private void setOthersPicPosition(int i, int lineHeight, int col, int count, int l, int t, int r, int b) {
        View child = getVisChildAt(i - 1);
        int verticalMargin = setVertical(count, lineHeight);
        child.layout(l, t + verticalMargin, r, b + verticalMargin);
        column++;
        // The row wraps after each col images, giving 4 as two by two and 6 or 9 as rows of three.
        if(i % col == 0) {
            row++;
            column = 0;
        }
    }

    private void putImg(int count, int col) {
        int itemWidth = getWidth() / col;
        row = 0;
        column = 0;
        for(int i = 1; i <= count; i++) {

            // Bounds come from the cursor before the helper moves it, so each helper advances
            // column and row for the next image.
            int l = column * itemWidth;
            int t = row * itemWidth;
            int r = l + itemWidth;
            int b = t + itemWidth;

            switch (count) {
                case 3:
                    setThreePicPosition(i, itemWidth, l, t, r,b);
                    break;
                case 2:
                    setTwoPicPosition(i, itemWidth, l, t, r, b);
                    break;
                case 5:
                    setFivePicPosition(i, itemWidth, count, l, t, r, b);
                    break;
                case 8:
                case 7:
                    setSevenEightPicPosition(i, itemWidth, col, count, l, t, r, b);
                    break;
                default:
                    setOthersPicPosition(i, itemWidth, col, count, l,t,r,b);
            }
        }
    }

    /**
     * 获取可见view的个数
     * @return count
     */
    private int getVisChildCount(){
        // GONE children are skipped while INVISIBLE ones still take a cell.
        mVisChildren = new View[getChildCount()];
        int count = 0;
        //拿出可见的view
        for(int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i).getVisibility() != View.GONE) {
                mVisChildren[count] = getChildAt(i);
                count++;
            }
        }

        return count;
    }

    private View getVisChildAt(int i) {
        return mVisChildren[i];
    }

    public void setImageUrls(List<String> urls) {
        if (urls == null) {
            this.urls.clear();
        } else {
            // The list is copied, so a later single-URL call leaves the caller's list untouched.
            this.urls = new ArrayList<>(urls);
        }
        refreshDrawables();
    }

    public void setImageUrls(String url) {
        // Replaces the whole list; a null URL leaves it empty, hiding every child.
        urls.clear();
        if (url != null) {
            urls.add(url);
        }
        refreshDrawables();
    }

    public void setInfoGoods(MerchantGoods info) {
        if(info == null) {
            setImageUrls("");
            return;
        }
        // For type 4 only the icon of the first nested type 5 item is shown; with none, the list
        // stays empty and every child is hidden.
        if(info.getType() == 4){
            this.urls.clear();
            List<MerchantGoods> goods = info.getGoodsInfoResponses();
            if(goods != null && !goods.isEmpty()){
                for(MerchantGoods good : goods){
                    if(good.getType() == 5){
                        setImageUrls(good.getSgiIcon());
                        return;
                    }
                }
            }
            refreshDrawables();
        }else {
            setImageUrls(info.getSgiIcon());
        }
    }

    private void refreshDrawables() {
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                // Children are added only here, so index i exists before the cast below, which
                // relies on every child being a SimpleDraweeView.
                if (getChildCount() <= i) {
                    addDrawImageView();
                }
                SimpleDraweeView view = (SimpleDraweeView) getChildAt(i);
                view.setVisibility(View.VISIBLE);
                view.setImageURI(Uri.parse(urls.get(i)));
                view.setTag(R.id.img_url, urls.get(i));
            }
        }
        // Surplus children are kept for reuse but set GONE so layout ignores them.
        for (int i = urls.size(); i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    private void addDrawImageView() {
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.setLayoutParams(childLayoutParams);
        // The shared builder is reconfigured each time, giving every child a 200 ms fade and the
        // placeholder; FIT_XY stretches the image over its cell.
        view.setHierarchy(
                builder
                        .setFadeDuration(200)
                        .setPlaceholderImage(getResources().getDrawable(R.drawable.empty))
                        .build()
        );
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(view);
    }
}
