/*
 * Stand-in for the socialization library's share callback (outside share services cannot be had
 * here).
 */
package com.norlavex.socialization.interfaces;

public interface OnAGSShareCallback {

    /**
     * @param resultCode 0 when the share succeeded
     */
    void onShare(int requestCode, int resultCode, String message);
}
