/*
 * One call delivers the host's configuration, its request and the active biller together, so an
 * implementer receives all three before acting on any of them.
 */
package com.bridera.epmoney.epmoneylib.ui.listener

import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest

/**
 * How the AEPS screen hands the host's configuration, request and biller to its fragments.
 */
interface OnSetAepsTransactionRequest {
    fun setAepsTransactionRequest(configuration: PaisaNikalConfiguration, apiRequest: PaisaNikalRequest, activeBiller: String)
}
