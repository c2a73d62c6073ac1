// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation): the real SDK needs its native
// liblocSDK libraries and Baidu's servers. A location without a fix: province and city are null.
package com.baidu.location;

/** A location result; only the reverse-geocoded province and city are read by the app. */
public class BDLocation {

    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
