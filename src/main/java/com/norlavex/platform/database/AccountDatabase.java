package com.norlavex.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlavex.platform.banner.PlayerInfo;

/**
 * The accounts saved on this device, one row each, newest first. Values are kept in the form the
 * PlayerInfo holds them (account, egls account, password and bound addresses enCoded). Each method
 * opens the database itself; close() (inherited) closes it.
 */
public class AccountDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "account";

    private static final String NEWEST_FIRST = "id DESC";

    public AccountDatabase(Context context) {
        super(context, "egls_agp_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, login_type TEXT,"
                + " user_account TEXT, egls_account TEXT, user_password TEXT, egls_uid TEXT, channel_uid TEXT,"
                + " egls_token TEXT, channel_token TEXT, extra_1 TEXT, extra_2 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        getWritableDatabase();
    }

    public boolean hasAccount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE) > 0;
    }

    /**
     * Every saved account, newest first.
     */
    public Cursor queryAccount() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, NEWEST_FIRST);
    }

    /**
     * The saved accounts whose column holds value, newest first.
     */
    public Cursor query(String column, String value) {
        return getReadableDatabase().query(TABLE, null, column + " = ?", new String[]{value}, null, null, NEWEST_FIRST);
    }

    /**
     * Saves the player as the newest row.
     */
    public void insertAccount(PlayerInfo player) {
        ContentValues values = new ContentValues();
        values.put("account_type", player.getAccountType());
        values.put("login_type", player.getLoginType());
        values.put("user_account", player.getUserAccount());
        values.put("egls_account", player.getEglsAccount());
        values.put("user_password", player.getUserPassword());
        values.put("egls_uid", player.getEglsUid());
        values.put("channel_uid", player.getChannelUid());
        values.put("egls_token", player.getEglsToken());
        values.put("channel_token", player.getChannelToken());
        values.put("extra_1", player.getBindMobile());
        values.put("extra_2", player.getBindEmail());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Deletes the rows whose egls_account or user_account is account.
     */
    public void deleteAccount(String account) {
        getWritableDatabase().delete(TABLE, "egls_account = ? OR user_account = ?", new String[]{account, account});
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Sets column to value on every row.
     */
    public void updateAccount(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(TABLE, values, null, null);
    }

    /**
     * Writes values into the rows whose column equals args[0].
     */
    public void update(ContentValues values, String column, String[] args) {
        getWritableDatabase().update(TABLE, values, column + " = ?", args);
    }
}
