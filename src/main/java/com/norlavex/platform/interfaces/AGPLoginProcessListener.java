package com.norlavex.platform.interfaces;

/**
 * Result of AGPManager.eglsLogin.
 */
public interface AGPLoginProcessListener {
    /**
     * @param code  0 on success, else the passport's result code
     * @param token the login token on success, else null
     * @param uid   the account id on success, else null
     * @param msg   the account type on success, else the passport's message
     */
    void onLoginProcess(int code, String token, String uid, String msg);

    /**
     * The login has expired or was dropped (e.g. after a password change): log in again.
     */
    void onTokenFailure();

    void onLoginCancel();
}
