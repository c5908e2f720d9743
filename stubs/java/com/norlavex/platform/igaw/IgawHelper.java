/*
 * Stand-in for the IGAWorks attribution, event and pop-up service, which cannot be had here: it
 * logs what it is given under the tag "AGPStub" and nothing else.
 */
package com.norlavex.platform.igaw;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class IgawHelper {

    /**
     * The pop-up space shown after a login.
     */
    public static final String SPACE_KEY_EGLS_LOGIN = "egls_login";
    private static final String TAG = "AGPStub";
    private static final IgawHelper instance = new IgawHelper();

    public static IgawHelper getInstance() { return instance; }

    public void checkState(Activity activity) { Log.i(TAG, "IgawHelper -> checkState()"); }

    public void onResume() { Log.i(TAG, "IgawHelper -> onResume()"); }

    public void onPause() { Log.i(TAG, "IgawHelper -> onPause()"); }

    public void onNewIntent(Intent intent) { Log.i(TAG, "IgawHelper -> onNewIntent():" + intent); }

    public void protectSessionTracking(Activity activity) { Log.i(TAG, "IgawHelper -> protectSessionTracking()"); }

    public void showIgawPopUp(Activity activity, String spaceKey) { Log.i(TAG, "IgawHelper -> showIgawPopUp():" + spaceKey); }

    public void eventIgawTermsAgree() { Log.i(TAG, "IgawHelper -> eventIgawTermsAgree()"); }

    public void eventIgawSocialLogin() { Log.i(TAG, "IgawHelper -> eventIgawSocialLogin()"); }

    public void eventIgawCharacterSelect() { Log.i(TAG, "IgawHelper -> eventIgawCharacterSelect()"); }

    public void eventIgawCharacterName() { Log.i(TAG, "IgawHelper -> eventIgawCharacterName()"); }

    public void eventIgawRoleLevelUp(int level) { Log.i(TAG, "IgawHelper -> eventIgawRoleLevelUp():" + level); }

    public void eventIgawVIPLevelUp(int vipLevel) { Log.i(TAG, "IgawHelper -> eventIgawVIPLevelUp():" + vipLevel); }

    public void eventIgawVisitShop() { Log.i(TAG, "IgawHelper -> eventIgawVisitShop()"); }
}
