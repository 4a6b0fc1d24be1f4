/*
 * Stateless static helpers for UI code: input format checks, reading sex and age from an ID
 * number, starting a phone call, checking whether the app is in the foreground, and showing toasts
 * and a date picker. The age lookup delegates to VerifyIdCard. The date picker returns nothing; it
 * reports the chosen date later through the caller's Handler.
 */
package com.dallerio.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具类：提示、格式校验、打电话、身份证信息、日期选择等
 */
public class Utils {

    /**
     * 显示提示
     *
     * @param context
     * @param msg
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 密码格式：6-16位字母或数字
     *
     * @param password
     * @return
     */
    public static boolean isPasword(String password) {
        // The regex allows only letters and digits and fixes the length, so a 5- or 17-character
        // password, or one with a space or symbol, fails; null returns false.
        return password != null && password.matches("^[a-zA-Z0-9]{6,16}$");
    }

    /**
     * 银行卡号校验：16-19位数字，并通过Luhn校验
     *
     * @param cardNo
     * @return
     */
    public static boolean isBank(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        cardNo = cardNo.trim();
        // Surrounding spaces are trimmed first, but any inner space or dash makes the match fail.
        if (!cardNo.matches("^\\d{16,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubleDigit = false;
        // 从最后一位（校验位）开始，偶数位乘2
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            // Walks right to left: the check digit is added as it is, and every second digit to
            // its left is doubled and reduced by 9 if it goes above 9, e.g. 7 doubles to 14 and
            // counts as 5; the card passes only when the total is a multiple of 10.
            int n = cardNo.charAt(i) - '0';
            if (doubleDigit) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }

    /**
     * 手机号校验：11位，以1开头，第二位为3-9
     *
     * @param mobile
     * @return
     */
    public static boolean isMobileNumber(String mobile) {
        // Trimmed before matching, so surrounding spaces are accepted while inner spaces or a
        // leading country code fail.
        return mobile != null && mobile.trim().matches("^1[3-9]\\d{9}$");
    }

    /**
     * 拨打电话（需要CALL_PHONE权限，调用者已申请）
     *
     * @param context
     * @param phone   电话号码
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Android throws when an activity is started from a non-Activity context, such as the
        // application context, without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Failures such as a missing permission or no app handling tel: are caught and only
            // logged, so the caller gets no sign that the call did not start.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("Utils", "拨打电话失败：" + e.getMessage());
        }
    }

    /**
     * 根据身份证号获取性别（倒数第二位，18位）或最后一位（15位），奇数为男，偶数为女
     *
     * @param idNo
     * @return "男"、"女"，身份证号不正确时返回空字符串
     */
    public static String getSexFromIdNo(String idNo) {
        if (idNo == null) {
            return "";
        }
        idNo = idNo.trim();
        char c;
        // Only the length and this one character are checked; the rest of the number is not
        // validated here, so run VerifyIdCard.verify first when full validity matters.
        if (idNo.length() == 18) {
            c = idNo.charAt(16);
        } else if (idNo.length() == 15) {
            c = idNo.charAt(14);
        } else {
            return "";
        }
        if (c < '0' || c > '9') {
            return "";
        }
        // For example a digit 7 is odd and gives 男, while 0 or 4 gives 女.
        return (c - '0') % 2 == 0 ? "女" : "男";
    }

    /**
     * 根据身份证号计算年龄
     *
     * @param idNo
     * @return 年龄，身份证号不正确时返回0
     */
    public static int IdNOToAge(String idNo) {
        // Returns 0 for null, a wrong length or an unparseable birth date, as getAgeFromCard does;
        // the check character is not tested.
        return VerifyIdCard.getAgeFromCard(idNo);
    }

    /**
     * 判断应用是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null, and getRunningAppProcesses can return null when no
        // process info is available; both cases count as not in the foreground.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name equals the package name matches, which is the app's
            // default process, and it counts only when it reports IMPORTANCE_FOREGROUND.
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 日期选择框，选择后通过handler发送消息：what为传入的what，obj为日期字符串（yyyy-MM-dd）
     *
     * @param context
     * @param date    默认选中的日期
     * @param handler
     * @param what
     */
    public static void getDatePicker(Context context, Date date, final Handler handler, final int what) {
        // With no date the picker opens on today; the Calendar is read only once, to seed the
        // dialog.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month index 0 becomes 01; Locale.CHINA
                // keeps the digits ASCII whatever the device locale is. handler must be non-null,
                // because it is used when a date is chosen.
                String select = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                Message msg = handler.obtainMessage(what, select);
                handler.sendMessage(msg);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
