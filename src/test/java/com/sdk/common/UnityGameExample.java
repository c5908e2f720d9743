package com.sdk.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norlavex.platform.components.AGPHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The example: the game starts, the player allows storage when the system asks, and the game
 * script calls Init and Login as a Unity script does. Run with
 * mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void gameStartsAndLogsIn() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity screen = shadowOf(game);

        // The system's permission prompt, answered "allow".
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        System.out.println("The SDK asks for: " + String.join(", ", request.requestedPermissions));
        shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SDK initialised and ready: " + AGPHelper.getInstance().isSdkReady());

        // The game script's part.
        SDKManager.getInstance().Init();
        SDKManager.getInstance().Login("");
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = screen.getNextStartedActivity();
        System.out.println("Screen opened: " + (null == opened ? "none" : opened.getComponent().getClassName()));
        System.out.println("Messages that reached Unity: " + UnityPlayer.messages);
    }
}
