/*
 * Stand-in for the Naver cafe community and share service, which cannot be had here: opening the
 * cafe is only logged and a share succeeds.
 */
package com.norlavex.socialization.naver;

import android.app.Activity;

import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.components.AGSTester;

public class NaverHelper {

    public interface NaverShareCallback {
        void onSuccess();
    }

    public void requestNaverCafe(Activity activity, int requestCode, String cafeId, boolean isArticle, boolean isWrite) {
        AGSTester.log("NaverHelper -> requestNaverCafe():requestCode = " + requestCode + ", cafeId = " + cafeId);
    }

    public void requestShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, NaverShareCallback callback) {
        AGSTester.log("NaverHelper -> requestShare():title = " + contentTitle + ", url = " + contentUrl);
        AGSManager.post(callback::onSuccess);
    }
}
