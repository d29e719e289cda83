/*
 * Declares the contract between a fingerprint-scan screen and its presenter. The presenter side
 * offers a balance inquiry and a withdrawal, each in a plain and a Ybl form. Each takes the
 * entered details, an optional configuration and request, and a fingerprint data string. The
 * nested view interface gets its model through doRetriveModel and reports either a success
 * callback for each operation or an error response.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import com.bridera.epmoney.epmoneylib.baseframework.base.BasePresenter
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseView
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest
import com.bridera.epmoney.epmoneylib.mvp.model.FingerprintScanActivityModel
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneylib.request_model.AepsWithdrawCheckDetailInfo
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse

interface FingerprintActivityPresenter : BasePresenter {

    /**
     * config and apiRequest are nullable, so an implementation has to cope with calls that pass
     * neither; fingerData is a non-null String.
     */
    fun getAepsBalanceInfo(
        aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo,
        config: PaisaNikalConfiguration?,
        apiRequest: PaisaNikalRequest?,
        fingerData: String
    )

    fun getAepsWithdrawal(
        aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo,
        config: PaisaNikalConfiguration?,
        apiRequest: PaisaNikalRequest?,
        fingerData: String
    )

    fun onBackPressed()

    fun openFingerScanner(devicePackageName: String)

    /**
     * Gives a Boolean verdict on a raw data string; the rule it applies is left to the
     * implementing class.
     */
    fun isValidResponse(data: String): Boolean

    /**
     * Takes the same parameters as getAepsBalanceInfo under a separate Ybl name, as
     * getAepsWithdrawalYbl does beside getAepsWithdrawal.
     */
    fun getAepsBalanceInfoYbl(
        aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo,
        config: PaisaNikalConfiguration?,
        apiRequest: PaisaNikalRequest?,
        fingerData: String
    )

    fun getAepsWithdrawalYbl(
            aepsWithdrawCheckDetailInfo: AepsWithdrawCheckDetailInfo,
            config: PaisaNikalConfiguration?,
            apiRequest: PaisaNikalRequest?,
            fingerData: String
        )

    interface FingerprintActivityView : BaseView {
        fun doRetriveModel(): FingerprintScanActivityModel

        fun cashWithdrawalSuccess()
        fun balnceCheckSuccess()
        // A failure arrives as a PaisaNikalApiResponse object rather than a thrown exception, so
        // the view reads error details from it.
        fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse)
    }

}
