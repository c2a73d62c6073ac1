// Stand-in for the JiGuang JVerification SDK (cn.jiguang.verifysdk.api.JVerifyUIConfig): the look of the
// carrier authorization page. The stand-in never shows that page; the builder only keeps the values.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Settings of the one-key login authorization page, made with {@link Builder}. */
public class JVerifyUIConfig {

    private final Map<String, Object> settings;
    private final List<Object[]> customViews;

    private JVerifyUIConfig(Builder builder) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(builder.settings));
        this.customViews = Collections.unmodifiableList(new ArrayList<Object[]>(builder.customViews));
    }

    @Override
    public String toString() {
        return "JVerifyUIConfig" + settings + ", customViews=" + customViews.size();
    }

    /** Collects the page settings. Every setter keeps its value under the setter's name and returns this builder. */
    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<String, Object>();
        private final List<Object[]> customViews = new ArrayList<Object[]>();

        private Builder put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return put("sloganTextColor", value);
        }

        public Builder setLogoOffsetY(int value) {
            return put("logoOffsetY", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("numFieldOffsetY", value);
        }

        public Builder setNumberColor(int value) {
            return put("numberColor", value);
        }

        public Builder setNumberSize(int value) {
            return put("numberSize", value);
        }

        public Builder setNavColor(int value) {
            return put("navColor", value);
        }

        public Builder setNavTextSize(int value) {
            return put("navTextSize", value);
        }

        public Builder setNavTextColor(int value) {
            return put("navTextColor", value);
        }

        public Builder setLogoHeight(int value) {
            return put("logoHeight", value);
        }

        public Builder setLogoWidth(int value) {
            return put("logoWidth", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("sloganOffsetY", value);
        }

        public Builder setSloganTextSize(int value) {
            return put("sloganTextSize", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("logBtnTextColor", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return put("logBtnTextSize", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("logBtnOffsetY", value);
        }

        public Builder setLogBtnWidth(int value) {
            return put("logBtnWidth", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("logBtnHeight", value);
        }

        public Builder setPrivacyNavColor(int value) {
            return put("privacyNavColor", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("privacyTextSize", value);
        }

        public Builder setPrivacyCheckboxSize(int value) {
            return put("privacyCheckboxSize", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return put("privacyOffsetY", value);
        }

        public Builder setPrivacyNavTitleTextColor(int value) {
            return put("privacyNavTitleTextColor", value);
        }

        public Builder setNavTextBold(boolean value) {
            return put("navTextBold", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("privacyState", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("logoHidden", value);
        }

        public Builder setStatusBarDarkMode(boolean value) {
            return put("statusBarDarkMode", value);
        }

        public Builder setNavHidden(boolean value) {
            return put("navHidden", value);
        }

        public Builder setStatusBarTransparent(boolean value) {
            return put("statusBarTransparent", value);
        }

        public Builder setStatusBarColorWithNav(boolean value) {
            return put("statusBarColorWithNav", value);
        }

        public Builder setLogBtnTextBold(boolean value) {
            return put("logBtnTextBold", value);
        }

        public Builder setPrivacyCheckboxHidden(boolean value) {
            return put("privacyCheckboxHidden", value);
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            return put("privacyTextCenterGravity", value);
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            return put("privacyWithBookTitleMark", value);
        }

        public Builder setPrivacyCheckboxInCenter(boolean value) {
            return put("privacyCheckboxInCenter", value);
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean value) {
            return put("privacyStatusBarColorWithNav", value);
        }

        public Builder setPrivacyNavTitleTextBold(boolean value) {
            return put("privacyNavTitleTextBold", value);
        }

        public Builder setPrivacyStatusBarDarkMode(boolean value) {
            return put("privacyStatusBarDarkMode", value);
        }

        public Builder setNavText(String value) {
            return put("navText", value);
        }

        public Builder setLogoImgPath(String value) {
            return put("logoImgPath", value);
        }

        public Builder setLogBtnImgPath(String value) {
            return put("logBtnImgPath", value);
        }

        public Builder setLogBtnText(String value) {
            return put("logBtnText", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return put("uncheckedImgPath", value);
        }

        public Builder setCheckedImgPath(String value) {
            return put("checkedImgPath", value);
        }

        public Builder setAppPrivacyNavTitle1(String value) {
            return put("appPrivacyNavTitle1", value);
        }

        public Builder setAppPrivacyNavTitle2(String value) {
            return put("appPrivacyNavTitle2", value);
        }

        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            return put("appPrivacyColor", new int[]{baseColor, clauseColor});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", new String[]{name, url});
        }

        public Builder setPrivacyText(String beforeText, String afterText, String separator1, String separator2) {
            return put("privacyText", new String[]{beforeText, afterText, separator1, separator2});
        }

        public Builder setPrivacyNavReturnBtn(View view) {
            return put("privacyNavReturnBtn", view);
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            return put("hintToast", new Object[]{enable, toast});
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            // The view, flag and callback are only kept here, and the view is never placed on a
            // page nor the callback called; the JVerification SDK instead adds the view to its
            // authorization page and calls the callback when it is clicked.
            customViews.add(new Object[]{view, finishFlag, callback});
            return this;
        }

        public Builder setLoadingView(View view, Animation animation) {
            return put("loadingView", new Object[]{view, animation});
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
