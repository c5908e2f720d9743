/*
 * Runs the same login test once for each row of channels(): each row gives the account type
 * expected in the saved row, the publishment area whose index screen shows the channel's button,
 * and that button's id. The test sets the area, logs in through the harness with that button, then
 * reads the first saved account row and compares its account_type column with the type's ordinal
 * written as text.
 */
package com.norlavex.platform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.norlavex.agp.R;
import com.norlavex.platform.AccountHarness;
import com.norlavex.platform.components.LoginConstants.AccountType;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.support.components.EglsBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.List;

/**
 * Each channel button of the region's index screen logs in and is saved as that channel.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ChannelLoginTest extends AccountHarness {

    @Parameters(name = "{0}")
    public static List<Object[]> channels() {
        // The WeChat and QQ buttons belong to the CN index screen, the Google and Facebook buttons
        // to the US one.
        return Arrays.asList(new Object[][]{
                {AccountType.WeChat, "CN", R.id.ib_index_channel_wechat},
                {AccountType.QQ, "CN", R.id.ib_index_channel_qq},
                {AccountType.GooglePlus, "US", R.id.ib_index_channel_google},
                {AccountType.Facebook, "US", R.id.ib_index_channel_facebook}});
    }

    private final AccountType channel;
    private final String area;
    private final int button;

    public ChannelLoginTest(AccountType channel, String area, int button) {
        this.channel = channel;
        this.area = area;
        this.button = button;
    }

    @Test
    public void channelLoginReachesUnity() throws Exception {
        // The area is a static field, so it is set before login to make the index screen show this
        // row's button.
        EglsBase.eglsPublishmentArea = area;
        login(button);
        try (AccountDatabase db = new AccountDatabase(game); Cursor row = db.queryAccount()) {
            assertTrue(row.moveToFirst());
            // If the type's ordinal were 3, the column would have to read "3".
            assertEquals(channel.ordinal() + "", row.getString(row.getColumnIndex("account_type")));
        }
    }
}
