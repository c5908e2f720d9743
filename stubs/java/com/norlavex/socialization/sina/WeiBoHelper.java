/*
 * Stand-in for the Weibo share service, which cannot be had here: a share succeeds.
 */
package com.norlavex.socialization.sina;

import android.app.Activity;

import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.components.AGSTester;

public class WeiBoHelper {

    public interface WeiBoShareCallback {
        void onSuccess();
    }

    public void requestShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, WeiBoShareCallback callback) {
        AGSTester.log("WeiBoHelper -> requestShare():title = " + contentTitle + ", url = " + contentUrl);
        AGSManager.post(callback::onSuccess);
    }
}
