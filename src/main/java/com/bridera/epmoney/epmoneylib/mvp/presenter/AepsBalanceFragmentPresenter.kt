/*
 * Contract between the AEPS balance fragment and its presenter; the presenter reads the fragment's
 * model through doRetriveModel and starts the balance check or the camera permission request.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import com.bridera.epmoney.epmoneylib.baseframework.base.BasePresenter
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseView
import com.bridera.epmoney.epmoneylib.mvp.model.AepsBalanceFragmentModel

interface AepsBalanceFragmentPresenter : BasePresenter {

    fun proceedForAepsBalanceCheck()

    fun askForCameraPermission()

    interface AepsBalanceFragmentPresenterView : BaseView {
        fun doRetriveModel(): AepsBalanceFragmentModel

        fun proceedForBalanceCheck()
    }
}
