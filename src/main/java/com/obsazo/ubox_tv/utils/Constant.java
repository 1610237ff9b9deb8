package com.obsazo.ubox_tv.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class Constant {

    /**
     * Shows the message in a dialog that the user closes with OK.
     */
    public static void showDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
