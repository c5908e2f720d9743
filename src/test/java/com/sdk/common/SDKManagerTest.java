/*
 * Exercises SDKManager's Unity-facing calls on a game that GameHarness has started and
 * initialised: the policy the SDK saves, which player events reach the IGAWorks helper, the
 * video-skip flag, quitting, the channel label and the int-to-enum lookups. Tracking is checked
 * through the "AGPStub" log lines the stub helpers write, keeping each line only from "event" on.
 */
package com.sdk.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlavex.platform.components.AGPHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class SDKManagerTest extends GameHarness {

    @Test
    public void initMakesSdkReadyAndSavesPolicy() throws Exception {
        SharedPreferences prefs = game.getSharedPreferences("egls_support_sp", Context.MODE_PRIVATE);
        // The policy value is written only after the SDK's policy request is answered, so the test
        // polls for the key before it reads it.
        await("the policy answer", () -> prefs.contains("egls_agp_policy"));
        assertTrue(AGPHelper.getInstance().isSdkReady());
        assertEquals("localhost", prefs.getString("egls_agp_policy", null));
    }

    @Test
    public void playerEventsAndShopVisitReachTracking() {
        SDKManager sdk = SDKManager.getInstance();
        // Events -1 to 9 are each sent once with level 30 + event. Only the events that reach an
        // Igaw call appear in the expected list, and eventIgawRoleLevelUp():35 means event 5 is
        // the level-up one (30 + 5). The VIP level 2 is the fixed eighth argument.
        for (int event = -1; event <= 9; event++) {
            sdk.SendPlayerInfo(event, 1, "s1", 7L, 30 + event, "hero", 0L, 2, 0, "gang");
        }
        // Of these two calls, exactly one may add a line, and it must be the visit-shop event.
        sdk.TrackEvent(3);
        sdk.TrackEvent(8);
        List<String> events = ShadowLog.getLogsForTag("AGPStub").stream().map(item -> item.msg)
                .filter(msg -> msg.contains("-> event")).map(msg -> msg.substring(msg.indexOf("event")))
                .collect(Collectors.toList());
        assertEquals(asList("eventIgawCharacterSelect()", "eventIgawCharacterSelect()", "eventIgawCharacterName()",
                "eventIgawRoleLevelUp():35", "eventIgawVIPLevelUp():2", "eventIgawVisitShop()"), events);
    }

    @Test
    public void skipVideoQuitGameAndChannelLabel() {
        SDKManager sdk = SDKManager.getInstance();
        // With no video playing, SkipVideo answers true. After SetIsPlayingVideo(true), the first
        // call answers false and the next true, so one refusal clears the flag.
        assertTrue(sdk.SkipVideo());
        sdk.SetIsPlayingVideo(true);
        assertFalse(sdk.SkipVideo());
        assertTrue(sdk.SkipVideo());
        sdk.SetIsPlayingVideo(true);
        assertFalse(sdk.SkipVideo());
        sdk.QuitGame();
        assertTrue(UnityPlayer.messages.contains("SDK_Object.OnNo3rdExiterProvide()"));
        assertEquals("pf_egls_google", sdk.GetChannelLabel());
    }

    @Test
    public void enumsMapTheirIntsAndNullOutside() {
        // TrackEventType and CurrencyType cover 0 to 8 in declaration order and UserCenterType
        // covers 0 and 1, while -1 and 9 give null from all three valueOf(int) lookups.
        for (int i = 0; i <= 8; i++) {
            assertEquals(i, CommonSDKManager.TrackEventType.valueOf(i).value());
            assertEquals(CommonSDKManager.CurrencyType.values()[i], CommonSDKManager.CurrencyType.valueOf(i));
        }
        assertEquals(CommonSDKManager.UserCenterType.BBS, CommonSDKManager.UserCenterType.valueOf(0));
        assertEquals(CommonSDKManager.UserCenterType.VPlayer, CommonSDKManager.UserCenterType.valueOf(1));
        for (int outside : new int[]{-1, 9}) {
            assertNull(CommonSDKManager.TrackEventType.valueOf(outside));
            assertNull(CommonSDKManager.CurrencyType.valueOf(outside));
            assertNull(CommonSDKManager.UserCenterType.valueOf(outside));
        }
    }
}
