/*
 * Stand-in for the Google sign-in service, which cannot be had here: the sign-in answers with
 * "google-" and the device id as id token and user id, and that id with "-token" as
 * access token, so the passport finds the same identity each time.
 */
package com.norlavex.socialization.google.signin;

import android.app.Activity;

import com.norlavex.socialization.components.AGSManager;

public class GoogleSignInHelper {

    public interface GoogleSignInCallback {
        void onSuccess(String accessToken, String idToken, String uid);

        void onCancel();

        void onError();
    }

    public void requestLogin(Activity activity, boolean authenticate, GoogleSignInCallback callback) {
        String id = "google-" + AGSManager.getDeviceId(activity);
        AGSManager.post(() -> callback.onSuccess(id + "-token", id, id));
    }
}
