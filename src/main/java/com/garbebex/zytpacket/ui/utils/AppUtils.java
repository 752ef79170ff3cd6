package com.garbebex.zytpacket.ui.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AppUtils {

    /**
     * 设置编辑框的提示字体大小
     *
     * @param context   context
     * @param editText      编辑框
     * @param resourceId        提示文字大小(dip)
     * @param resid        String资源文件ID
     */
    public static void setEditTextHintSize(Context context, EditText editText, int resourceId,
                                    int resid) {
        // resourceId is the hint size in dip, not a resource id. resid is the string resource.
        String string = context.getString(resid);
        // 新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(string);

        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(resourceId,true);
        // 附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置hint
        editText.setHint(new SpannableString(ss));
    }

    // 将以分为单位的余额转换为以元为单位
    public static String getBalance(String curBal) {
        // Converts fen to yuan with two decimal places: "1234" gives "12.34" and "100" gives "1.00".
        // Non-numeric text throws NumberFormatException.
        return curBal == null ? "" : new BigDecimal(curBal.trim()).movePointLeft(2)
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
