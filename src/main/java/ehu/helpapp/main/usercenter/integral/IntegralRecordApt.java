/*
 * Turns pages of points records into a list grouped by month, adding a header row whenever the
 * month label changes. setData builds the rows and either replaces the list or appends to it, and
 * convert fills each row by its type. Only type 4 records get a click target, which opens that
 * order's details. recordMonth carries the last label across appended pages, so a page that
 * continues the previous month adds no second header.
 */
package ehu.helpapp.main.usercenter.integral;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.carecluse.superutil.TimeUtils;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.shop.OrderIntentData;
import ehu.helpapp.main.entry.shop.OrderType;
import ehu.helpapp.main.entry.user.IntegralRecord;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IntegralRecordApt extends BaseMultiItemQuickAdapter<IntegralMultiple, BaseViewHolder> {

 private String recordMonth, nowMonth;
    private int nowYear;

    public IntegralRecordApt() {
        super(null);
        addItemType(IntegralMultiple.HEAD, R.layout.item_integral_month);
        addItemType(IntegralMultiple.ITEM, R.layout.item_integral_detial);
        /**
         * 积分详情中：只有订单类的明细，才可以点击查看详情
         */
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralMultiple multiple = getItem(position);
                if(multiple.getItemType() == IntegralMultiple.ITEM){
                    IntegralRecord record = (IntegralRecord) multiple.getItemInfo();
                    // convert registers the tag_detail click only for type 4, and this check keeps
                    // other rows from being parsed.
                    if(record.getType() == 4){
                        String des = record.getDes();
                        // Everything from the fifth character of the description onward is read as
                        // the numeric order id.
                        String orderId = des.substring(4);//订单id
                        mContext.startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("data",
                                new OrderIntentData(Long.parseLong(orderId), 1,  false, OrderType.STORE_GOODS_ORDER)));
                    }
                }
            }
        });
    }

    public void setData(List<IntegralRecord> list, boolean refresh){
        nowMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);;
        nowYear = Calendar.getInstance().get(Calendar.YEAR);
        if(refresh){
            // Clearing the last label means the first record of a refreshed list always gets a
            // header, since no label equals null.
            recordMonth = null;//记得先初始化
        }
        List<IntegralMultiple> multiples = new ArrayList<IntegralMultiple>();
        for(int i = 0 ; i < list.size() ; i++){
            IntegralRecord record = list.get(i);
            String month = "";
            // Records without a usable time keep the empty label and are grouped under an empty
            // header.
            if(record.getCreateTime() != null && record.getCreateTime().length() >= 10) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(TimeUtils.string2Date(record.getCreateTime(), "yyyy.MM.dd HH:mm"));
                month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                // A record from the current month of the current year becomes 本, another month of
                // this year stays a bare number, and another year gets the year prefix. For
                // example, with the current month 3, records from months 3 and 7 of this year get
                // 本 and 7, which convert shows as 本月 and 7月.
                if (nowYear == calendar.get(Calendar.YEAR)) {
                    if (nowMonth.equals(month)) {
                        month = "本";
                    }
                } else {
                    month = calendar.get(Calendar.YEAR) + "年" + month;
                }
            }
            // A record in the same month as the previous row adds only an item row. A new month
            // adds a header and then the item, both with index i.
            if(month.equals(recordMonth)){
                multiples.add(new IntegralMultiple(IntegralMultiple.ITEM, i, record));
            } else{
                recordMonth = month;
                multiples.add(new IntegralMultiple(IntegralMultiple.HEAD, i, month));
                multiples.add(new IntegralMultiple(IntegralMultiple.ITEM, i, record));
            }
        }
        if(refresh){
            setNewData(multiples);
            // Refresh replaces all rows and turns off load-more if they don't fill a page;
            // otherwise the rows are appended and the load-more state ends.
            disableLoadMoreIfNotFullPage();
        } else{
            addData(multiples);
            loadMoreComplete();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralMultiple multiple) {
        switch (multiple.getItemType()) {
            case IntegralMultiple.HEAD:
              String month = (String) multiple.getItemInfo();
                helper.setText(R.id.month, month + "月");
                break;
            case IntegralMultiple.ITEM:
                IntegralRecord record = (IntegralRecord) multiple.getItemInfo();
                String score = String.valueOf(record.getScore());
                // Positive scores get an explicit plus sign; zero and negative scores print as
                // they are.
                if(record.getScore() > 0){
                    score = "+" + record.getScore();
                }
                helper.setText(R.id.time, TimeUtils.date2String(TimeUtils.string2Date(record.getCreateTime(), "yyyy.MM.dd HH:mm"), "MM-dd"))
                        .setText(R.id.tag_name, record.getTitle())
                        .setText(R.id.tag_icon, record.getIcon())
                        .setText(R.id.tag_detail, record.getDes())
                        .setText(R.id.integral_detail, score);
                if(record.getType() == 4) {
                    helper.addOnClickListener(R.id.tag_detail);
                }
                // Positive scores take the first color and circle_light_blue; zero and negative
                // scores take the second color and circle_orange.
                helper.setTextColor(R.id.integral_detail, record.getScore() > 0 ? 0xff78c5f2 : 0xffff9c47);
        helper.setBackgroundRes(R.id.tag_icon,
                record.getScore() > 0 ? R.drawable.circle_light_blue : R.drawable.circle_orange);
                break;
            default:
                break;
        }
    }


}
