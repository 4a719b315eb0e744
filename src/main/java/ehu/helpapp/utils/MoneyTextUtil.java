/*
 * Formats double or BigDecimal amounts as text, mostly prefixed with "¥", by rounding to two
 * decimals half-up and passing the result to one shared NumberFormat. That format shows one or two
 * fraction digits, without grouping, and uses the device's default locale. The NoZero methods
 * lower the minimum to zero for one call and set it back to one before returning.
 */
package ehu.helpapp.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class MoneyTextUtil {
    public static BigDecimal zero = new BigDecimal(0);
    public static BigDecimal handroid = new BigDecimal(100);

    public static String YUAN = "¥";
    public static NumberFormat numberFormat;

    static {
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setGroupingUsed(false);
    }

    public static void setText(double money, TextView textView){
        if (textView == null) {
            return;
        }
        // BigDecimal.valueOf goes through the double's shortest decimal string before the half-up
        // rounding, so 2.345 gives "¥2.35" and 3 gives "¥3.0".
        BigDecimal dec1 = BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        textView.setText(YUAN + numberFormat.format(dec1));
    }


    public static String getMoneyText(double money){
        BigDecimal dec1 = BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        return YUAN + numberFormat.format(dec1);
    }
    public static SpannableString getMoneyText(double money,int begin_end,int mid){
        BigDecimal dec1 = BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        String str =YUAN + numberFormat.format(dec1);
        if (str.length() <= 2) {
            str = str + ".0";
        }
        // The symbol and the last two characters get begin_end dp and the middle gets mid dp, so
        // "¥12.35" splits into "¥", "12." and "35".
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(begin_end)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(mid)), 1, str.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(begin_end)), str.length()-2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    //货币符号与末两位缩小、中间部分放大显示价格
    public static void setMoneyText(double money, TextView textView){
        // Takes the view's current size in dp and uses two less for the outer parts and two more
        // for the middle, so 16 gives 14 and 18; textView must not be null.
        int size =  ScreenUtils.pxToDp((int) textView.getTextSize());
        textView.setText(getMoneyText(money,size-2,size+2));
    }


    public static String getText(double money){
        BigDecimal dec1 = BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        return numberFormat.format(dec1);
    }

    public static String getNoZeroText(double money){
        numberFormat.setMinimumFractionDigits(0);
        // Adds a small offset before rounding: 3 becomes 3.00001, rounds to 3.00 and formats as
        // "3" with zero minimum fraction digits, while 2.5 gives "2.5".
        BigDecimal dec1 = BigDecimal.valueOf(money + 0.00001).setScale(2, BigDecimal.ROUND_HALF_UP);

        String result = numberFormat.format(dec1);
        numberFormat.setMinimumFractionDigits(1);
        return result;
    }
    public static String getNoZeroText(double money,int numbers){
        numberFormat.setMinimumFractionDigits(0);
        // The format still allows at most two fraction digits, so a numbers value above two is
        // rounded again when formatting.
        BigDecimal dec1 = BigDecimal.valueOf(money + 0.00001).setScale(numbers, BigDecimal.ROUND_HALF_UP);

        String result = numberFormat.format(dec1);
        numberFormat.setMinimumFractionDigits(1);
        return result;
    }


    public static String getNoZeroMoneyText(double money){
        numberFormat.setMinimumFractionDigits(0);

        BigDecimal dec1 = BigDecimal.valueOf(money + 0.00001).setScale(2, BigDecimal.ROUND_HALF_UP);
        StringBuilder result = new StringBuilder(YUAN);
        result.append(numberFormat.format(dec1));
        numberFormat.setMinimumFractionDigits(1);
        return result.toString();
    }

    public static String getNoZeroMoneyText(BigDecimal money){
        numberFormat.setMinimumFractionDigits(0);

        StringBuilder result = new StringBuilder(YUAN);
        result.append(numberFormat.format(money.setScale(2, BigDecimal.ROUND_HALF_UP)));
        numberFormat.setMinimumFractionDigits(1);
        return result.toString();
    }

}
