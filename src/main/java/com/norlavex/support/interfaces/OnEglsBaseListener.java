package com.norlavex.support.interfaces;

/**
 * Called by EglsBase.init once the base settings are read.
 */
public interface OnEglsBaseListener {

    void onInitOK();
}
