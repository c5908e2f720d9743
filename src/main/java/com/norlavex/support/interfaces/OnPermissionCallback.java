package com.norlavex.support.interfaces;

import android.app.Activity;

/**
 * Receives the outcome of PermissionUtil.request.
 */
public interface OnPermissionCallback {

    /**
     * The permission is granted.
     */
    void onActive(Activity activity, String permission);

    /**
     * The permission was refused and the user chose to be asked again.
     */
    void onContinue(Activity activity, String permission);

    /**
     * The permission was refused and the user closed the dialog.
     *
     * @param finish true when the permission is marked necessary (PermissionUtil.isNecessary)
     */
    void onClosed(Activity activity, String permission, boolean finish);
}
