/*
 * A guest login from the index screen must send Unity a message carrying a userId field; the
 * message itself is shown when the check fails.
 */
package com.norlavex.platform.account;

import static org.junit.Assert.assertTrue;

import com.norlavex.agp.R;
import com.norlavex.platform.AccountHarness;

import org.junit.Test;

public class GuestLoginTest extends AccountHarness {

    @Test
    public void guestLoginReachesUnity() throws Exception {
        String message = login(R.id.ib_index_guest_login);
        assertTrue(message, message.contains("\"userId\""));
    }
}
