package com.norlavex.platform.interfaces;

/**
 * Result of AGPManager.initSDK: code 0 is success, 2 a failed policy request with its message.
 */
public interface AGPInitProcessListener {
    void onInitSDK(int code, String msg);
}
