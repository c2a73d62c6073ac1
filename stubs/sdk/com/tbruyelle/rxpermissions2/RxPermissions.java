// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2.RxPermissions), which Maven Central
// does not serve. No system dialog is shown: each permission is answered at once from the
// activity's checkSelfPermission (Robolectric: ShadowApplication.grantPermissions/denyPermissions).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** One Permission per requested name, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> result = new ArrayList<>();
            for (String permission : permissions) {
                boolean granted = isGranted(permission);
                result.add(new Permission(permission, granted,
                        !granted && activity.shouldShowRequestPermissionRationale(permission)));
            }
            return Observable.fromIterable(result);
        });
    }

    private boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
