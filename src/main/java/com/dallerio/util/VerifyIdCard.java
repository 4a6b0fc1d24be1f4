/*
 * Validates 18-digit resident ID numbers and reads the birth date and age from 18- or 15-digit
 * ones. Every public method goes through getBirthDate, which extracts the date digits and parses
 * them strictly. Only verify adds the format, future-date and check-character tests, so the
 * birth-date and age methods accept numbers whose check character is wrong.
 */
package com.dallerio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号校验（18位居民身份证，含校验位），并从身份证号中取出生日期和年龄
 */
public class VerifyIdCard {
    // 前17位的加权因子
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 余数0-10对应的校验码
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验18位身份证号：格式、出生日期、校验位
     *
     * @param idCard 身份证号
     * @return 是否正确
     */
    public static boolean verify(String idCard) {
        if (idCard == null) {
            return false;
        }
        idCard = idCard.trim();
        // Only 18-character numbers pass, with a final X accepted in either case; verify always
        // rejects 15-digit numbers, even though the other methods read them.
        if (!idCard.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        Date birth = getBirthDate(idCard);
        // A birth date later than the current moment makes the number invalid.
        if (birth == null || birth.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit is multiplied by its positional weight and summed; the remainder mod 11
            // picks the expected check character, e.g. a sum of 189 leaves 2 and expects X.
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        // toUpperCase lets a lowercase x match.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODE[sum % 11];
    }

    /**
     * 从身份证号中取出生日期
     *
     * @param idCard 身份证号（18位，或旧的15位）
     * @return 出生日期，格式 yyyy-MM-dd；身份证号不正确时返回空字符串
     */
    public static String getBirthDateFromCard(String idCard) {
        Date birth = getBirthDate(idCard);
        if (birth == null) {
            return "";
        }
        // The parsed date is formatted again here, so the result has the same digits as the
        // number.
        return new SimpleDateFormat("yyyy-MM-dd").format(birth);
    }

    /**
     * 根据身份证号计算周岁年龄
     *
     * @param idCard 身份证号（18位，或旧的15位）
     * @return 年龄；身份证号不正确时返回0
     */
    public static int getAgeFromCard(String idCard) {
        Date birth = getBirthDate(idCard);
        if (birth == null) {
            return 0;
        }
        Calendar birthCal = Calendar.getInstance();
        birthCal.setTime(birth);
        Calendar now = Calendar.getInstance();
        // The year difference comes first, then one is subtracted if this year's month and day
        // have not reached the birth month and day; on the birthday itself the new year already
        // counts.
        int age = now.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
        // 今年的生日还没到
        if (now.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // getBirthDate does not reject future dates, so a birth year later than the current one
        // gives a negative difference, which is clamped to 0.
        return age < 0 ? 0 : age;
    }

    /**
     * 取身份证号中的出生日期，18位取第7-14位，15位取第7-12位（年份前加19）
     */
    private static Date getBirthDate(String idCard) {
        if (idCard == null) {
            return null;
        }
        idCard = idCard.trim();
        String birth;
        if (idCard.length() == 18) {
            birth = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            // A 15-digit number stores a two-digit year, so 19 is prefixed to make eight digits.
            birth = "19" + idCard.substring(6, 12);
        } else {
            return null;
        }
        // Rejects letters in the date positions before parsing.
        if (!birth.matches("\\d{8}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as month 13 or February 30, instead of
        // rolling them into the next month or year.
        format.setLenient(false);
        try {
            return format.parse(birth);
        } catch (ParseException e) {
            return null;
        }
    }
}
