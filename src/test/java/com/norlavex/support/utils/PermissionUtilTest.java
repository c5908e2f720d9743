/*
 * Checks how PermissionUtil turns the system's answer to a camera request into
 * OnPermissionCallback calls, which the callback records in order as short strings in calls.
 * requestAnswered plays the system: it reads the request Robolectric saw, feeds a result back
 * under the same or a shifted request code, and idles the main looper so that posted work runs.
 */
package com.norlavex.support.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norlavex.support.R;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.interfaces.OnPermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit builds a new test object for each test, so calls starts empty and the activity is new
     * every time.
     */
    private final List<String> calls = new ArrayList<>();
    private final OnPermissionCallback callback = new OnPermissionCallback() {
        @Override
        public void onActive(Activity activity, String permission) {
            calls.add("active " + permission);
        }

        @Override
        public void onContinue(Activity activity, String permission) {
            calls.add("continue " + permission);
        }

        @Override
        public void onClosed(Activity activity, String permission, boolean finish) {
            calls.add("closed " + permission + " " + finish);
        }
    };

    /**
     * Asks for the camera, and the system answers the request with result (or with another code).
     */
    private void requestAnswered(int result, int codeShift) {
        PermissionUtil.request(activity, CAMERA, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A non-zero codeShift gives a request code that PermissionUtil did not issue, and
        // grantCallsOnActive expects such an answer to cause no call at all.
        PermissionUtil.onRequestPermissionsResult(activity, request.requestCode + codeShift, request.requestedPermissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantCallsOnActive() {
        requestAnswered(PackageManager.PERMISSION_GRANTED, 1);
        assertEquals(asList(), calls);
        // The matching grant adds the first onActive. After the application actually holds the
        // camera, a plain request with no answer fed back must add the second.
        requestAnswered(PackageManager.PERMISSION_GRANTED, 0);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtil.request(activity, CAMERA, callback);
        assertEquals(asList("active " + CAMERA, "active " + CAMERA), calls);
    }

    @Test
    public void refusalDialogAsksAgainOrCloses() {
        PermissionUtil.setNecessary(true);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // With the permission marked necessary, a denial leaves an alert dialog. The positive
            // button must call onContinue, and the negative one must call onClosed with finish
            // true.
            requestAnswered(PackageManager.PERMISSION_DENIED, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        PermissionUtil.setNecessary(false);
        assertEquals(asList("continue " + CAMERA, "closed " + CAMERA + " true"), calls);
    }

    @Test
    public void refusalWithNoContentSaysWhyTheGameAsks() {
        // With empty permissionContent, the dialog must fall back to the support library's
        // egls_support_permission_content string.
        EglsBase.permissionContent = "";
        requestAnswered(PackageManager.PERMISSION_DENIED, 0);
        assertEquals(activity.getString(R.string.egls_support_permission_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
