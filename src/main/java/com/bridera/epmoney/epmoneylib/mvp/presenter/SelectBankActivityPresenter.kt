/*
 * Contract for the bank list screen: the presenter fetches banks with doGetBank and tells the view
 * to show them from its model.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import com.bridera.epmoney.epmoneylib.baseframework.base.BasePresenter
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseView
import com.bridera.epmoney.epmoneylib.mvp.model.SelectBankActivityModel

interface SelectBankActivityPresenter : BasePresenter {

    fun doGetBank()

    interface SelectBankActivityView : BaseView {
        fun doRetriveModel(): SelectBankActivityModel

        /**
         * The bank list is in the model's domain.
         */
        fun setBankList()
    }
}
