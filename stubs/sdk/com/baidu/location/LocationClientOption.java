// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption): only keeps the options.
package com.baidu.location;

/** Options of a {@link LocationClient}. */
public class LocationClientOption {

    private boolean needAddress;
    private boolean needNewVersionRgc;

    /** Whether results should carry the address (province, city...). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Whether the newest reverse-geocoding data should be used. */
    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
        this.needNewVersionRgc = needNewVersionRgc;
    }
}
