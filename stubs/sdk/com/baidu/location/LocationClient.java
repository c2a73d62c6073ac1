// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient): the real client needs native
// liblocSDK libraries and Baidu's location servers. This one never gets a fix: start() only marks the
// client as started and never calls the registered listeners, so the app keeps what the user picked.
package com.baidu.location;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Location client that never obtains a location. */
public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<BDAbstractLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating. No location service exists here, so no result is ever delivered. */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
