package com.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.components.FloatMenuManager;
import com.norlavex.platform.natives.ShadowNativeManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game as the example does: MainActivity starts, the player allows storage, and the SDK
 * comes up. The SDK keeps its state in singletons and static fields that outlive one test under
 * Robolectric, so each test starts from new ones. Screens that the SDK starts are launched with
 * {@link #open}, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

    protected MainActivity game;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        ShadowNativeManager.reset();
        UnityPlayer.messages.clear();
        setStatic(AGPHelper.class, "instance", null);
        setStatic(SDKManager.class, "_instance", null);
        setStatic(FloatMenuManager.class, "instance", null);
        setStatic(AGPManager.class, "isCanOperate", true);
        game = launch(Robolectric.buildActivity(MainActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        SDKManager.getInstance().Init();
    }

    @After
    public void stopScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.get().finish();
        }
        idle();
        screens.clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static <T extends Activity> T launch(ActivityController<T> controller) {
        screens.add(0, controller);
        return controller.setup().get();
    }

    /**
     * Runs what is due on the main thread, lets the SDK's 1.5 s operation throttle pass, and
     * destroys the screens that have finished, as Android does.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /**
     * Launches the screen that {@code from} started last, which must be of the given class.
     */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(Robolectric.buildActivity(type, intent));
    }

    /**
     * Returns a result from {@code screen} to {@code to}, as Android does when the screen closes.
     */
    protected static void deliverResult(Activity to, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /**
     * Waits, running the main thread, until Unity has received a message with this method name
     * (the welcome banner counts down for about three seconds first).
     */
    protected static String awaitUnity(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            synchronized (UnityPlayer.messages) {
                for (String message : UnityPlayer.messages) {
                    if (message.startsWith("SDK_Object." + method + "(")) {
                        return message;
                    }
                }
            }
            Thread.sleep(50);
        }
        fail("Unity never received " + method + "; it got " + UnityPlayer.messages);
        return null;
    }
}
