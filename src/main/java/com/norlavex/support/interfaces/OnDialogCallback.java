package com.norlavex.support.interfaces;

import android.content.DialogInterface;

/**
 * Called when a button of a DialogUtil dialog is clicked.
 */
public interface OnDialogCallback {

    /**
     * @param dialog the dialog whose button was clicked
     * @param which  the button, as DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE
     */
    void dialogCallBack(DialogInterface dialog, int which);
}
