/*
 * Stand-in for the WeChat sign-in, user info and share service, which cannot be had here: the
 * sign-in answers with "wechat-" and the device id (the one value the passport gets, so it stays
 * the same on the device), the user info answers with the open id it is given, a share succeeds.
 */
package com.norlavex.socialization.wechat;

import android.app.Activity;

import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.components.AGSTester;

public class WeChatHelper {

    public interface WeChatSignInCallback {
        void onSuccess(String accessToken);

        void onCancel();

        void onError(int errorCode, String errorMessage);
    }

    public interface RequestUserInfoCallback {
        void onResponse(String openId, int errorCode, String errorMessage);
    }

    public interface WeChatShareCallback {
        void onSuccess();
    }

    public void requestLogin(Activity activity, WeChatSignInCallback callback) {
        String id = "wechat-" + AGSManager.getDeviceId(activity);
        AGSManager.post(() -> callback.onSuccess(id));
    }

    public void requestUserInfo(String accessToken, String openId, RequestUserInfoCallback callback) {
        AGSManager.post(() -> callback.onResponse(openId, 0, ""));
    }

    public void requestShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, boolean isTimeline, WeChatShareCallback callback) {
        AGSTester.log("WeChatHelper -> requestShare():title = " + contentTitle + ", url = " + contentUrl + ", timeline = " + isTimeline);
        AGSManager.post(callback::onSuccess);
    }
}
