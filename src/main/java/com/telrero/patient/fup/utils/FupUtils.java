package com.telrero.patient.fup.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FupUtils {
    /**
     * Both bounds are inclusive.
     */
    public static boolean isStrInRange(String str, int low, int high) {
        String zz = "^-?\\p{Digit}+$";
        if (!str.matches(zz)) {
            return false;
        }
        // The pattern accepts digit strings of any length, so a value beyond int range, such as
        // "3000000000", makes parseInt throw NumberFormatException; such a value is out of range.
        int v;
        try {
            v = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return v >= low && v <= high;
    }

    public static String StringFilter(String str,String regex) throws PatternSyntaxException {

        // 删除所有匹配 regex 的内容并去掉首尾空白，出错时返回原字符串
        try {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);

            str = m.replaceAll("") .trim();
        } catch (Throwable e) {
        }
        return str;
    }


}
