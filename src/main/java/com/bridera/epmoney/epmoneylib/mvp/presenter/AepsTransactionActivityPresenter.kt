/*
 * Contract between the AEPS transaction screen and its presenter, adding camera permission and tab
 * hiding to the base presenter hooks; the screen hands out its model and receives API failures as
 * a PaisaNikalApiResponse.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import com.bridera.epmoney.epmoneylib.baseframework.base.BasePresenter
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseView
import com.bridera.epmoney.epmoneylib.mvp.model.AepsTransactionActivityModel
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalApiResponse
import com.google.android.material.tabs.TabLayout

interface AepsTransactionActivityPresenter : BasePresenter {

    fun askForCameraPermission()

    /**
     * Hides the tab at position, so only the service the host asked for can be chosen.
     */
    fun disableTab(position: Int, tabLayout: TabLayout)

    interface AepsTransactionActivityView : BaseView {
        fun doRetriveModel(): AepsTransactionActivityModel

        fun onApiErrorOccured(apiErrorResponse: PaisaNikalApiResponse)
    }
}
