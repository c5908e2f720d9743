/*
 * Calls AGPManager's static entry points as the game would and checks what comes back: the share
 * callback's result, the exit dialog's answers, the logout message to Unity, the account shown
 * after a switch, and the float menu button placed in the game's content view.
 */
package com.norlavex.platform.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.norlavex.agp.R;
import com.norlavex.platform.AccountHarness;
import com.norlavex.platform.account.AGPLoggedinActivity;
import com.norlavex.platform.usercenter.AGPUserCenterActivity;
import com.sdk.common.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AGPManagerTest extends AccountHarness {

    /**
     * The float button is taken as the last child of the game's content view; before login it is
     * already there but gone.
     */
    private View floatButton() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void shareReachesTheChannelShareCallback() throws Exception {
        List<Integer> results = new ArrayList<>();
        AGPManager.setChannelShareCallback((request, result, message) -> results.add(result));
        AGPManager.share("title", "text", null, "about:blank");
        // The answer can arrive later, so the test waits until a result is recorded and then
        // expects exactly one, 0.
        await("the share answer", () -> !results.isEmpty());
        assertEquals(asList(0), results);
    }

    @Test
    public void exitDialogButtonsAnswerTheGame() {
        List<Boolean> answers = new ArrayList<>();
        // The exit dialog is opened once per button; positive must answer true and negative false,
        // in that order.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            AGPManager.eglsExit(answers::add);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        assertEquals(asList(true, false), answers);
    }

    @Test
    public void logoutTellsUnityAndSwitchAccountShowsTheSavedAccount() throws Exception {
        login(R.id.ib_index_guest_login);
        SDKManager.getInstance().Logout();
        assertTrue(UnityPlayer.messages.contains("SDK_Object.OnLogout()"));
        // Logout keeps the saved account, so a switch opens the logged-in screen showing the
        // guest.
        AGPManager.eglsSwitchAccount();
        AGPLoggedinActivity saved = open(game, AGPLoggedinActivity.class);
        assertEquals(game.getString(R.string.egls_agp_text_guest), text(saved, R.id.tv_loggedin_account));
    }

    @Test
    public void floatMenuAppearsAfterLoginAndOpensUserCenter() throws Exception {
        assertEquals(View.GONE, floatButton().getVisibility());
        login(R.id.ib_index_channel_qq);
        // A login followed by resume makes the button visible; hide and show toggle it, and a
        // click opens the user center.
        SDKManager.getInstance().OnActivityResume();
        View button = floatButton();
        assertEquals(View.VISIBLE, button.getVisibility());
        AGPManager.hideFloateMenu();
        assertEquals(View.GONE, button.getVisibility());
        AGPManager.showFloateMenu();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        open(game, AGPUserCenterActivity.class);
    }
}
