/*
 * Caches the views of a store row and wires one shared click listener to the store item, the
 * open-more-activities button and the three goods frames. Each wired view carries this holder as
 * its tag, so the listener can get back to the holder from the clicked view. goodsLayList holds
 * the three goods frames in layout order for indexed access.
 */
package ehu.helpapp.main.shop.storeadapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import java.util.ArrayList;

/**
 * Store Holder
 */
public class StoreHolder {

    public TextView txtStoreName;   //店铺名称
    public TextView txtFreeSend;   //起送费

    public LinearLayout activityLinear;   //活动

    public TextView txtSendTime;   //配送花费
    public View actLinerOpen;          //打开更多活动按钮
    public SimpleDraweeView imgStore;           //店铺图片
    public RelativeLayout storeItem;          //门店
    public View unusualTag;          //顶部标签
    public TextView storeMark;          //顶部标签
    public FrameLayout goodsLay01, goodsLay02, goodsLay03;           //商品层
    /**
     * Filled in the constructor in the order 01, 02, 03, so index 0 is goodsLay01.
     */
    public  ArrayList<FrameLayout> goodsLayList=new ArrayList<>(3);


    //创建按钮点击事件
    private View.OnClickListener onClickListener;

    public StoreHolder(View itemView, View.OnClickListener onClickListener) {
        // Must be stored before the setOnClick calls below, which read it.
        this.onClickListener=onClickListener;
        storeItem = (RelativeLayout) itemView.findViewById(R.id.store_item);
        imgStore = (SimpleDraweeView) itemView.findViewById(R.id.img_store);
        txtStoreName = (TextView) itemView.findViewById(R.id.txt_store_name);
        txtFreeSend = (TextView) itemView.findViewById(R.id.txt_free_send);

        activityLinear = (LinearLayout) itemView.findViewById(R.id.carouse_lay);
        txtSendTime = (TextView) itemView.findViewById(R.id.txt_send_time);
        actLinerOpen = itemView.findViewById(R.id.act_open);
        unusualTag = itemView.findViewById(R.id.tv_unusual);
        storeMark = (TextView) itemView.findViewById(R.id.store_mark);

        goodsLay01 = (FrameLayout) itemView.findViewById(R.id.goods_lay_01);
        goodsLay02 = (FrameLayout) itemView.findViewById(R.id.goods_lay_02);
        goodsLay03 = (FrameLayout) itemView.findViewById(R.id.goods_lay_03);

        goodsLayList.add(goodsLay01);
        goodsLayList.add(goodsLay02);
        goodsLayList.add(goodsLay03);

        setOnClick(storeItem);
        setOnClick(actLinerOpen);
        setOnClick(goodsLay01);
        setOnClick(goodsLay02);
        setOnClick(goodsLay03);
    }

    /**
     * Null views are skipped; otherwise any earlier tag on the view is replaced by this holder.
     */
    public void setOnClick(View view) {
        if (view!=null){
            view.setTag(this);
            view.setOnClickListener(onClickListener);
        }
    }






    /**
     * Not set here; it stays 0 unless a caller assigns it.
     */
    public int position;

}
