/*
 * Drives the user center screens end to end on top of the inherited harness helpers. Each test
 * registers or logs in, clicks through the SDK's screens with click, type and open, and then
 * checks what a screen shows, the latest toast, the messages Unity received or the saved account
 * row. Codes that the in-memory passport "sends" are read back from ShadowNativeManager.outbox,
 * keyed by the mail or mobile. A step that asks for a code must therefore run before the step that
 * types it. One test swaps in the UnreachablePassport shadow through @Config.
 */
package com.norlavex.platform.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.AccountHarness;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.natives.ShadowNativeManager;
import com.norlavex.support.base.Constants.SDKAction;
import com.norlavex.support.utils.AppUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends AccountHarness {

    /**
     * From the user center's bind button: proves the bound MOBILE with the captcha sent to it,
     * then binds the address with the code sent there, and returns to the user center.
     */
    private AGPUserCenterActivity bind(int button, String address) {
        AGPUserCenterActivity center = openUserCenter(AGPUserCenterActivity.class);
        // The bind screen's result code and intent are handed to the user center as Android would
        // on close, and the idle inside deliverResult runs what follows; the callers read the
        // center's labels only after this.
        deliverResult(center, submitBind(center, button, address));
        return center;
    }

    private AGPInfoBindActivity submitBind(AGPUserCenterActivity center, int button, String address) {
        click(center, button);
        AGPInfoBindActivity bind = open(center, AGPInfoBindActivity.class);
        // This first verify-code click sends a captcha to the account's bound MOBILE; the outbox
        // lookup on the next line finds a code only because this click ran first.
        click(bind, R.id.asmstv_infobind_get_verifycode);
        type(bind, R.id.et_infobind_input_second, ShadowNativeManager.outbox.get(MOBILE));
        click(bind, R.id.btn_infobind_submit);
        // Second stage: the same two fields now take the new address and the code sent to it,
        // which the outbox keys by that address.
        type(bind, R.id.et_infobind_input_first, address);
        click(bind, R.id.asmstv_infobind_get_verifycode);
        type(bind, R.id.et_infobind_input_second, ShadowNativeManager.outbox.get(address));
        // The bind screen is returned without being closed by the test, so a caller can either
        // deliver its result or inspect how the request failed.
        click(bind, R.id.btn_infobind_submit);
        return bind;
    }

    @Test
    public void rechargeRecordsListTheUnpaidOrder() throws Exception {
        register();
        // ShadowNativeManager records a card payment as unpaid unless its static paid flag is set,
        // so the single row of the list must contain "unpaid".
        payByCard();
        AGPUserCenterActivity center = openUserCenter(AGPUserCenterActivity.class);
        click(center, R.id.asmstv_usercenter_rechargerecord);
        ListView records = center.findViewById(R.id.lv_rechargerecord_list);
        // await polls for up to ten seconds, running the main looper, until the list has an
        // adapter; reading it straight after the click could find none.
        await("records arrive", () -> null != records.getAdapter());
        assertEquals(1, records.getAdapter().getCount());
        View row = records.getAdapter().getView(0, null, records);
        String status = ((TextView) row.findViewById(R.id.egls_agp_item_record_status)).getText().toString();
        assertTrue(status, status.contains("unpaid"));
    }

    @Test
    public void boundMailShowsInUserCenter() throws Exception {
        register();
        AGPUserCenterActivity center = bind(R.id.ib_security_infobind_mail, "player@example.com");
        assertEquals("pla***@example.com", text(center, R.id.asmstv_security_infobind_mail_content));
    }

    @Test
    public void reboundMobileShowsInUserCenterAndBecomesTheAccount() throws Exception {
        register();
        AGPUserCenterActivity center = bind(R.id.ib_security_infobind_mobile, "13900001111");
        // Of the eleven digits, the first three and the last four stay: 13900001111 gives
        // 139****1111.
        assertEquals("139****1111", text(center, R.id.asmstv_security_infobind_mobile_content));
        // The saved row holds the account name encoded with AppUtil.enCode, so the encoded new
        // mobile is what it must now equal.
        assertEquals(AppUtil.enCode("13900001111"), savedRow().getAsString("user_account"));
    }

    @Test
    @Config(shadows = UnreachablePassport.class)
    public void unreachablePassportEndsTheBindProgress() throws Exception {
        register();
        AGPInfoBindActivity bind = submitBind(openUserCenter(AGPUserCenterActivity.class), R.id.ib_security_infobind_mail, "player@example.com");
        assertRequestFailed(bind);
    }

    @Test
    public void refusedAccountQueryInUserCenterLogsOut() throws Exception {
        register();
        // The passport no longer knows the token that the user center asks with.
        AGPHelper.getInstance().getAccountInfo().setEglsAccount("expired", false);
        // ShadowNativeManager answers LOGIN_FAIL to an account query unless the name is the
        // session token or the session's name, plain or encoded. The test then waits for Unity's
        // OnLogout and checks the toast built from the three strings.
        AGPUserCenterActivity center = openUserCenter(AGPUserCenterActivity.class);
        awaitUnity("OnLogout");
        assertEquals(center.getString(R.string.egls_agp_sys_tip_3) + center.getString(R.string.egls_agp_text_egls)
                + center.getString(R.string.egls_agp_sys_tip_4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeRefusesWrongOldPasswordThenLogsOut() throws Exception {
        register();
        AGPUserCenterActivity center = openUserCenter(AGPUserCenterActivity.class);
        click(center, R.id.ib_usercenter_bottommodify);
        AGPModifyActivity modify = open(center, AGPModifyActivity.class);
        type(modify, R.id.et_modify_new_password, "secret2");
        type(modify, R.id.et_modify_confirm_password, "secret2");
        type(modify, R.id.et_modify_old_password, "wrong");
        // The shadow refuses a wrong old password with AUTHENTICATION_FAIL and keeps the session,
        // so the same screen can be retyped and submitted again below.
        click(modify, R.id.btn_modify_submit);
        assertEquals(game.getString(R.string.egls_agp_sys_tip_55), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_modify_old_password, PASSWORD);
        click(modify, R.id.btn_modify_submit);
        // A successful change ends the shadow's session. Once the result reaches the center, the
        // SDK must log out and keep the encoded account in the saved row with an empty password.
        deliverResult(center, modify);
        awaitUnity("OnLogout");
        ContentValues row = savedRow();
        assertEquals(AppUtil.enCode(MOBILE), row.getAsString("user_account"));
        assertEquals("", row.getAsString("user_password"));
    }

    private AGPAuthenticationActivity submitRealName(String number) throws Exception {
        guestLogin();
        // The screen is started for a result from the game after a guest login, because the
        // success test reads the result code the screen sets.
        game.startActivityForResult(new Intent(game, AGPAuthenticationActivity.class), 1);
        AGPAuthenticationActivity screen = open(game, AGPAuthenticationActivity.class);
        type(screen, R.id.et_authentication_realname, "张三");
        type(screen, R.id.et_authentication_number, number);
        click(screen, R.id.btn_authentication_submit);
        return screen;
    }

    @Test
    public void realNameAuthenticationRefusesMalformedNumber() throws Exception {
        // The toast text is the message ShadowNativeManager gives when
        // FormatUtil.isValidIDCardNumber rejects the number, and the screen must stay open for
        // another try.
        AGPAuthenticationActivity screen = submitRealName("12345");
        assertEquals("This identity number is not valid", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void realNameAuthenticationSucceeds() throws Exception {
        // 11010519491231002X, which FormatUtilTest also accepts, passes the check. The screen must
        // finish with realNameAuthenticationSuccess's ordinal as its result code.
        AGPAuthenticationActivity screen = submitRealName("11010519491231002X");
        assertTrue(screen.isFinishing());
        assertEquals(SDKAction.realNameAuthenticationSuccess.ordinal(), shadowOf(screen).getResultCode());
    }
}
