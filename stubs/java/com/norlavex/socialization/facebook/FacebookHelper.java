/*
 * Stand-in for the Facebook sign-in, share, friends and game invitation service, which cannot be
 * had here. The sign-in answers with "facebook-" and the device id as the user, and that id
 * with "-token" as access token, so the passport finds the same identity each time; shares
 * succeed; friends and invitations answer success with no one.
 */
package com.norlavex.socialization.facebook;

import android.app.Activity;
import android.content.Intent;

import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.components.AGSTester;
import com.norlavex.socialization.interfaces.OnAGSResponseCallback;

public class FacebookHelper {

    private FacebookUser user;

    public interface FacebookSignInCallback {
        void onSuccess(String accessToken, String idToken, String uid);

        void onCancel();

        void onError();
    }

    public interface FacebookShareCallback {
        void onSuccess();
    }

    public FacebookUser getUser() { return user; }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { AGSTester.log("FacebookHelper -> onActivityResult():requestCode = " + requestCode); }

    public void requestLogin(Activity activity, boolean authenticate, FacebookSignInCallback callback) {
        String id = "facebook-" + AGSManager.getDeviceId(activity);
        AGSManager.post(() -> {
            user = new FacebookUser(id, id);
            callback.onSuccess(id + "-token", id, id);
        });
    }

    public void requestShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, FacebookShareCallback callback) {
        AGSTester.log("FacebookHelper -> requestShare():title = " + contentTitle + ", url = " + contentUrl);
        AGSManager.post(callback::onSuccess);
    }

    public void getUserFriends(Activity activity, OnAGSResponseCallback callback) { answerEmpty(callback); }

    public void requestGameInvitation(Activity activity, String titleText, String messageText, OnAGSResponseCallback callback) {
        AGSTester.log("FacebookHelper -> requestGameInvitation():title = " + titleText + ", message = " + messageText);
        answerEmpty(callback);
    }

    private void answerEmpty(OnAGSResponseCallback callback) {
        if (null != callback) {
            AGSManager.post(() -> callback.onResponse(0, "", "[]"));
        }
    }
}
