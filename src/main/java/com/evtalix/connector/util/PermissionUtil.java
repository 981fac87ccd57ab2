/*
 * Wraps Android runtime-permission checks and requests, and counts how many times each permission
 * name has been requested through this class. The count lives in a static map shared across the
 * process. Whichever of requestPermissions or getRequestPermissionCount runs first creates it. It
 * counts requests sent, not grants or denials, and it is lost when the process ends.
 */
package com.evtalix.connector.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

public class PermissionUtil {

    protected static final String TAG = "PermissionUtil";

    private static HashMap<String, Integer> permissionCountMap = null;

    /**
     * The answer comes from the first permission alone, because the loop returns on its first
     * pass. Below Android M, or with no permissions given, the result is false.
     */
    public static boolean shouldShowRequestPermissionRationale(final Activity activity, final String... permissions){
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        return false;
    }

    /**
     * Returns 0 for a permission never requested through requestPermissions; the null check also
     * covers a key stored with a null value.
     */
    public static int getRequestPermissionCount(final String permission){
        if (permissionCountMap == null){
            permissionCountMap = new HashMap<>();
        }
        Integer count = 0;
        if (permissionCountMap.containsKey(permission)){
            count = permissionCountMap.get(permission);
            if (count == null){
                count  = 0;
            }
        }
        return count;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions){
        // The system request goes out before the counts change, so getRequestPermissionCount
        // called from the result callback already includes this request.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);

        if (permissionCountMap == null){
            permissionCountMap = new HashMap<>();
        }
        // Each occurrence is counted, so a permission listed twice in one call goes up by two.
        for (String permission : permissions) {
            Integer count = 0;
            if (permissionCountMap.containsKey(permission)){
                count = permissionCountMap.get(permission);
                if (count == null) count= 0;
            }
            permissionCountMap.put(permission, count+1);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty list gives true on every API
     * level.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            H5GameLog.showLogW(TAG, "hasPermissions: API version < M, returning true by default");
            return true;// pre-M permissions are granted at install time.
        }
        for (String permission : permissions) {
            int selfResult = ContextCompat.checkSelfPermission(context, permission);
            H5GameLog.showLogI(TAG, "checkSelfPermission -> " + permission + ":" + selfResult);
            if (selfResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
