package com.norlavex.platform.components;

import static org.junit.Assert.assertEquals;

import com.norlavex.platform.AccountHarness;
import com.norlavex.platform.account.AGPLoggedinActivity;
import com.norlavex.support.utils.AppUtil;
import com.sdk.common.SDKManager;

import org.junit.Test;

public class LoginRowTest extends AccountHarness {

    @Test
    public void secondLoginOfTheSameAccountKeepsOneRow() throws Exception {
        register();
        SDKManager.getInstance().Login("");
        awaitClosed(open(game, AGPLoggedinActivity.class));
        assertEquals(AppUtil.enCode(MOBILE), savedRow().getAsString("user_account"));
    }
}
