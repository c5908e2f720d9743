package com.norlavex.support.interfaces;

/**
 * Tells the game about an action finished on an SDK screen.
 */
public interface OnActionCallback {

    /**
     * @param action the ordinal of a Constants.SDKAction
     */
    void onAction(int action);
}
