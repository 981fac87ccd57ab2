/*
 * Exercises PermissionUtil's static helpers against Robolectric's permission state. It covers the
 * all-granted check, the request that also counts each permission asked for, and the rationale
 * check that looks only at the first permission.
 */
package com.evtalix.connector.util;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    @Test
    public void hasPermissionsNeedsEveryOneGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no permissions listed, nothing can be missing, so the result is true.
        assertTrue(PermissionUtil.hasPermissions(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(PermissionUtil.hasPermissions(activity, CAMERA));
        // One permission not granted makes the whole check false.
        assertFalse(PermissionUtil.hasPermissions(activity, CAMERA, READ_CONTACTS));
    }

    @Test
    public void requestPermissionsAsksAndCountsEachListedPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counts are read first, so the assertions measure the increase from this request.
        int camera = PermissionUtil.getRequestPermissionCount(CAMERA);
        int contacts = PermissionUtil.getRequestPermissionCount(READ_CONTACTS);
        // CAMERA is listed twice, so its count rises by 2 and READ_CONTACTS's by 1.
        PermissionUtil.requestPermissions(activity, 7, CAMERA, READ_CONTACTS, CAMERA);
        assertEquals(camera + 2, PermissionUtil.getRequestPermissionCount(CAMERA));
        assertEquals(contacts + 1, PermissionUtil.getRequestPermissionCount(READ_CONTACTS));
        // A name never requested counts as 0 rather than failing.
        assertEquals(0, PermissionUtil.getRequestPermissionCount("never.asked"));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission array reaches the activity as given, duplicate included.
        assertArrayEquals(new String[]{CAMERA, READ_CONTACTS, CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rationaleFollowsTheFirstPermissionOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is set to show a rationale, so the answer depends on which permission comes
        // first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertTrue(PermissionUtil.shouldShowRequestPermissionRationale(activity, CAMERA, READ_CONTACTS));
        // READ_CONTACTS comes first here, so the result is false even though CAMERA follows.
        assertFalse(PermissionUtil.shouldShowRequestPermissionRationale(activity, READ_CONTACTS, CAMERA));
        // With no permissions, the result is false.
        assertFalse(PermissionUtil.shouldShowRequestPermissionRationale(activity));
    }
}
