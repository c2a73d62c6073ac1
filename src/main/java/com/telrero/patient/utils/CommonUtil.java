/*
 * Small static helpers for the UI: completing image paths against the server base address, joining
 * hospital text, parsing HTML, trimming decimal text and hiding the soft keyboard.
 */
package com.telrero.patient.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telrero.patient.constans.Constans;

public class CommonUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 服务器返回的图片相对路径补全为完整地址，完整地址原样返回
     */
    public static String getRealImageUrl(String path) {
        // The "http" prefix test also matches "https" addresses, which are returned unchanged.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // A relative path gets exactly one slash after Constans.BaseUrl: "upload/a.png" and
        // "/upload/a.png" both become BaseUrl + "/upload/a.png".
        return Constans.BaseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * 所属医院/科室：医院名后接级别
     */
    public static CharSequence getHospitalShow(Context context, String hName, String level) {
        return (hName == null ? "" : hName) + (level == null ? "" : level);
    }

    public static CharSequence getHtmlFormat(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * 去掉小数末尾多余的0和小数点，如 1.50 -> 1.5，2.0 -> 2
     */
    public static String subZeroAndDot(String s) {
        // The dot check keeps integers such as "100" from losing their zeros; a string starting
        // with the dot, like ".50", is left untouched.
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return s;
    }

    public static void closeSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
