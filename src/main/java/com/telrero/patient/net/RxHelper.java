package com.telrero.patient.net;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for the Rx requests.
 */
public class RxHelper {

    /**
     * Runs the request on the IO scheduler and delivers results on the Android main thread.
     * When an activity is given, the stream is also bound to its lifecycle (disposed at the
     * matching lifecycle event, e.g. on destroy when subscribed in onCreate).
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final RxAppCompatActivity activity) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                if (activity != null) {
                    observable = observable.compose(activity.<T>bindToLifecycle());
                }
                return observable;
            }
        };
    }
}
