/*
 * Callbacks for how a client payment ends: finished with a message, error, or cancel.
 */
package com.norlavex.platform.interfaces;

/**
 * Result of AGPManager.eglsPay.
 */
public interface AGPClientPayProcessListener {
    void onClientPayFinish(String message);

    void onClientPayError();

    void onClientPayCancel();
}
