/*
 * Stand-in for the socialization library's answer callback of a request to an outside service
 * (Facebook friends and game invitations, which cannot be had here).
 */
package com.norlavex.socialization.interfaces;

public interface OnAGSResponseCallback {

    /**
     * @param resultCode 0 when the request succeeded
     * @param data       the result as JSON, "[]" when empty
     */
    void onResponse(int resultCode, String message, String data);
}
