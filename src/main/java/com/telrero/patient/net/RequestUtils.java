/*
 * getCode puts phone under key phone in a map and calls getVerCode on the RetrofitUtils API. It
 * composes RxHelper.observableIO2Main(activity), then subscribes the given observer, which
 * receives a Bean.
 */
package com.telrero.patient.net;

import com.telrero.patient.bean.Bean;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    public static void getCode(RxAppCompatActivity  activity, String phone, Observer<Bean> observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        RetrofitUtils.getApiUrl()
                .getVerCode(map)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(observer);

    }
}
