// Stand-in for the Baidu Location SDK (com.baidu.location.BDAbstractLocationListener).
package com.baidu.location;

/** Receives location results from {@link LocationClient}. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
