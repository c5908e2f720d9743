/*
 * Stand-in for the Unity engine's player class (the host of this SDK's bridge), which is not
 * rebuilt here. It keeps the game activity and prints, one line each, the messages that the
 * bridge sends to the game's scripts, and keeps them for the example and the tests.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Every message sent, as "object.method(message)", oldest first.
     */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("Unity <- " + line);
    }
}
