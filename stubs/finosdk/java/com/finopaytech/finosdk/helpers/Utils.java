/*
 * Stand-in for the Fino SDK (com.finopaytech.finosdk), which is not available here: its helpers.
 * The micro-ATM pairing that DeviceSettingActivity makes is kept in the SDK's preferences.
 */
package com.finopaytech.finosdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class Utils {
    static final String PREFS = "fino_sdk";
    static final String MICRO_ATM_PAIRED = "micro_atm_paired";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isMicroATMDevicePaired(Context context) {
        return preferences(context).getBoolean(MICRO_ATM_PAIRED, false);
    }

    public static void setMicroATMDevicePaired(Context context) {
        preferences(context).edit().putBoolean(MICRO_ATM_PAIRED, true).apply();
    }

    public static String replaceNewLine(String text) {
        return text.replace("\r", "").replace("\n", "");
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An information dialog with one OK button; with finishOnOk the activity closes on OK.
     */
    public static void showOneBtnDialog(final Activity activity, String title, String message, final boolean finishOnOk) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (finishOnOk) {
                        activity.finish();
                    }
                })
                .show();
    }
}
