package com.norlavex.support.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norlavex.support.R;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.interfaces.OnDialogCallback;
import com.norlavex.support.interfaces.OnPermissionCallback;

/**
 * Runtime permission requests, one at a time. A refusal shows a dialog that lets the user be asked
 * again or give up.
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 0x4547;

    private static boolean necessary = false;
    private static OnPermissionCallback pendingCallback = null;

    public static boolean isNecessary() {
        return necessary;
    }

    /**
     * Marks the permissions now being requested as necessary for the game.
     */
    public static void setNecessary(boolean isNecessary) {
        necessary = isNecessary;
    }

    /**
     * Calls callback.onActive at once when the permission is granted (always below Android 6),
     * else asks the system; the answer arrives through onRequestPermissionsResult.
     */
    public static void request(Activity activity, String permission, OnPermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onActive(activity, permission);
            return;
        }
        pendingCallback = callback;
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    /**
     * To be called from Activity.onRequestPermissionsResult. Results of requests not made by
     * request() are ignored. A grant calls onActive; a refusal shows a dialog with
     * EglsBase.permissionContent, or a default text when none was set, whose first button calls
     * onContinue and second onClosed.
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || null == pendingCallback || null == permissions || permissions.length == 0) {
            return;
        }
        final OnPermissionCallback callback = pendingCallback;
        final String permission = permissions[0];
        pendingCallback = null;
        if (null != grantResults && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onActive(activity, permission);
            return;
        }
        String content = FormatUtil.isEmpty(EglsBase.permissionContent)
                ? activity.getString(R.string.egls_support_permission_content) : EglsBase.permissionContent;
        DialogUtil.showDialog(activity, activity.getString(R.string.egls_support_dialog_text_1), content,
                activity.getString(R.string.egls_support_dialog_text_2), new OnDialogCallback() {
                    @Override
                    public void dialogCallBack(DialogInterface dialog, int which) {
                        callback.onContinue(activity, permission);
                    }
                }, activity.getString(R.string.egls_support_dialog_text_3), new OnDialogCallback() {
                    @Override
                    public void dialogCallBack(DialogInterface dialog, int which) {
                        callback.onClosed(activity, permission, necessary);
                    }
                });
    }
}
