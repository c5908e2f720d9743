/*
 * Each test logs in, with a registered or a guest account, makes the game's pay call and follows
 * the pay screens. The card screen's result code tells the outcome: MobilePayFinish when the
 * shadow's paid flag is set, MobilePayFailed otherwise, and Unity receives OnPaySuccess or
 * OnPayFailed to match. Closing the channel screen also fails the pay, an unreachable server
 * leaves the card screen open with its progress closed, a guest's pay opens the guest bind screen,
 * and eglsPay with any empty field only shows a toast.
 */
package com.norlavex.platform.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norlavex.agp.R;
import com.norlavex.platform.AccountHarness;
import com.norlavex.platform.account.AGPGuestBindActivity;
import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.natives.ShadowNativeManager;
import com.norlavex.support.base.Constants.SDKAction;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AccountHarness {

    private static final String PAY_FAILED = "SDK_Object.OnPayFailed()";

    @Test
    public void unpaidCardEndsInOnPayFailed() throws Exception {
        register();
        AGPCardPayActivity card = payByCard();
        assertEquals(SDKAction.MobilePayFailed.ordinal(), shadowOf(card).getResultCode());
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains(PAY_FAILED));
    }

    @Test
    public void paidCardEndsInOnPaySuccess() throws Exception {
        register();
        // The flag is set before the card is submitted so that the shadow answers it as paid.
        ShadowNativeManager.paid = true;
        assertEquals(SDKAction.MobilePayFinish.ordinal(), shadowOf(payByCard()).getResultCode());
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains("SDK_Object.OnPaySuccess()"));
    }

    @Test
    @Config(shadows = UnreachablePassport.class)
    public void unreachablePassportEndsTheCardProgress() throws Exception {
        register();
        pay();
        AGPCardPayActivity card = submitCard(open(game, AGPChannelPayActivity.class));
        assertRequestFailed(card);
    }

    @Test
    public void closingTheChannelScreenFailsThePay() throws Exception {
        register();
        pay();
        AGPChannelPayActivity channel = open(game, AGPChannelPayActivity.class);
        click(channel, R.id.btn_channelpay_close);
        assertTrue(channel.isFinishing());
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains(PAY_FAILED));
    }

    @Test
    public void guestPayOpensGuestBind() throws Exception {
        guestLogin();
        // A guest's pay goes to the bind screen instead of the channel screen.
        pay();
        open(game, AGPGuestBindActivity.class);
    }

    @Test
    public void eglsPayRefusesMissingFields() throws Exception {
        guestLogin();
        // Drops the screens started by the login, so the check at the end only sees screens the
        // eglsPay calls start.
        shadowOf(game).clearNextStartedActivities();
        int toasts = ShadowToast.shownToastCount();
        // Each call leaves one field empty; each must add exactly one toast, the last being tip
        // 45, and start no screen.
        String[][] calls = {{"", "gems_60", "Gems", "order"}, {"6", "", "Gems", "order"}, {"6", "gems_60", "", "order"}, {"6", "gems_60", "Gems", ""}};
        for (String[] call : calls) {
            AGPManager.eglsPay(call[0], call[1], call[2], call[3], null);
            idle();
        }
        assertEquals(toasts + calls.length, ShadowToast.shownToastCount());
        assertEquals(game.getString(R.string.egls_agp_sys_tip_45), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
