package com.telrero.patient.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * A process-wide event bus on LiveData: one channel per key. For example the update download
 * posts the path of the finished APK to "install_apk", and the screens observing that key start
 * the install while they are active.
 * <p>
 * Observers receive only values set after they start observing: a value posted before a screen
 * subscribed (for example an APK installed earlier) is not delivered again to that screen.
 */
public class LiveDataBus {
    private final Map<String, BusMutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    private static class Holder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus get() {
        return Holder.INSTANCE;
    }

    /**
     * @return the channel for key, typed as type; the same channel is returned for the same key
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusMutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusMutableLiveData<>();
            bus.put(key, liveData);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) liveData;
    }

    /**
     * @return the untyped channel for key
     */
    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /**
     * MutableLiveData that skips the value already held when an observer is added.
     */
    private static class BusMutableLiveData<T> extends MutableLiveData<T> {
        /** Counts setValue calls; postValue ends in setValue on the main thread. */
        private int version = 0;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrap(observer);
            super.observe(owner, wrapper);
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrap(observer);
            super.observeForever(wrapper);
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            if (observer instanceof SkipOldValueObserver) {
                // LiveData removes the wrapper itself when the owner is destroyed.
                wrappers.remove(((SkipOldValueObserver<?>) observer).observer);
                super.removeObserver(observer);
                return;
            }
            Observer<T> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> wrap(Observer<? super T> observer) {
            Observer<T> existing = wrappers.get(observer);
            if (existing != null) {
                return existing;
            }
            Observer<T> wrapper = new SkipOldValueObserver<>(this, observer, version);
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }

    private static class SkipOldValueObserver<T> implements Observer<T> {
        private final BusMutableLiveData<T> liveData;
        private final Observer<? super T> observer;
        private final int startVersion;

        SkipOldValueObserver(BusMutableLiveData<T> liveData, Observer<? super T> observer, int startVersion) {
            this.liveData = liveData;
            this.observer = observer;
            this.startVersion = startVersion;
        }

        @Override
        public void onChanged(T t) {
            if (liveData.version > startVersion) {
                observer.onChanged(t);
            }
        }
    }
}
