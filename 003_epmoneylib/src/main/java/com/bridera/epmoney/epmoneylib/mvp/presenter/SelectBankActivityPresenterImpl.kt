package com.bridera.epmoney.epmoneylib.mvp.presenter

import android.content.Context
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
     * Sticky, so an APIError posted before registerBus still arrives once registered; removing it
     * afterwards keeps it from being shown again on the next registration.
     */
    @Subscribe(sticky = true)
    fun onItemsResponse(event: APIError) {
        view.showError(event.message)
        view.hideProgress()
        mEventBus.removeStickyEvent(event)
    }

    override fun doGetBank() {
        // When offline, no request is sent and progress is never shown, so only the no-connection
        // message appears.
        if (ConnectivityReviever.isNetworkConnected(view.getViewActivity() as Context)) {
            var request = view.doRetriveModel().getBankListRequest()
            request.getDATA().setScreenName("demouser0001")
            request.getDATA().setUserId("00000")
            request.getHEADER().setAID("DEMOUSER0001")
            request.getHEADER().setCUSTOMERCHARGE(0.0)
            request.getHEADER().setOP("AEPS")
            request.getHEADER().setST("AEPS")
            request.getHEADER().setREQUESTID(1568786788698L)
            request.getHEADER().setPAYABLEAMOUNT(0.0)
            request.getHEADER().setTXNAMOUNT(0.0)
            request.getHEADER().setUDID("0000000000000000")
            request.getHEADER().setTotalPrice(0.0)
            // Progress is shown before the call, and both the success and error callbacks hide it.
            view.showProgress()
            repository.apiGetListOfBank(request,
                {
                    view.hideProgress()
                    var aepsSelectBankActivityDomain = view.doRetriveModel().getAepsSelectBankActivityDomain()
                    // The success callback must deliver a non-null response; null throws here.
                    aepsSelectBankActivityDomain.setSelectBankResponse(it!!)
                    view.setBankList()
                },
                {
                    // An error with a null message hides progress without showing anything.
                    view.hideProgress()
                    (it?.message)?.let { view.showError(it) }
                })
        } else {
            view.showError(view.getViewActivity()!!.getString(R.string.no_internet_connection))
        }
    }


    override fun cancelAllRequest() {
        // Cancels every queued and running call on the shared client, not just this presenter's.
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }
}
