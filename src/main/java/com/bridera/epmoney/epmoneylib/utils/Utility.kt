/*
 * Screen helpers shared by the library's activities: one process-wide progress dialog, coloured
 * snackbars, OK and OK/Cancel alerts, rupee and date formatting, package, camera-permission and
 * version queries, and a builder for JSON request bodies. Only the progress dialog holds state, so
 * show and hide calls from any screen act on the same dialog.
 */
package com.bridera.epmoney.epmoneylib.utils

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.View

import androidx.core.content.ContextCompat

import com.bridera.epmoney.epmoneylib.BuildConfig
import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.ui.dialog.DialogAlert
import com.google.android.material.snackbar.Snackbar

import okhttp3.MediaType
import okhttp3.RequestBody

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

object Utility {

    /**
     * Null when no dialog is showing; hideProgressDialogApp resets it, so a second hide does
     * nothing.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * One progress dialog at a time: a new one replaces the one showing.
     */
    fun showProgressDialogApp(activity: Activity, message: String) {
        hideProgressDialogApp()
        // Indeterminate and not cancelable, so the user cannot cancel it with back.
        progressDialog = ProgressDialog.show(activity, "", message, true, false)
    }

    fun hideProgressDialogApp() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * duration is a Snackbar length; an error shows on the error colour.
     */
    fun showSnackBar(view: View, message: String, duration: Int, isError: Boolean, activity: Activity) {
        val snackbar = Snackbar.make(view, message, duration)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(activity, if (isError) R.color.colorError else R.color.colorPrimary))
        snackbar.show()
    }

    fun showAlert(context: Context, message: String) {
        DialogAlert(context).setMessage(message)
            .setPositiveButton(context.getString(R.string.ok), View.OnClickListener { }).show()
    }

    fun showAlert(context: Context, title: String, message: String, onOk: View.OnClickListener) {
        DialogAlert(context).setMessage(title, message)
            .setPositiveButton(context.getString(R.string.ok), onOk).show()
    }

    /**
     * Takes the message before the title, the reverse of the overload above, and adds a Cancel
     * button.
     */
    fun showAlert(context: Context, message: String, title: String, onOk: View.OnClickListener, onCancel: View.OnClickListener) {
        DialogAlert(context).setMessage(title, message)
            .setPositiveButton(context.getString(R.string.ok), onOk)
            .setNegativeButton(context.getString(R.string.cancel), onCancel).show()
    }

    /**
     * Rupees with two decimals and grouping, e.g. "1500" gives "₹ 1,500.00". Text that is not a
     * number, or null, is shown as 0.
     */
    fun formatAmount(amount: String?): String {
        // Traced: null or "12a" give 0.0 and so "₹ 0.00"; " 99.5 " is trimmed, parsed to 99.5 and
        // gives "₹ 99.50".
        return "\u20B9 " + DecimalFormat("#,##0.00").format(amount?.trim()?.toDoubleOrNull() ?: 0.0)
    }

    fun getAppVersion(context: Context): String {
        // Reads the library module's BuildConfig, so it gives this library's version name whatever
        // context is passed.
        return BuildConfig.VERSION_NAME
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a missing package counts as not installed; other exceptions propagate.
            false
        }
    }

    fun hasCameraPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The backend's txnDate, "yyyy-MM-dd HH:mm:ss", as "dd-MMM-yyyy HH:mm:ss" (one space between
     * date and time); "" when it can't be read.
     */
    fun getTransactionDateTime(txnDate: String): String {
        return try {
            // Locale.ENGLISH keeps the month as English text, such as Mar, on any device; text
            // that does not match the pattern throws ParseException, which is caught to give "".
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(txnDate)
            SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(date!!)
        } catch (e: Exception) {
            ""
        }
    }

    fun getRequest(json: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
    }
}
