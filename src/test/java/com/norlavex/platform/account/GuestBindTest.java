/*
 * After a guest login the user center opens the guest bind screen, and binding changes the single
 * saved account row to the new account type. The mail bind goes through the new account form in
 * its mail mode and checks that the row stores the address, PASSWORD and extra_2 encoded with
 * AppUtil.enCode; the WeChat bind finishes the bind screen with one click. Each test ends by
 * opening the user center again, which now has to be the regular user center rather than the bind
 * screen.
 */
package com.norlavex.platform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.norlavex.agp.R;
import com.norlavex.platform.AccountHarness;
import com.norlavex.platform.components.LoginConstants.AccountType;
import com.norlavex.platform.usercenter.AGPUserCenterActivity;
import com.norlavex.support.utils.AppUtil;

import org.junit.Test;

public class GuestBindTest extends AccountHarness {

    @Test
    public void guestBindsMailAccount() throws Exception {
        guestLogin();
        AGPGuestBindActivity bind = openUserCenter(AGPGuestBindActivity.class);
        click(bind, R.id.ib_guestbind_egls);
        AGPNewAccountActivity form = open(bind, AGPNewAccountActivity.class);
        click(form, R.id.btn_newaccount_otherway);
        submitNewAccount(form, "player@example.com");
        assertTrue(form.isFinishing());
        // savedRow requires exactly one row, so the bind must replace the guest row instead of
        // adding a second one.
        ContentValues row = savedRow();
        assertEquals("" + AccountType.EGLS.ordinal(), row.getAsString("account_type"));
        assertEquals(AppUtil.enCode("player@example.com"), row.getAsString("user_account"));
        assertEquals(AppUtil.enCode(PASSWORD), row.getAsString("user_password"));
        assertEquals(AppUtil.enCode("player@example.com"), row.getAsString("extra_2"));
        openUserCenter(AGPUserCenterActivity.class);
    }

    @Test
    public void guestBindsWeChat() throws Exception {
        guestLogin();
        AGPGuestBindActivity bind = openUserCenter(AGPGuestBindActivity.class);
        click(bind, R.id.ib_guestbind_wechat);
        assertTrue(bind.isFinishing());
        assertEquals("" + AccountType.WeChat.ordinal(), savedRow().getAsString("account_type"));
        openUserCenter(AGPUserCenterActivity.class);
    }
}
