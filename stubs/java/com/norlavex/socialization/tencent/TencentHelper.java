/*
 * Stand-in for the Tencent QQ sign-in and share service, which cannot be had here: the sign-in
 * answers with "qq-" and the device id as open id and user id, and that id with "-token" as access
 * token, so the passport finds the same identity each time; a share succeeds.
 */
package com.norlavex.socialization.tencent;

import android.app.Activity;
import android.content.Intent;

import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.components.AGSTester;

public class TencentHelper {

    public interface TencentSignInCallback {
        void onSuccess(String openId, String accessToken, String uid);

        void onCancel();

        void onError();
    }

    public interface TencentShareCallback {
        void onSuccess();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { AGSTester.log("TencentHelper -> onActivityResult():requestCode = " + requestCode); }

    public void requestLogin(Activity activity, boolean authenticate, TencentSignInCallback callback) {
        String id = "qq-" + AGSManager.getDeviceId(activity);
        AGSManager.post(() -> callback.onSuccess(id, id + "-token", id));
    }

    public void requestShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, TencentShareCallback callback) {
        AGSTester.log("TencentHelper -> requestShare():title = " + contentTitle + ", url = " + contentUrl);
        AGSManager.post(callback::onSuccess);
    }
}
