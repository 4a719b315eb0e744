/*
 * Fills the promotion area of the home list header from a list of promotion goods. setSpecialList
 * sorts the items, then refreshGroupList picks which slot containers show, depending on the item
 * count, and tags each with a layout type. Each item in turn gets the view for its promotion kind,
 * which is filled and moved into its slot. There is one view per promotion kind, inflated on first
 * use and reused, each carrying its own image view in a tag. A special-price item also starts a
 * one-second countdown to its activity end, run by a Handler that reads the shared time field.
 */
package ehu.helpapp.main.homepager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemHomeDiscountBinding;
import com.sollefen.ehu.databinding.ItemHomeHalfpriceBinding;
import com.sollefen.ehu.databinding.ItemHomepagerListheadBinding;
import com.sollefen.ehu.databinding.ItemSpecialPriceBinding;

import ehu.helpapp.main.entry.biz.ShopActGoods;
import ehu.helpapp.main.homepager.discount.DiscountAct;
import ehu.helpapp.main.promotion.HalfPriceAct;
import ehu.helpapp.main.promotion.PromotionAct;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeSpecialModle{

    /**
     * Each binding is created by its get…View method on first use and kept; the matching refresh
     * method relies on it already existing.
     */
    private ItemSpecialPriceBinding mSpecialBinding;
    private ItemHomeDiscountBinding mDiscountBinding;
    private ItemHomeHalfpriceBinding mHalfPriceBinding;
    private ItemHomepagerListheadBinding groupBinding;
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<ShopActGoods>specialList=new ArrayList<>();
    /**
     * Visible slots in the order items fill them, rebuilt by refreshGroupList on each refresh.
     */
    private ArrayList<FrameLayout>groupList=new ArrayList<>();


    private Handler timerHandler;
    private Runnable timerRun;
    /**
     * Countdown deadline in epoch milliseconds, read by the timer on every tick, so changing it
     * retargets a running countdown.
     */
    private long time=0;
    /**
     * Shared by every getDrawView call, so settings put on it carry over into later builds.
     */
    private GenericDraweeHierarchyBuilder builder;

    String[]labels=new String[]{"1","2","3","1.2.3","1.2","2.3","1.3"};
    int index=0;

    public HomeSpecialModle(Context context,ItemHomepagerListheadBinding groupBinding){
        this.context=context;
        this.groupBinding=groupBinding;

        inflater =LayoutInflater.from(context);
        builder = new GenericDraweeHierarchyBuilder(context.getResources());
    }

    public void setSpecialList(List<ShopActGoods>list){
        if (list!=null){
            // The caller's list is kept by reference, so it must be an ArrayList, and the sort
            // below reorders the caller's list in place; null empties the current list instead.
            specialList= (ArrayList<ShopActGoods>) list;
        }else{
            specialList.clear();
        }

        // The sort order uses ShopActGoods' own ordering and decides which item lands in which
        // slot.
        Collections.sort(specialList);
        refreshSpecialModle();
    }

    private void refreshSpecialModle(){
        // Slots have to be tagged here before addGroupChild reads each tag as a layout type.
        refreshGroupList();
        resetDatas();

        // Only as many items as there are slots are shown. Three or more items fill the three
        // slots.
        for(int i=0;i<specialList.size();i++){
            if (groupList.size()>i){
                ShopActGoods goods=specialList.get(i);
                FrameLayout group=groupList.get(i);

                addGroupChild(group,goods);
            }
        }
    }

    private void resetDatas(){
        // Clears the deadline; a special-price item sets it again in refreshSpecial.
        time=0;
    }

    //---------- 给父布局添加子view
    private void addGroupChild(ViewGroup group,ShopActGoods goods){
        // The tag is the slot's layout type set by refreshGroupList: 1 for groupH, 2 for groupL,
        // groupR and groupRb, and 3 for groupLb.
        int type=(Integer)group.getTag();
        View child=getGroupChild(type,goods);

        // A view can have only one parent, so a child coming from another slot is detached first
        // and the target slot is emptied; a child already in this slot is left as it is. Since
        // each promotion kind has a single view, placing it takes it out of any earlier slot.
        if (group!=child.getParent()){
            if (group.getChildCount()!=0){
                group.removeAllViews();
            }

            if (child.getParent()!=null){
                ((ViewGroup)child.getParent()).removeView(child);
            }

            group.addView(child);
        }
    }


    //------------ 根据索引获取 子View -----------------
    private View getGroupChild(int type,ShopActGoods goods){
        View child=null;
        // Only kinds 1, 2 and 3 produce a view. The getter runs before its refresh call because
        // that call uses the binding the getter creates.
        switch (goods.getType()){
            case 1://特价商品
                child=getSpecialView();
                refreshSpecial(type,goods);
                break;
            case 2://套餐折扣
                child=getDiscountView();
                refreshDiscount(type,goods);
                break;
            case 3://第二件半价
                child=getHalfPriceView();
                refreshHalfPrice(type,goods);
                break;
        }

        return child;
    }

    //------ 根据集合长度刷新父布局
    private void refreshGroupList(){
        groupBinding.groupH.setTag(1);
        groupBinding.groupL.setTag(2);
        groupBinding.groupR.setTag(2);
        groupBinding.groupRb.setTag(2);
        groupBinding.groupLb.setTag(3);
        groupList.clear();

        // Example: three or more items show groupLb, groupRb and groupR, filled in that order by
        // the first three sorted items. Two items use groupL and groupR, one item uses groupH, and
        // none hides all five.
        switch (specialList.size()){
            case 0:
                groupBinding.groupH.setVisibility(View.GONE);
                groupBinding.groupL.setVisibility(View.GONE);
                groupBinding.groupLb.setVisibility(View.GONE);
                groupBinding.groupR.setVisibility(View.GONE);
                groupBinding.groupRb.setVisibility(View.GONE);
                break;
            case 1:
                groupBinding.groupH.setVisibility(View.VISIBLE);
                groupBinding.groupL.setVisibility(View.GONE);
                groupBinding.groupLb.setVisibility(View.GONE);
                groupBinding.groupR.setVisibility(View.GONE);
                groupBinding.groupRb.setVisibility(View.GONE);

                groupList.add(groupBinding.groupH);
                break;
            case 2:
                groupBinding.groupH.setVisibility(View.GONE);
                groupBinding.groupL.setVisibility(View.VISIBLE);
                groupBinding.groupLb.setVisibility(View.GONE);
                groupBinding.groupR.setVisibility(View.VISIBLE);
                groupBinding.groupRb.setVisibility(View.GONE);

                groupList.add(groupBinding.groupL);
                groupList.add(groupBinding.groupR);
                break;
            default:
                groupBinding.groupH.setVisibility(View.GONE);
                groupBinding.groupL.setVisibility(View.GONE);
                groupBinding.groupLb.setVisibility(View.VISIBLE);
                groupBinding.groupR.setVisibility(View.VISIBLE);
                groupBinding.groupRb.setVisibility(View.VISIBLE);

                groupList.add(groupBinding.groupLb);
                groupList.add(groupBinding.groupRb);
                groupList.add(groupBinding.groupR);
                break;
        }
    }

    //------------------- 获取还原子View
    public View getSpecialView(){
        if (mSpecialBinding==null){
            // Inflated with no parent, so it can later be added to whichever slot needs it; the
            // image view is created once and carried in the root's tag.
            mSpecialBinding= DataBindingUtil.inflate(inflater, R.layout.item_special_price, null,false);
            mSpecialBinding.getRoot().setTag(R.id.home_image,getDrawView());
            // Replaces the paint's flags outright, striking through the original price with
            // anti-aliasing.
            mSpecialBinding.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            mSpecialBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,PromotionAct.class));
                }
            });
        }
        return mSpecialBinding.getRoot();
    }

    public View getDiscountView(){
        if (mDiscountBinding==null){
            mDiscountBinding= DataBindingUtil.inflate(inflater, R.layout.item_home_discount, null,false);
            mDiscountBinding.getRoot().setTag(R.id.home_image,getDrawView());
            mDiscountBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,DiscountAct.class));
                }
            });
        }

        return mDiscountBinding.getRoot();
    }

    public View getHalfPriceView(){
        if (mHalfPriceBinding==null){
            mHalfPriceBinding= DataBindingUtil.inflate(inflater, R.layout.item_home_halfprice, null,false);
            mHalfPriceBinding.getRoot().setTag(R.id.home_image,getDrawView());
            mHalfPriceBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,HalfPriceAct.class));
                }
            });
        }

        return mHalfPriceBinding.getRoot();
    }


    //--------------------------------------------------
    //---------------- 刷新特价商品
    public void refreshSpecial(int type,ShopActGoods goods){
        // The type chooses where the image goes: a space view's layout params set its size and
        // position, and type 2 places it inside bottomChildren rather than the root.
        SimpleDraweeView simpleDraweeView= (SimpleDraweeView) mSpecialBinding.getRoot().getTag(R.id.home_image);
        switch (type){
            case 1://单独的
                refreshImage(simpleDraweeView,mSpecialBinding.space01, (ViewGroup) mSpecialBinding.getRoot());
                break;
            case 2://單間距显示
                refreshImage(simpleDraweeView,mSpecialBinding.space02, mSpecialBinding.bottomChildren);
                break;
            case 3://右间距显示
                refreshImage(simpleDraweeView,mSpecialBinding.space03, (ViewGroup) mSpecialBinding.getRoot());
                break;
        }

        // Passes the slot type into the layout's binding variable.
        mSpecialBinding.setType(type);
        mSpecialBinding.name.setText(goods.getSgiName());
        mSpecialBinding.price.setText(MoneyTextUtil.getMoneyText(goods.getUnitPrice()));
        mSpecialBinding.oldPrice.setText(MoneyTextUtil.getMoneyText(goods.getSmgPrice()));

        // The same styled count goes into both the bottom and the right field.
        SpannableString spannableString=getSaleNumberString(goods.getBuyCount());
        mSpecialBinding.numberBottom.setText(spannableString);
        mSpecialBinding.numberRight.setText(spannableString);

        simpleDraweeView.setImageURI(Uri.parse(goods.getSgiIcon()));

        try {
            // Seconds left become an absolute deadline, e.g. 90 s left at time N gives N + 90000.
            // If reading the value throws, the deadline is now and the countdown shows 00 at once.
            time= goods.getActivityLeftTime()*1000L+ System.currentTimeMillis();
        }catch (Exception e){
            time= System.currentTimeMillis();
        }

        startTimer();
    }

    //------ 刷新商品折扣
    public void refreshDiscount(int type,ShopActGoods goods){
        SimpleDraweeView simpleDraweeView= (SimpleDraweeView) mDiscountBinding.getRoot().getTag(R.id.home_image);
        // Only types 1 and 2 move the image; any other type leaves it where it was.
        switch (type){
            case 1://单独的
                refreshImage(simpleDraweeView,mDiscountBinding.space01, (ViewGroup) mDiscountBinding.getRoot());
                break;
            case 2://单笔间距显示
                refreshImage(simpleDraweeView,mDiscountBinding.space02, (ViewGroup) mDiscountBinding.getRoot());
                break;
        }

        mDiscountBinding.setType(type);
        mDiscountBinding.menuBottom.setText(goods.getSgmfName());
        // The bottom field shows the full name, and the left field shows a two-line short form.
        mDiscountBinding.menuLeft.setText(getDiscountMenuName(goods.getSgmfName()));
        mDiscountBinding.discount.setText(MoneyTextUtil.getNoZeroText(goods.getDiscount()));
        simpleDraweeView.setImageURI(Uri.parse(goods.getSgiIcon()));
    }

    private String getDiscountMenuName(String menuName){
        // Names longer than two characters become two lines of at most two characters each, and
        // anything past the fourth character is dropped. Example: a six-character name keeps
        // characters 1-2, a line break, then characters 3-4; a three-character name gives 2 +
        // break + 1; a name of up to two characters is unchanged.
        if (menuName.length()>2){
            String one=menuName.substring(0,2);
            String two=menuName.substring(2,Math.min(4,menuName.length()));
            return one+'\n'+two;
        }
        return menuName;
    }

    //------- 刷新第二件半价
    public void refreshHalfPrice(int type,ShopActGoods goods){
        SimpleDraweeView simpleDraweeView= (SimpleDraweeView) mHalfPriceBinding.getRoot().getTag(R.id.home_image);
        switch (type){
            case 1://单独的
                refreshImage(simpleDraweeView,mHalfPriceBinding.space01, (ViewGroup) mHalfPriceBinding.getRoot());
                break;
            case 2://單間距显示
                refreshImage(simpleDraweeView,mHalfPriceBinding.space02, mHalfPriceBinding.bottomChildren);
                break;
        }

        mHalfPriceBinding.setType(type);
        mHalfPriceBinding.name.setText(goods.getSgiName());
        // Both price fields get the same special price.
        mHalfPriceBinding.priceBottom.setText(MoneyTextUtil.getMoneyText(goods.getSmgSpecials()));
        mHalfPriceBinding.priceRight.setText(MoneyTextUtil.getMoneyText(goods.getSmgSpecials()));
        simpleDraweeView.setImageURI(Uri.parse(goods.getSgiIcon()));
    }

    //动态替换含间距的图片
    private void refreshImage(SimpleDraweeView simpleDraweeView,View space,ViewGroup parent){
        // The image takes the space placeholder's layout params, which must be RelativeLayout
        // params, then moves from any former parent into the given one.
        simpleDraweeView.setLayoutParams((RelativeLayout.LayoutParams)space.getLayoutParams());

        if (simpleDraweeView.getParent()!=null) {
            ((ViewGroup) simpleDraweeView.getParent()).removeView(simpleDraweeView);
        }

        parent.addView(simpleDraweeView);
    }

    //----------------辅助工具

    private SimpleDraweeView getDrawView(){
        SimpleDraweeView simpleDraweeView =new SimpleDraweeView(context);
        // Fades in over 200 ms, shows the empty drawable while loading, and shows a failure image
        // scaled to fit without enlarging.
        simpleDraweeView.setHierarchy(builder.setFadeDuration(200)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.empty))
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build());
        // Starts with a fixed image until a refresh method sets the goods icon.
        simpleDraweeView.setImageURI("http://cdn.aixifan.com/dotnet/artemis/u/cms/www/201210/280833213jdg.jpg");
        return simpleDraweeView;
    }

    private String getTimeString(int number){
        // Pads to two digits, so 7 gives 07 and 12 gives 12; hours are capped at 99, so every
        // field fits two digits.
        return number<10?("0"+number):String.valueOf(number);
    }

    private SpannableString getSaleNumberString(int number){
        // The text is a three-character prefix, then the number, then a one-character suffix, and
        // the spans are placed by those positions. Example: 25 gives length 6, so [0,3) and [5,6)
        // are 12dp and [3,5) is 14dp red.
        String snumber="已抢购"+number+"件";
        SpannableString spannableString=new SpannableString(snumber);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(12)),0,3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(14)),3,snumber.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF3434),3,snumber.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(12)),snumber.length()-1,snumber.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    //启动定时器
    private void startTimer(){

        // The Handler, Runnable and attach listener are built once, on the first special-price
        // refresh; the no-argument Handler binds to the calling thread's looper.
        if (timerHandler==null){
            timerHandler=new Handler();
            timerRun=new Runnable() {
                @Override
                public void run() {
                    long now= System.currentTimeMillis();
                    long delta=time-now;

                    if (delta>0){//未超时，更新并启动定时
                        // Example: 3,725,000 ms left gives hour 1, minute 62 % 60 = 2 and second
                        // 3725 % 60 = 5, shown as 01:02:05; hours stop at 99.
                        int hour=(int)Math.min(delta/3600000,99);
                        int minute=(int)(delta/60000)%60;
                        int second=(int)(delta/1000%60);

                        mSpecialBinding.hour.setText(getTimeString(hour));
                        mSpecialBinding.minute.setText(getTimeString(minute));
                        mSpecialBinding.second.setText(getTimeString(second));

                        // Reposting itself every second keeps the countdown running while time is
                        // left.
                        timerHandler.postDelayed(timerRun,1000);
                    }else{//已超时，停止嵌套
                        // Once the deadline passes, the loop stops and all three fields read 00.
                        timerHandler.removeCallbacks(timerRun);

                        mSpecialBinding.hour.setText("00");
                        mSpecialBinding.minute.setText("00");
                        mSpecialBinding.second.setText("00");
                    }
                }
            };
            // The countdown stops while its view is off the window, so a screen that is left does
            // not keep it ticking, and starts again when the view comes back.
            mSpecialBinding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    timerHandler.removeCallbacks(timerRun);
                    timerHandler.post(timerRun);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    timerHandler.removeCallbacks(timerRun);
                }
            });
        }

        // drop a pending tick so repeated refreshes keep a single countdown
        timerHandler.removeCallbacks(timerRun);
        // Posting at once draws the first value without waiting a second.
        timerHandler.post(timerRun);
    }
}
