/*
 * Stand-in for the LINE share service, which cannot be had here: a share succeeds.
 */
package com.norlavex.socialization.line;

import android.app.Activity;

import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.components.AGSTester;

public class LINEHelper {

    public interface LINEShareCallback {
        void onSuccess();
    }

    public void requestShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, LINEShareCallback callback) {
        AGSTester.log("LINEHelper -> requestShare():title = " + contentTitle + ", url = " + contentUrl);
        AGSManager.post(callback::onSuccess);
    }
}
