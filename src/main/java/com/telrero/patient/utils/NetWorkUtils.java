package com.telrero.patient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks run before a request is sent.
 */
public class NetWorkUtils {

    /**
     * Checks the connection and shows a hint when the device is offline. The request that
     * follows is still sent by the caller; its failure path reports the error.
     *
     * @return true when a network connection is available
     */
    public static boolean toShowNetwork(Context context) {
        if (context == null) {
            return true;
        }
        if (!isNetworkConnected(context)) {
            ToastUtil.show("网络连接不可用，请检查网络设置");
            return false;
        }
        return true;
    }

    private static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state cannot be read; let the request decide.
            return true;
        }
    }
}
