package com.telrero.patient.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.notification.core.EMNotificationIntentReceiver;
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.robolectric.Shadows;

/** Shared steps of the home-area tests: a patient logged in by SMS code, tabs, rows, popups, started screens. */
final class HomeTests {

    private HomeTests() {
    }

    /** Registers a patient of 第一人民医院 (hId 7) with a complete profile. */
    static AccountApi.Patient register(LocalBackend backend, String phone, String name) {
        AccountApi.Patient p = backend.accounts.registerPatient(phone, name, "7", "第一人民医院");
        p.profile.put("cardId", "110101199001011234");
        return p;
    }

    /**
     * Logs in through LoginActivity with the SMS code and returns the home screen once its tabs are up.
     * The first-run prompt 请完善健康档案 is taken as answered before, unless firstRun.
     */
    static MainActivity loginAs(LocalBackend backend, String phone, boolean firstRun) throws Exception {
        SharedPreferenceUtil.getInstance(AppDriver.app()).setIsRemind(!firstRun);
        return AppDriver.login(phone);
    }

    /** Taps a tab of the home screen's navigation bar by its title. */
    static void tab(Activity main, String title) {
        AppDriver.clickable(AppDriver.findText(tabRow(main), title)).performClick();
        AppDriver.idle();
    }

    /** The row of tabs under the pages of the navigation bar. */
    private static View tabRow(Activity main) {
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /** The rows of a list, laid out as on a phone screen. */
    static RecyclerView laidOut(RecyclerView list) {
        return AppDriver.laidOut(list, 10000);
    }

    /** The row of a list whose view textId shows text; null when no row does. */
    static View row(RecyclerView list, int textId, String text) {
        return AppDriver.row(list, textId, text);
    }

    /** The popup shown over the activity that shows text (XPopup adds them to the decor view); null if none. */
    static BasePopupView popup(Activity activity, String text) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof BasePopupView && AppDriver.findText(child, text) != null) {
                return (BasePopupView) child;
            }
        }
        return null;
    }

    /** The screen the app asked Android to start last (taken off the queue), without starting it; null if none. */
    static Intent started() {
        return Shadows.shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /** The class of the screen the app asked for last (taken off the queue); null if none. */
    static Class<?> startedScreen() throws Exception {
        Intent intent = started();
        return intent == null || intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** Drops the screens the app asked for so far. */
    static void clearStarted() {
        while (started() != null) {
            // drain
        }
    }

    /** The unread count on the 消息 tab's badge; "" when the badge is hidden. */
    static String badge(Activity main) {
        ViewGroup tab = (ViewGroup) AppDriver.findText(tabRow(main), "消息").getParent().getParent();
        TextView badge = (TextView) tab.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Delivers a push of the IM service to the app, as its notification arrives or is tapped. */
    static void push(String action, String extras) {
        Intent intent = new Intent(action).setPackage(AppDriver.app().getPackageName())
                .putExtra(EMNotificationIntentReceiver.EXTRA_EXTRAS, extras);
        AppDriver.app().sendBroadcast(intent);
        AppDriver.idle();
    }

    /** Forgets the last tap, as a new start of the app does (the double-tap guard keeps it in a static). */
    static void forgetLastTap() throws Exception {
        java.lang.reflect.Field last = com.telrero.patient.utils.CheckDoubleClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Taps the n-th link (ClickableSpan) of a text view. */
    static void tapLink(TextView view, int n) throws Exception {
        forgetLastTap();
        android.text.Spanned text = (android.text.Spanned) view.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        java.util.Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        links[n].onClick(view);
        AppDriver.idle();
    }
}
