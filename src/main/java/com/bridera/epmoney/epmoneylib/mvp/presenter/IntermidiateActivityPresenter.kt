/*
 * Contract between the intermediate screen, which checks the agent before any service screen
 * opens, and its presenter. The screen fills its model's agent check request, and the presenter
 * sends it and answers through one of the view's three outcome callbacks. Because the REST client
 * is rebuilt from the current base URL, doChangeBaseUrl runs before doResetRestApi for the new URL
 * to take effect.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import android.os.Bundle
import com.bridera.epmoney.epmoneylib.baseframework.base.BasePresenter
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseView
import com.bridera.epmoney.epmoneylib.mvp.model.IntermidiateActivityModel
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse

interface IntermidiateActivityPresenter : BasePresenter {

    /**
     * Sends the model's agent check request. Success reaches agentCheckSuccess, a refusal or a
     * transport error onApiErrorOccured, and no network noInternetConnectionAvailable.
     */
    fun doCheckAgentAvailability()

    /**
     * Rebuilds the REST client from the current base URL.
     */
    fun doResetRestApi()

    /**
     * Points the base URL at the partner's path under the environment's URL.
     */
    fun doChangeBaseUrl(environment: String, partnerCode: String)

    /**
     * Opens the screen for the service code: 10 and 11 the AEPS screen (request 105), 1 to 4 the
     * micro transaction screen (request 106).
     */
    fun openServiceTransactionScreenFromType(serviceCode: Int, bundle: Bundle)

    interface IntermidiateActivityView : BaseView {
        fun doRetriveModel(): IntermidiateActivityModel

        fun agentCheckSuccess()

        fun noInternetConnectionAvailable()

        fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse)
    }
}
