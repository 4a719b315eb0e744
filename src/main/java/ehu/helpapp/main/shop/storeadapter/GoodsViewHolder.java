/*
 * Looks up a goods cell's child views once and stores the holder in the root view's tag under
 * R.id.goods_holder, so getHolder can fetch it again later from the same view.
 */
package ehu.helpapp.main.shop.storeadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.views.TribeAvatar;

/**
 * 通用的商品view类
 *
 */

public class GoodsViewHolder {

    public FrameLayout leftLayout, rightLayout;
    public TribeAvatar icon;//加入购物车按钮
    public SimpleDraweeView goodsIcon;
    public TextView rightTag; //右侧活动效果文字
    public TextView leftTag; //左侧活动效果文字
    public TextView name;//商品名称
    public TextView showPrice;//商品价格

    public GoodsViewHolder(View view) {
        icon = (TribeAvatar) view.findViewById(R.id.icon);
        goodsIcon = (SimpleDraweeView) view.findViewById(R.id.goods_icon);
        rightTag = (TextView) view.findViewById(R.id.right_tag);
        leftTag = (TextView) view.findViewById(R.id.left_tag);
        name = (TextView) view.findViewById(R.id.name);
        showPrice = (TextView) view.findViewById(R.id.goods_price);
        leftLayout = (FrameLayout) view.findViewById(R.id.left_layout);
        rightLayout = (FrameLayout) view.findViewById(R.id.right_layout);
        // Without this tag, getHolder returns null for the view; any id missing from the layout
        // leaves its field null.
        view.setTag(R.id.goods_holder, this);
    }

    public static GoodsViewHolder getHolder(View view) {
        return (GoodsViewHolder) view.getTag(R.id.goods_holder);
    }
}
