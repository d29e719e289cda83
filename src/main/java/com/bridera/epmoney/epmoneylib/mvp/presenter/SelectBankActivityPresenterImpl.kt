/*
 * Presenter for a bank-selection screen that fetches the bank list through the repository and
 * hands the result to the view. The view supplies both the request object and the domain model; on
 * success the presenter stores the response in that model and asks the view to render it. API
 * errors also arrive as sticky APIError events on the shared event bus, which reach this presenter
 * only while registerBus is in effect.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.apihelper.ApiRepository
import com.bridera.epmoney.epmoneylib.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.model.APIError
import com.bridera.epmoney.epmoneylib.utils.ConnectivityReviever
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SelectBankActivityPresenterImpl(var view: SelectBankActivityPresenter.SelectBankActivityView) :
    SelectBankActivityPresenter {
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
     * Because the subscription is sticky, an APIError posted before registration is still
     * delivered on register. Removing it afterward stops the same error being redelivered at the
     * next registration.
     */
    @Subscribe(sticky = true)
    fun onApiError(event: APIError) {
        view.showError(event.message)
        view.hideProgress()
        mEventBus.removeStickyEvent(event)
    }

    override fun doGetBank() {
        // Without connectivity, no request is built and only the no-internet message is shown.
        if (ConnectivityReviever.isNetworkConnected(view.getViewActivity())) {
            // The request object comes from the view's model and is filled in place before
            // sending.
            var request = view.doRetriveModel().getBankListRequest()
            request.dATA.screenName = "demouser0001"
            request.dATA.userId = "00000"
            request.hEADER.aID = "DEMOUSER0001"
            request.hEADER.cUSTOMERCHARGE = 0.0
            request.hEADER.oP = "AEPS"
            request.hEADER.sT = "AEPS"
            request.hEADER.rEQUESTID = 1568786788698L
            request.hEADER.pAYABLEAMOUNT = 0.0
            request.hEADER.tXNAMOUNT = 0.0
            request.hEADER.uDID = "0000000000000000"
            request.hEADER.totalPrice = 0.0
            view.showProgress()
            repository.apiGetListOfBank(request,
                {
                    view.hideProgress()
                    var aepsSelectBankActivityDomain = view.doRetriveModel().getAepsSelectBankActivityDomain()
                    // The `!!` throws if the success callback receives a null response.
                    aepsSelectBankActivityDomain.selectBankResponse = it!!
                    view.setBankList()
                },
                {
                    // Progress is hidden in every case, but an error is shown only when its
                    // message is non-null.
                    view.hideProgress()
                    (it?.message)?.let { view.showError(it) }
                })
        } else {
            view.showError(view.getViewActivity()!!.getString(R.string.no_internet_connection))
        }
    }


    override fun cancelAllRequest() {
        // This cancels every call queued or running on the shared client's dispatcher, not only
        // this presenter's.
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }
}
