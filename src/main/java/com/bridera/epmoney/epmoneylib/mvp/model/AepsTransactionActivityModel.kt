/*
 * Model for the AEPS transaction screen: the context plus one domain object created with the
 * model.
 */
package com.bridera.epmoney.epmoneylib.mvp.model

import android.content.Context

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseViewModel
import com.bridera.epmoney.epmoneylib.mvp.domain.AepsTransactionActivityDomain

class AepsTransactionActivityModel(mContext: Context) : BaseViewModel(mContext) {
    val aepsTransactionActivityDomain = AepsTransactionActivityDomain()
}
