package com.norlavex.platform.interfaces;

/**
 * Result of a registration: the passport's result code (0 is success) and message.
 */
public interface AGPRegisterProcessListenter {
    void onRegisterProcess(int code, String msg);
}
