/*
 * Drives the account screens end to end the way a player would: each test starts from the game's
 * login call, clicks and types into the screens, and checks the toasts, whether a screen is
 * finishing, the messages Unity received or the saved account rows. Several tests first register
 * MOBILE, then delete the account database and clear the Unity messages, so the next login starts
 * as on a new device. Verification codes for registration and password reset are read from the
 * native shadow's outbox, keyed by the mobile number or mail address they were sent to.
 */
package com.norlavex.platform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.norlavex.agp.R;
import com.norlavex.platform.AccountHarness;
import com.norlavex.platform.natives.ShadowNativeManager;
import com.sdk.common.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Account login, registration, password reset and saved accounts, in the manifest's CN region.
 */
public class AccountLoginTest extends AccountHarness {

    @Test
    public void accountLoginAfterWrongPassword() throws Exception {
        AGPAccountLoginActivity login = accountLoginOfRegistered();
        // A wrong password is refused with a toast and must leave the account usable, so the right
        // PASSWORD submitted afterwards still reaches OnLoginSuccess.
        submit(login, "wrong-password");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        submit(open(login, AGPAccountLoginActivity.class), PASSWORD);
        awaitUnity("OnLoginSuccess");
    }

    @Test
    public void accountLoginRefusesEmptyFields() {
        AGPAccountLoginActivity login = accountLoginScreen();
        // Both fields are empty here, which gives tip 1; once only the username is filled, tip 2
        // follows.
        click(login, R.id.btn_accountlogin_submit);
        assertEquals(login.getString(R.string.egls_agp_sys_tip_1), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_accountlogin_username, MOBILE);
        click(login, R.id.btn_accountlogin_submit);
        assertEquals(login.getString(R.string.egls_agp_sys_tip_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationShowsAgreementAndLogsIn() throws Exception {
        AGPNewAccountActivity screen = registerScreen();
        // The agreement screen shows agreement text 2, and its close button finishes it so the
        // form underneath can still register as usual.
        click(screen, R.id.tv_newaccount_agreement);
        AGPAgreementActivity agreement = open(screen, AGPAgreementActivity.class);
        assertEquals(agreement.getString(R.string.egls_agp_agreement_text_2), text(agreement, R.id.tv_agreement_content));
        click(agreement, R.id.ib_agreement_close);
        assertTrue(agreement.isFinishing());
        submitNewAccount(screen, MOBILE);
        awaitUnity("OnLoginSuccess");
    }

    @Test
    public void registrationRefusesBadMailUncheckedAgreementAndForeignCode() {
        AGPNewAccountActivity screen = registerScreen();
        click(screen, R.id.btn_newaccount_otherway);
        // The mail form refuses this address, which has no at sign, with tip 22.
        type(screen, R.id.et_newaccount_input_first, "player.example.com");
        click(screen, R.id.asmstv_newaccount_get_verifycode);
        assertEquals(screen.getString(R.string.egls_agp_sys_tip_22), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_newaccount_input_first, "one@example.com");
        click(screen, R.id.asmstv_newaccount_get_verifycode);
        idle();
        // The code was sent to one address but the form now names another, so the code typed below
        // belongs to a different address.
        type(screen, R.id.et_newaccount_input_first, "two@example.com");
        type(screen, R.id.et_newaccount_input_second, ShadowNativeManager.outbox.get("one@example.com"));
        type(screen, R.id.et_newaccount_input_third, PASSWORD);
        // The first click leaves the agreement unchecked, so confirming is refused with tip 27;
        // the second click checks it again and the request goes out.
        click(screen, R.id.ib_newaccount_check);
        click(screen, R.id.btn_newaccount_confirm);
        assertEquals(screen.getString(R.string.egls_agp_sys_tip_27), ShadowToast.getTextOfLatestToast());
        click(screen, R.id.ib_newaccount_check);
        click(screen, R.id.btn_newaccount_confirm);
        idle();
        // The code belongs to another address, so the request is answered with this toast and the
        // form stays open.
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetByMobile() throws Exception {
        AGPAccountLoginActivity login = accountLoginOfRegistered();
        click(login, R.id.btn_accountlogin_forget);
        AGPForgetActivity forget = open(login, AGPForgetActivity.class);
        AGPFindActivity find = resetByMobile(forget);
        assertTrue(find.isFinishing());
        click(forget, R.id.ib_forget_close);
        // After the reset, the latest code sent to MOBILE works as the account's password, so it
        // is submitted in place of PASSWORD.
        submit(login, ShadowNativeManager.outbox.get(MOBILE));
        awaitUnity("OnLoginSuccess");
    }

    @Test
    @Config(shadows = UnreachablePassport.class)
    public void unreachablePassportEndsTheResetProgress() throws Exception {
        // With UnreachablePassport the reset request ends in request state 2, and the find screen
        // must stay open with its progress dialog closed.
        AGPAccountLoginActivity login = accountLoginOfRegistered();
        click(login, R.id.btn_accountlogin_forget);
        AGPFindActivity find = resetByMobile(open(login, AGPForgetActivity.class));
        assertRequestFailed(find);
    }

    @Test
    public void savedAccountLogsInAtOnce() throws Exception {
        String first = userId(login(R.id.ib_index_guest_login));
        // Clearing the messages means the OnLoginSuccess awaited below can only come from the
        // second login.
        UnityPlayer.messages.clear();
        SDKManager.getInstance().Login("");
        // With a saved account, the second Login call opens the logged-in screen instead of the
        // index screen and logs the same userId in without any click.
        open(game, AGPLoggedinActivity.class);
        assertEquals(first, userId(awaitUnity("OnLoginSuccess")));
        savedRow(); // one row for the account, not one per login
    }

    @Test
    public void bannerSwitchThenPickAnotherSavedAccount() throws Exception {
        AGPIndexActivity index = indexScreen();
        click(index, R.id.ib_index_guest_login);
        AGPLoggedinActivity loggedin = switchOnBanner(index);
        // Pressing switch during the countdown must stop the automatic login: after four seconds
        // and an idle, no OnLoginSuccess has reached Unity.
        Thread.sleep(4000);
        idle();
        assertFalse(UnityPlayer.messages.toString(), UnityPlayer.messages.toString().contains("OnLoginSuccess"));
        click(loggedin, R.id.btn_loggedin_switch);
        AGPExistAccountActivity exist = open(loggedin, AGPExistAccountActivity.class);
        // Adding an account goes back to the index screen, where a WeChat login saves a second
        // account next to the guest.
        click(exist, R.id.btn_existaccount_add);
        deliverResult(loggedin, exist);
        index = open(loggedin, AGPIndexActivity.class);
        click(index, R.id.ib_index_channel_wechat);
        loggedin = switchOnBanner(index);
        click(loggedin, R.id.btn_loggedin_switch);
        exist = open(loggedin, AGPExistAccountActivity.class);
        ((ListView) exist.findViewById(R.id.lv_existaccount_table)).performItemClick(null, 1, 1);
        deliverResult(loggedin, exist);
        assertEquals(loggedin.getString(R.string.egls_agp_text_guest), text(loggedin, R.id.tv_loggedin_account));
        awaitUnity("OnLoginSuccess");
    }

    private static String userId(String message) throws Exception {
        // Takes the text between the first '(' and the last character; for
        // X.OnLoginSuccess({"userId":"7"}) that is {"userId":"7"}, which gives "7".
        return new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1)).getString("userId");
    }

    /**
     * The account login screen of a new device, for an account registered before.
     */
    private AGPAccountLoginActivity accountLoginOfRegistered() throws Exception {
        // Registration logs in and saves the account; deleting the database forgets it, and
        // clearing the messages drops the registration's OnLoginSuccess, so a later await needs a
        // fresh login.
        register();
        game.deleteDatabase("egls_agp_account.db");
        UnityPlayer.messages.clear();
        return accountLoginScreen();
    }

    /**
     * Asks for a code to MOBILE on the find screen and confirms the reset with it.
     */
    private AGPFindActivity resetByMobile(AGPForgetActivity forget) {
        click(forget, R.id.ib_forget_mobile_cn);
        AGPFindActivity find = open(forget, AGPFindActivity.class);
        type(find, R.id.et_find_account, MOBILE);
        click(find, R.id.asmstv_find_verify);
        // Lets the code request finish so that the outbox holds the code before it is typed.
        idle();
        type(find, R.id.et_find_verify, ShadowNativeManager.outbox.get(MOBILE));
        click(find, R.id.btn_find_confirm);
        idle();
        return find;
    }

    private void submit(AGPAccountLoginActivity screen, String password) {
        type(screen, R.id.et_accountlogin_username, MOBILE);
        type(screen, R.id.et_accountlogin_password, password);
        click(screen, R.id.btn_accountlogin_submit);
        // Lets the login answer arrive so that the toast or Unity message can be checked right
        // after.
        idle();
    }

    /**
     * Presses the welcome banner's switch button once its countdown runs, which opens the saved
     * accounts.
     */
    private AGPLoggedinActivity switchOnBanner(Activity screen) throws InterruptedException {
        // The banner's message is empty until its countdown starts, so the switch button is
        // pressed only after that.
        await("the banner counts down", () -> !text(screen, R.id.tv_banner_message).isEmpty());
        click(screen, R.id.btn_banner_switch);
        return open(screen, AGPLoggedinActivity.class);
    }
}
