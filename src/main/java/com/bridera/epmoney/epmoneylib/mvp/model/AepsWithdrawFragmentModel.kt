/*
 * Holds the state of the withdrawal screen: construction creates a new
 * AepsWithdrawCheckDetailInfo, which the withdraw presenter reads through its view's
 * doRetriveModel() to validate the entered details and fill in a device id.
 */
package com.bridera.epmoney.epmoneylib.mvp.model

import android.content.Context

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseViewModel
import com.bridera.epmoney.epmoneylib.mvp.domain.AepsWithdrawFragmentDomain
import com.bridera.epmoney.epmoneylib.request_model.AepsWithdrawCheckDetailInfo

class AepsWithdrawFragmentModel(mContext: Context) : BaseViewModel(mContext) {
    private var domain: AepsWithdrawFragmentDomain
    val aepsWithdrawDetailInfo: AepsWithdrawCheckDetailInfo

    init {
        domain = AepsWithdrawFragmentDomain()
        aepsWithdrawDetailInfo = AepsWithdrawCheckDetailInfo()
    }
}
