package com.norlavex.platform.account;

import static org.junit.Assert.assertTrue;

import com.norlavex.agp.R;
import com.sdk.common.GameHarness;
import com.sdk.common.SDKManager;

import org.junit.Test;

public class GuestLoginTest extends GameHarness {

    @Test
    public void guestLoginReachesUnity() throws Exception {
        SDKManager.getInstance().Login("");
        AGPIndexActivity index = open(game, AGPIndexActivity.class);
        index.findViewById(R.id.ib_index_guest_login).performClick();
        String message = awaitUnity("OnLoginSuccess");
        assertTrue(message, message.contains("\"userId\""));
    }
}
