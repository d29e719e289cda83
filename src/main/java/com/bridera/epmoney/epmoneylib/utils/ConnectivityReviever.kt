/*
 * Reports connectivity: a missing active network gives null, which is not equal to true, so it
 * counts as disconnected.
 */
package com.bridera.epmoney.epmoneylib.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityReviever {

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
