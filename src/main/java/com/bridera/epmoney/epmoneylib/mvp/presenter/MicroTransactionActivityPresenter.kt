/*
 * Contract between the micro transaction screen and its presenter for micro-ATM and Fino balance
 * checks and withdrawals. Each call gets the host's configuration and request, success is reported
 * through transactionSuccess, and the reply is read from the model's domain.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import com.bridera.epmoney.epmoneylib.baseframework.base.BasePresenter
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseView
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.MicroTransactionActivityModel

interface MicroTransactionActivityPresenter : BasePresenter {

    /**
     * Only this call accepts a null configuration; the other three require one.
     */
    fun doAtmBalanceCheck(config: PaisaNikalConfiguration?, apiRequest: PaisaNikalRequest)

    fun doAtmWithdrawal(config: PaisaNikalConfiguration, apiRequest: PaisaNikalRequest)

    fun doFinoAepsBalanceCheck(config: PaisaNikalConfiguration, apiRequest: PaisaNikalRequest)

    fun doFinoAepsWithdrawal(config: PaisaNikalConfiguration, apiRequest: PaisaNikalRequest)

    fun onBackPressed()

    interface MicroTransactionActivityView : BaseView {
        fun doRetriveModel(): MicroTransactionActivityModel

        /**
         * The backend accepted the request; its answer is in the model's domain.
         */
        fun transactionSuccess()
    }
}
