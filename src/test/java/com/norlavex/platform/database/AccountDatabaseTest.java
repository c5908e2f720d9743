/*
 * Works on AccountDatabase in the Robolectric application, saving players through PlayerInfo and
 * reading columns back through cursors. The tests check that accounts come back newest first, that
 * values containing quotes are stored and matched as plain values, and that a delete removes only
 * the named account until deleteAll clears the rest. The database is closed after each test.
 */
package com.norlavex.platform.database;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.platform.banner.PlayerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest {

    private final AccountDatabase db = new AccountDatabase(RuntimeEnvironment.getApplication());

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * Every saved row gets account type "1" and uses the given string as both the user account and
     * the egls account.
     */
    private void save(String account, String uid) {
        PlayerInfo player = new PlayerInfo();
        player.setAccountType("1");
        player.setUserAccount(account, false);
        player.setEglsAccount(account, false);
        player.setEglsUid(uid);
        db.insertAccount(player);
    }

    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        // A fresh cursor sits before its first row, so moveToNext visits every row; the cursor is
        // closed once it has been read.
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(name)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void accountsComeNewestFirstAndQuotedValuesStayValues() {
        save("first", "o'neil");
        save("sec\"ond", "x' OR '1'='1");
        // The second save comes first, and the quoted uid comes back unchanged.
        assertEquals(asList("x' OR '1'='1", "o'neil"), column(db.queryAccount(), "egls_uid"));
        // Matching by the quoted uid finds exactly the first account.
        assertEquals(asList("first"), column(db.query("egls_uid", "o'neil"), "user_account"));
        ContentValues values = new ContentValues();
        values.put("channel_uid", "it's");
        db.update(values, "egls_uid", new String[]{"x' OR '1'='1"});
        // Only the row whose uid matched gets channel_uid; the other row stays null.
        assertEquals(asList("it's", null), column(db.queryAccount(), "channel_uid"));
        db.updateAccount("channel_token", "t'ok");
        // updateAccount writes the column on every row.
        assertEquals(asList("t'ok", "t'ok"), column(db.queryAccount(), "channel_token"));
    }

    @Test
    public void deletingRemovesOnlyTheNamedAccountThenAll() {
        assertFalse(db.hasAccount());
        save("keep", "1");
        save("o'x", "2");
        // Deleting by the user account "o'x" removes only that row, leaving uid "1".
        db.deleteAccount("o'x");
        assertEquals(asList("1"), column(db.queryAccount(), "egls_uid"));
        assertTrue(db.hasAccount());
        db.deleteAll();
        assertFalse(db.hasAccount());
    }
}
