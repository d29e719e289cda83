/*
 * Presents the AEPS transaction screen: while registered on the library's shared EventBus, it
 * shows each sticky APIError's message and hides progress. Its other methods act directly on the
 * screen or on the shared OkHttp client.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import android.Manifest
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat

import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.model.APIError
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AepsTransactionActivityPresenterImpl(var view: AepsTransactionActivityPresenter.AepsTransactionActivityView) : AepsTransactionActivityPresenter {
    private val mEventBus: EventBus = PaisaNikalApp.getEventBus()

    override fun onError(message: String) {
    }

    override fun registerBus() {
        mEventBus.register(this)
    }

    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }

    @Subscribe(sticky = true)
    fun onApiError(event: APIError) {
        view.showError(event.message)
        view.hideProgress()
        // Sticky events stay on the bus after delivery; removing this one stops the same error
        // from showing again on the next registration.
        mEventBus.removeStickyEvent(event)
    }

    /**
     * The result comes back to the activity under request code 101.
     */
    override fun askForCameraPermission() {
        ActivityCompat.requestPermissions(view.viewActivity, arrayOf(Manifest.permission.CAMERA), 101)
    }

    override fun disableTab(position: Int, tabLayout: TabLayout) {
        // Takes the TabLayout's first child as the strip holding one view per tab, so position 0
        // hides the first tab.
        val tab = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(position)
        tab.isEnabled = false
        tab.visibility = View.GONE
    }

    override fun cancelAllRequest() {
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }
}
