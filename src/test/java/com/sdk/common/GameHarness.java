package com.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
    public void stopScreens() throws InterruptedException {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.get().finish();
        }
        idle();
        screens.clear();
        // The SDK's worker threads (the welcome banner, requests) end before the next test.
        AGPHelper.getInstance().getExecutor().shutdown();
        AGPHelper.getInstance().getExecutor().awaitTermination(10, TimeUnit.SECONDS);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static <T extends Activity> T launch(ActivityController<T> controller) {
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

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view as the user does (it must be shown) and runs what follows on the main thread.
     */
    protected static void click(Activity screen, int id) {
        assertTrue(screen.getResources().getResourceEntryName(id) + " is not shown", screen.findViewById(id).isShown());
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Waits, running the main thread, for what a worker thread does (the welcome banner counts
     * down for about three seconds on one).
     */
    protected static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    protected static void awaitClosed(Activity screen) throws InterruptedException {
        await(screen.getClass().getSimpleName() + " closes", screen::isFinishing);
        idle();
    }

    /**
     * Waits until Unity has received a message with this method name, and returns it.
     */
    protected static String awaitUnity(String method) throws InterruptedException {
        await("Unity receives " + method + "; it got " + UnityPlayer.messages, () -> null != unity(method));
        return unity(method);
    }

    private static String unity(String method) {
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                if (message.startsWith("SDK_Object." + method + "(")) {
                    return message;
                }
            }
        }
        return null;
    }
}
