/*
 * Presents the intermediate screen: it checks the network, sends the agent check through its own
 * RestApiImpl, and routes the outcome to the view. Server refusals arrive separately as sticky
 * APIError events on the shared EventBus while the presenter is registered. A success stores the
 * response in the model's domain and unregisters the presenter before the view hears of it. The
 * presenter also sets the base URL for an environment and partner, and opens the service screen
 * that matches the host's service code.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import android.content.Intent
import android.os.Bundle

import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.apihelper.ApiRepository
import com.bridera.epmoney.epmoneylib.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneylib.baseframework.model.APIError
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse
import com.bridera.epmoney.epmoneylib.ui.activity.AepsTransactionActivity
import com.bridera.epmoney.epmoneylib.ui.activity.MicroTransactionActivity
import com.bridera.epmoney.epmoneylib.utils.ConnectivityReviever

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class IntermidiateActivityPresenterImpl(var view: IntermidiateActivityPresenter.IntermidiateActivityView) : IntermidiateActivityPresenter {
    private val mEventBus: EventBus = PaisaNikalApp.getEventBus()
    private val repository: ApiRepository = RestApiImpl()

    override fun onError(message: String) {
    }

    override fun registerBus() {
        mEventBus.register(this)
    }

    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }

    /**
     * An agent refusal arrives here with the server's code and message.
     */
    @Subscribe(sticky = true)
    fun onApiError(event: APIError) {
        view.hideProgress()
        // The server's numeric code becomes the response's string code, e.g. 401 becomes "401".
        view.onApiErrorOccured(PaisaNikalApiResponse(event.httpErrorCode.toString(), event.message))
        // Removing the sticky event keeps a later registration from receiving the same refusal
        // again.
        mEventBus.removeStickyEvent(event)
    }

    override fun doCheckAgentAvailability() {
        // With no network, nothing is sent and no progress is shown; only
        // noInternetConnectionAvailable is called.
        if (ConnectivityReviever.isNetworkConnected(view.viewActivity)) {
            view.showProgress()
            // The first lambda receives the success response and the second the transport failure.
            repository.apiCheckAgentAvailability(view.doRetriveModel().agentAvailabilityCheckRequest, {
                view.hideProgress()
                view.doRetriveModel().intermediateActivityDomain.checkAgentAvailabilityResponse = it
                // The agent check is this screen's only request: the errors of the screens it
                // opens belong to those screens.
                unRegisterBus()
                view.agentCheckSuccess()
            }, {
                view.hideProgress()
                // Transport failures get the code "555" with the throwable's message appended, or
                // the text "null" when it has none.
                view.onApiErrorOccured(PaisaNikalApiResponse("555", "Something wants wrong. " + it.message))
            })
        } else {
            view.noInternetConnectionAvailable()
        }
    }

    override fun doResetRestApi() {
        repository.updateRepo()
    }

    override fun doChangeBaseUrl(environment: String, partnerCode: String) {
        PaisaNikalApp.resetBaseUrlRestApi(environment)
        // The partner path is built from getApiBaseUrl as it stands after the environment reset;
        // partner code P1 appends "P1/".
        PaisaNikalApp.changeBaseUrl(PaisaNikalApp.getApiBaseUrl() + partnerCode + "/")
    }

    override fun openServiceTransactionScreenFromType(serviceCode: Int, bundle: Bundle) {
        // A code outside 10, 11 and 1 to 4, such as 5, starts no activity.
        when (serviceCode) {
            10, 11 -> {
                val intent = Intent(view.viewActivity, AepsTransactionActivity::class.java)
                intent.putExtras(bundle)
                view.viewActivity.startActivityForResult(intent, 105)
            }
            1, 2, 3, 4 -> {
                val intent = Intent(view.viewActivity, MicroTransactionActivity::class.java)
                intent.putExtras(bundle)
                view.viewActivity.startActivityForResult(intent, 106)
            }
        }
    }

    override fun cancelAllRequest() {
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }
}
