/*
 * Extends the Unity player activity and forwards each lifecycle, new intent, activity result,
 * permission result, saved state and back press callback to SDKManager.getInstance(). Every
 * forward comes after the superclass call, so Unity's own handling has run before the bridge hears
 * of the event. onCreate is the only forward that passes the activity itself; the others pass just
 * their event's arguments.
 */
package com.sdk.common;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: hands every lifecycle callback to the SDK bridge.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the superclass has built the activity, so the bridge receives it already
        // created.
        SDKManager.getInstance().OnActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().OnActivityStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().OnActivityRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().OnActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().OnActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().OnActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().OnActivityDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().OnActivityNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes reach the bridge unchanged, along with a data intent that may
        // be null.
        SDKManager.getInstance().OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManager.getInstance().OnActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bridge writes into the same bundle after the activity's own state has been saved.
        SDKManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SDKManager.getInstance().onBackPressed();
    }
}
