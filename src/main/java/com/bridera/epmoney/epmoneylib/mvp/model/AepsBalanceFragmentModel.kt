/*
 * Holds the state of the balance-check screen: construction creates a new
 * AepsBalanceCheckDetailInfo, which the balance presenter reads through its view's
 * doRetriveModel() to validate the entered details and fill in a device id.
 */
package com.bridera.epmoney.epmoneylib.mvp.model

import android.content.Context

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseViewModel
import com.bridera.epmoney.epmoneylib.mvp.domain.AepsBalanceFragmentDomain
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckDetailInfo

class AepsBalanceFragmentModel(mContext: Context) : BaseViewModel(mContext) {
    private var domain: AepsBalanceFragmentDomain
    val aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo

    init {
        domain = AepsBalanceFragmentDomain()
        aepsBalanceCheckDetailInfo = AepsBalanceCheckDetailInfo()
    }
}
