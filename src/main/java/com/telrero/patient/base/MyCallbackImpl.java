/*
 * Wraps a Retrofit Callback so that a response or failure reaches the caller's MyCallback only
 * while its host Activity is still running. Requests are enqueued with this wrapper. Retrofit then
 * calls onResponse or onFailure, and each checks the stored Activity before forwarding to the
 * inner callback.
 */
package com.telrero.patient.base;

import android.app.Activity;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用的Callback.
 */
public class MyCallbackImpl<T> implements Callback<T> {

    MyCallback<T> myCallback;
    Activity activity;

    public MyCallbackImpl(Activity activity, MyCallback<T> mCallback){
        myCallback=mCallback;
        this.activity = activity;
    }

    /**
     * A Context that is not an Activity leaves activity null, so results are forwarded with no
     * lifecycle check.
     */
    public MyCallbackImpl(Context mContext,MyCallback<T> mCallback){
        myCallback=mCallback;
        if(mContext!=null&&mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
    }
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A null activity means there is no lifecycle to check. A finishing Activity drops the
        // result so UI code does not run against a closing screen. A null myCallback also drops
        // it.
        if (activity == null || activity != null && !activity.isFinishing()) {
            if (myCallback != null) {
                myCallback.onResponse(call, response);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (activity == null || activity != null && !activity.isFinishing()) {
            if (myCallback != null) {
                myCallback.onFailure(call, t);
            }
        }
    }
    public interface MyCallback<T>{
        void onResponse(Call<T> call, Response<T> response);

        void onFailure(Call<T> call, Throwable t);
    }
}
