package com.norlavex.support.components;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's wait dialog: a ProgressDialog that shows a spinner unless a progress bar is asked for.
 */
public class EglsProgress extends ProgressDialog {

    public EglsProgress(Context context) {
        super(context);
    }

    /**
     * Shows a horizontal progress bar (true) or only a spinner (false). Takes effect when called
     * before the first show().
     */
    public void setVisibleProgress(boolean visible) {
        setProgressStyle(visible ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Closes the dialog; does nothing when it is not showing.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
