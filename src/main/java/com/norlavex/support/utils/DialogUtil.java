package com.norlavex.support.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norlavex.support.interfaces.OnDialogCallback;

/**
 * Alert dialogs whose buttons report to an OnDialogCallback. The dialogs cannot be cancelled with
 * the back key, so one of the buttons always decides.
 */
public class DialogUtil {

    /**
     * Shows a dialog with one button.
     */
    public static void showDialog(Context context, String title, String message, String positiveButtonText, OnDialogCallback callback) {
        showDialog(context, title, message, positiveButtonText, callback, null, null);
    }

    /**
     * Shows a dialog with two buttons. A null negativeButtonText leaves the second button out.
     */
    public static void showDialog(Context context, String title, String message, String positiveButtonText, OnDialogCallback posCallback, String negativeButtonText, OnDialogCallback negCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText, toListener(posCallback));
        if (null != negativeButtonText) {
            builder.setNegativeButton(negativeButtonText, toListener(negCallback));
        }
        builder.show();
    }

    private static DialogInterface.OnClickListener toListener(final OnDialogCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != callback) {
                    callback.dialogCallBack(dialog, which);
                }
            }
        };
    }
}
