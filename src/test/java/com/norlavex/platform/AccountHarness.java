package com.norlavex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPAccountLoginActivity;
import com.norlavex.platform.account.AGPIndexActivity;
import com.norlavex.platform.account.AGPNewAccountActivity;
import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.natives.ShadowNativeManager;
import com.norlavex.platform.payment.AGPCardPayActivity;
import com.norlavex.platform.payment.AGPChannelPayActivity;
import com.sdk.common.GameHarness;
import com.sdk.common.SDKManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The player's steps that several jobs start from: a guest login, a mobile registration with the
 * code from the outbox, a card pay.
 */
public abstract class AccountHarness extends GameHarness {

    protected static final String MOBILE = "13812345678";
    protected static final String PASSWORD = "secret1";

    /**
     * The passport library when its server can't be reached: a password reset, a mail bind and a
     * card pay end in the failed request state 2; everything else is answered as usual.
     */
    @Implements(className = "com.norlavex.platform.natives.NativeManager")
    public static class UnreachablePassport extends ShadowNativeManager {
        @Implementation
        protected static void requestEglsPasswordReset(String address, String code) { NativeManager.onHttpState(2); }

        @Implementation
        protected static void requestEglsMailBind(String mail, String password, String captha, String ticket) { NativeManager.onHttpState(2); }

        @Implementation
        protected static void cardPay(String productId, String amount, String cpOrderInfo, String cardType, String cardNumber, String cardPassword) { NativeManager.onHttpState(2); }
    }

    protected AGPIndexActivity indexScreen() {
        SDKManager.getInstance().Login("");
        return open(game, AGPIndexActivity.class);
    }

    protected AGPAccountLoginActivity accountLoginScreen() {
        AGPIndexActivity index = indexScreen();
        click(index, R.id.ib_index_channel_egls);
        return open(index, AGPAccountLoginActivity.class);
    }

    protected AGPNewAccountActivity registerScreen() {
        AGPAccountLoginActivity login = accountLoginScreen();
        click(login, R.id.btn_accountlogin_register);
        return open(login, AGPNewAccountActivity.class);
    }

    /**
     * Logs in with a button of the index screen; returns what Unity received.
     */
    protected String login(int button) throws Exception {
        AGPIndexActivity index = indexScreen();
        click(index, button);
        String message = awaitUnity("OnLoginSuccess");
        awaitClosed(index);
        return message;
    }

    protected void guestLogin() throws Exception {
        login(R.id.ib_index_guest_login);
    }

    /**
     * The game opens the user center, which is the given screen for this account.
     */
    protected <T extends Activity> T openUserCenter(Class<T> expected) {
        AGPManager.openUserCenter();
        T screen = open(game, expected);
        idle();
        return screen;
    }

    /**
     * Registers MOBILE from the account login screen; registration logs the new account in.
     */
    protected void register() throws Exception {
        AGPNewAccountActivity form = registerScreen();
        submitNewAccount(form, MOBILE);
        awaitClosed(form);
    }

    /**
     * Fills the new account form with the address, the code sent to it and PASSWORD, and confirms.
     */
    protected static void submitNewAccount(AGPNewAccountActivity form, String address) {
        type(form, R.id.et_newaccount_input_first, address);
        click(form, R.id.asmstv_newaccount_get_verifycode);
        type(form, R.id.et_newaccount_input_second, ShadowNativeManager.outbox.get(address));
        type(form, R.id.et_newaccount_input_third, PASSWORD);
        click(form, R.id.btn_newaccount_confirm);
    }

    /**
     * The game's pay call: 6 yuan for 60 gems.
     */
    protected static void pay() {
        SDKManager.getInstance().Pay(600, 1, 1, "Gems", "gems_60", 1, "order-1", "");
    }

    /**
     * The game pays; the player picks China Mobile, submits a card and closes the answer dialog.
     * Returns the closed card screen.
     */
    protected AGPCardPayActivity payByCard() {
        pay();
        AGPChannelPayActivity channel = open(game, AGPChannelPayActivity.class);
        AGPCardPayActivity card = submitCard(channel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        deliverResult(channel, card);
        return card;
    }

    /**
     * The player picks China Mobile on the channel screen and submits a card.
     */
    protected AGPCardPayActivity submitCard(AGPChannelPayActivity channel) {
        click(channel, R.id.btn_channelpay_mobile);
        AGPCardPayActivity card = open(channel, AGPCardPayActivity.class);
        type(card, R.id.et_cardpay_number, "1234567890");
        type(card, R.id.et_cardpay_password, "0000");
        click(card, R.id.btn_cardpay_submit);
        return card;
    }

    /**
     * After a request that failed to arrive: the screen stays, its progress closed, and says so.
     */
    protected static void assertRequestFailed(Activity screen) {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.egls_agp_sys_tip_5), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * The one saved account row.
     */
    protected ContentValues savedRow() {
        AccountDatabase database = new AccountDatabase(game);
        Cursor cursor = database.queryAccount();
        assertEquals("saved rows", 1, cursor.getCount());
        cursor.moveToFirst();
        ContentValues row = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, row);
        cursor.close();
        database.close();
        return row;
    }
}
