/*
 * Contract between the AEPS withdrawal fragment and its presenter; the presenter reads the
 * fragment's model through doRetriveModel and starts the withdrawal or the camera permission
 * request.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import com.bridera.epmoney.epmoneylib.baseframework.base.BasePresenter
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseView
import com.bridera.epmoney.epmoneylib.mvp.model.AepsWithdrawFragmentModel

interface AepsWithdrawFragmentPresenter : BasePresenter {

    fun proceedForAepsWithdraw()

    fun askForCameraPermission()

    interface AepsWithdrawFragmentPresenterView : BaseView {
        fun doRetriveModel(): AepsWithdrawFragmentModel

        fun proceedForWthdrawal()
    }
}
