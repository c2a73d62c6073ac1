package com.telrero.patient.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.notification.core.EMNotificationIntentReceiver;
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.LoginActivity;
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
        LoginActivity login = AppDriver.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        AppDriver.served("/getVerCode");
        ((CheckBox) login.findViewById(R.id.my_medication_item_one_yfy)).setChecked(true);
        ((EditText) login.findViewById(R.id.phone_code)).setText(backend.accounts.lastCode(phone));
        login.findViewById(R.id.to_login).performClick();
        AppDriver.until(() -> Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        Activity next = AppDriver.next();
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        MainActivity main = (MainActivity) next;
        AppDriver.until(() -> find(main.getWindow().getDecorView(), "我的") != null);
        AppDriver.idle();
        return main;
    }

    /** Taps a tab of the home screen's navigation bar by its title. */
    static void tab(Activity main, String title) {
        View view = find(tabRow(main), title);
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle();
    }

    /** The row of tabs under the pages of the navigation bar. */
    private static View tabRow(Activity main) {
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /** The first visible TextView under root whose text is exactly text. */
    static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of a list, laid out as on a phone screen. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The row of a list whose view textId shows text; null when no row does. */
    static View row(RecyclerView list, int textId, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                return row;
            }
        }
        return null;
    }

    /** The popup shown over the activity that shows text (XPopup adds them to the decor view); null if none. */
    static BasePopupView popup(Activity activity, String text) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof BasePopupView && find(child, text) != null) {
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
        ViewGroup tab = (ViewGroup) find(tabRow(main), "消息").getParent().getParent();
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
