/*
 * Wires LoginActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each required view in the source view and assigns six activity fields. It
 * also gives six views a debouncing click listener that forwards to gotoRegister, and keeps those
 * views in its own fields. unbind nulls the activity fields, detaches the listeners and drops its
 * references. It works only once, since a second call finds no target and throws.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.CaptchaTextView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private LoginActivity target;

    /**
     * The six view fields are kept only so unbind can remove the click listeners set on them.
     */
    private View view7f0800cc;
    private View view7f080188;
    private View view7f08045b;
    private View view7f0805dd;
    private View view7f0804de;
    private View view7f0802c7;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches from the window's decor view, so the required views are found only once the
        // activity's layout is in place.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_login_phone, "field 'editPhone'", EditText.class);
        target.editCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'editCode'", EditText.class);
        // clear_edit and get_code are both a field and a click target, which is why the not-found
        // description names both.
        view = Utils.findRequiredView(source, R.id.clear_edit, "field 'imgClear' and method 'gotoRegister'");
        target.imgClear = Utils.castView(view, R.id.clear_edit, "field 'imgClear'", ImageView.class);
        view7f0800cc = view;
        // The debouncing listener drops a click that follows another too closely, so rapid repeat
        // taps reach gotoRegister once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_code, "field 'captchaTextView' and method 'gotoRegister'");
        target.captchaTextView = Utils.castView(view, R.id.get_code, "field 'captchaTextView'", CaptchaTextView.class);
        view7f080188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.my_medication_item_one_yfy, "field 'checkBox'", CheckBox.class);
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select_address_back, "method 'gotoRegister'");
        view7f08045b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.welogin, "method 'gotoRegister'");
        view7f0805dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_login, "method 'gotoRegister'");
        view7f0804de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_title, "method 'gotoRegister'");
        view7f0802c7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPhone = null;
        target.editCode = null;
        target.imgClear = null;
        target.captchaTextView = null;
        target.checkBox = null;
        target.tvAgree = null;

        // Listeners are removed before the references are dropped, so a late click cannot reach
        // the released activity.
        view7f0800cc.setOnClickListener(null);
        view7f0800cc = null;
        view7f080188.setOnClickListener(null);
        view7f080188 = null;
        view7f08045b.setOnClickListener(null);
        view7f08045b = null;
        view7f0805dd.setOnClickListener(null);
        view7f0805dd = null;
        view7f0804de.setOnClickListener(null);
        view7f0804de = null;
        view7f0802c7.setOnClickListener(null);
        view7f0802c7 = null;
    }
}
