package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /** 0 when the permission is held; else asks for it with this request code and returns -1. */
    public static int checkOrRequestPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return -1;
    }

    /** 0 when every permission of the answered request was granted, else -1. */
    public static int checkPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.log("permission result " + requestCode);
        if (grantResults.length == 0) {
            return -1;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return -1;
            }
        }
        return 0;
    }
}
