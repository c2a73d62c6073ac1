// Stand-in for the JiGuang JVerification SDK (cn.jiguang.verifysdk.api.JVerifyUIClickCallback).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Click on a custom view added to the authorization page (never shown by the stand-in). */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
