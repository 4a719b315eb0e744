/*
 * Builds CarouseData rows for store activities and for single goods, which CarouseListAdapter then
 * shows. Every builder takes a state that selects the tag form. State 1 gives a single-character
 * tag, state 2 a longer label, and state 3, where handled, a third form such as the info text
 * itself. Builders return null when their content string is empty, and leave the tag null for
 * states they do not handle.
 */
package ehu.helpapp.views.carouse;

import android.text.TextUtils;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.StoreActInc;
import ehu.helpapp.main.shop.storeadapter.AdapterDataSet;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CarouseDataUtil {


    /**
     * Returns an empty list for a null or empty input. Types not listed in the switch add nothing.
     * A builder may return null and that null is still added; CarouseListAdapter.setDatas drops
     * such entries.
     */
    public static <T extends StoreActInc> ArrayList<CarouseData> getCarouseData(List<T> list, int state) {
        ArrayList<CarouseData> datas=new ArrayList<>();
        if (list==null||list.isEmpty())return datas;
        List<StoreActInc> fullReduces=new ArrayList<>();
        for (T s: list){
            switch (s.getType()) {
                // Type -1 entries are collected rather than shown one by one. They are merged into
                // a single full-reduce row appended after all other rows.
                case -1:
                    fullReduces.add(s);
                    break;
                case 4:
                // Types 4, 5 and 6 all share the presented-gift row.
                case 5:
                case 6:
                    datas.add(getPresentedData(s.getActivityName(),state));
                    break;
                case 2:
                    datas.add(getDiscountData(s.getActivityName(),state));
                    break;
                case 1:
                    datas.add(getSpecialPriceData(s.getActivityName(),state));
                    break;
                case 3:
                    datas.add(getHalfPriceData(s.getActivityName(),state));
                    break;
                case 7:
                    // A null tag makes getFullDiscount choose its own label from state.
                    datas.add(getFullDiscount(null,s.getActivityName(), state));
                    break;
                case 8:
                    datas.add(getFullCountReduce(s.getActivityName(), state));
                    break;
            }
        }
        if(!fullReduces.isEmpty()){
            datas.add(getFullReduceData(fullReduces, state));
        }
        return datas;
    }

    /**
     * Orange tag background. State 3 gets a longer label than state 2.
     */
    public static CarouseData getHalfPriceData(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_orange_2dp;
        if (state == 2) {
            carouseData.tag= "半价";
        }else if (state == 1) {
            carouseData.tag= "半";
        }else if (state == 3) {
            carouseData.tag= "第2件半价";
        }
        return carouseData;
    }
    public static CarouseData getPresentedData(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_purple_2dp;
        if (state == 2) {
            carouseData.tag= "买赠";
        }else if (state == 1) {
            carouseData.tag= "赠";
        }else if (state == 3) {
            // In state 3 the tag repeats the content text.
            carouseData.tag= infoStr;
        }
        return carouseData;

    }
    public static CarouseData getSpecialPriceData(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_red_2dp;
        if (state == 2) {
            // Unlike the plain literals, the state 2 label comes from string resources.
            carouseData.tag= getString(R.string.sale_price);
        }else if (state == 1) {
            carouseData.tag= "惠";
        }else if (state == 3) {
            carouseData.tag= "特价";
        }
        return carouseData;
    }
    /**
     * Handles only states 1 and 2; any other state leaves the tag null.
     */
    public static CarouseData getDiscountData(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sgc_pink_yellow;
        if (state == 2) {
            carouseData.tag= getString(R.string.discount);
        }else if (state == 1) {
            carouseData.tag= "折";
        }
        return carouseData;
    }
    public static CarouseData getNoticeData(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_mcolor_2dp;
        if (state == 2) {
            carouseData.tag= getString(R.string.public_notice);
        }else if (state == 1) {
            carouseData.tag= "告";
        }
        return carouseData;
       
    }
    public static CarouseData getSendTime(String s, int state) {
        // String.replace swaps every literal "s" in the resource text for the given value, after
        // the value passes through StringUtil.getNotEmpty.
        return getSendTimeData(getString(R.string.send_arrival_time).replace("s", StringUtil.getNotEmpty(s)), state );

    }
    public static CarouseData getSendTimeData(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_mcolor_2dp;
        if (state == 2) {
            carouseData.tag= getString(R.string.arrival);
        }else if (state == 1) {
            carouseData.tag= "送";
        }
        return carouseData;
    }
    public static CarouseData getFullSend(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_c_2ce_2dp;
        if (state == 2) {
            carouseData.tag= "满赠";
        }else if (state == 1) {
            carouseData.tag= "赠";
        }
        return carouseData;
    }
    public static CarouseData getFullCountReduce(String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_c_f52_2dp;
        if (state == 2) {
            carouseData.tag= "满量减";
        }else if (state == 1) {
            carouseData.tag= "量";
        }else if (state == 3) {
            carouseData.tag= infoStr;
        }
        return carouseData;
    }
    /**
     * A non-null tag is used as given for any state. Only a null tag falls back to the labels
     * chosen by state.
     */
    public static CarouseData getFullDiscount(String tag,String infoStr, int state) {
        if (TextUtils.isEmpty(infoStr))return null;
        CarouseData carouseData=new CarouseData();
        carouseData.content=infoStr;
        carouseData.tagBackground=R.drawable.sdac_c_3c9_2dp;
        if (tag==null){
            if (state == 2) {
                carouseData.tag= "满量折";
            }else if (state == 1) {
                carouseData.tag= "折";
            }
        }else {
            carouseData.tag=tag;
        }

        return carouseData;
    }

    /**
     * Builds one row for all full-reduce tiers. Each tier appends the fill text, its full amount,
     * the reduce text, its reduce amount and two spaces, so the content keeps trailing spaces.
     */
    public static CarouseData getFullReduceData(List<StoreActInc> poms, int state) {
        if (poms==null||poms.isEmpty())return null;
        CarouseData carouseData=new CarouseData();
        StringBuilder sb=new StringBuilder();
        String begin=getString(R.string.fill);
        String center=getString(R.string.reduces);
        for (StoreActInc s: poms){
            sb.append(begin);
            sb.append(MoneyTextUtil.getNoZeroText(s.getFullAmount()));
            sb.append(center);
            sb.append(MoneyTextUtil.getNoZeroText(s.getReduceAmount()));
            sb.append(' ').append(' ');
        }

        carouseData.content=sb.toString();
        carouseData.tagBackground=R.drawable.sdac_c_9af_2dp;
        if (state == 2) {
            carouseData.tag= getString(R.string.full_reduces);
        }else if (state == 1) {
            carouseData.tag= "减";
        }
        return carouseData;
    }

    /**
     * Overload for a goods item; the row it returns has no content. It returns null only when
     * there is no positive discount and the price is exactly zero.
     */
    public static CarouseData getDiscountData(double disCount, double smgPrice, Double smgSpecials) {
        if (disCount<=0&&smgPrice==0.0)return null;
        CarouseData carouseData=new CarouseData();
        carouseData.tagBackground=R.drawable.sgc_pink_yellow;
        // A positive discount is shown as-is, followed by the discount character.
        if (disCount>0) carouseData.tag=MoneyTextUtil.getNoZeroText(disCount)+"折";
        else {
            if (smgSpecials!=null&&smgPrice!=0.0){
               // Otherwise the discount is derived as special price over normal price times ten.
               // For example, 7.5 over 10 gives 7.5, formatted with one decimal. A missing special
               // price or a zero price leaves only the bare discount character.
               double discount= smgSpecials/smgPrice*10;
                carouseData.tag=MoneyTextUtil.getNoZeroText(discount,1)+"折";
            }else {
                carouseData.tag="折";
            }
        }
        return carouseData;
    }



    /**
     * Reads strings through the application instance, so these builders work without a Context
     * argument.
     */
    private static String getString(int id) {
        return BaseApplication.getInstance().getResources().getString(id);
    }
    /**
     * 根据商品获得 轮播图数据
     * @param mGoods
     * @param state
     */
    public static CarouseData getDataByGoods(MerchantGoods mGoods, int state) {

        // Most cases pass the non-empty "|" as content so the builders' empty check does not
        // return null. Types not listed return null.
        switch (mGoods.getType()){
            case 1:
                return getSpecialPriceData("|",state);
            case 4:
                // Type 4 yields a row only in state 3. Other states break out and return null.
                if (state==3){
                    return getPresentedData(AdapterDataSet.getBuyActHint(mGoods, false),state);
                }
                break;
            case 6:
                return getPresentedData("赠",state);
            case 2:
                return getDiscountData(mGoods.getDiscount(),mGoods.getSmgPrice(),mGoods.getSmgSpecials());
            case 7:
                // Uses the full-discount hint as the tag. If building the hint throws, it falls
                // back to the default tag chosen by state.
                try {
                    return getFullDiscount(AdapterDataSet.getFullDiscountHint(mGoods),"|",state);
                }catch (Exception e){
                    return getFullDiscount(null,"|",state);
                }

            case 8:

                if (state==3){
                    // State 3 shows the first line of the hint. An empty hint gives an empty first
                    // line and therefore a null row. A hint that splits to nothing, such as
                    // newlines only, falls through to "|".
                    String s[]=AdapterDataSet.getFullCutActHint(mGoods).split("\n");
                    if (s.length>0)return getFullCountReduce(s[0],state);
                }
                return getFullCountReduce("|",state);

            case 3:
                return getHalfPriceData("|",state);
        }


        return null;
    }
}
