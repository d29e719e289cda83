/*
 * Both objects are created once with the model and never replaced, so the same request is changed
 * across calls, and values from an earlier call remain unless they are overwritten.
 */
package com.bridera.epmoney.epmoneylib.mvp.model

import android.content.Context

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseViewModel
import com.bridera.epmoney.epmoneylib.mvp.domain.FingerprintScanActivityDomain
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckRequest

/**
 * The presenter fills aepsBalanceCheckRequest for every AEPS call and keeps the answer in
 * fingerprintScanActivityDomain.
 */
class FingerprintScanActivityModel(mContext: Context) : BaseViewModel(mContext) {
    val fingerprintScanActivityDomain = FingerprintScanActivityDomain()
    val aepsBalanceCheckRequest = AepsBalanceCheckRequest()
}
