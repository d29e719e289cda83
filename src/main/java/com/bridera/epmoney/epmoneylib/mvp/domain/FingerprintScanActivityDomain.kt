/*
 * A data class around one AepsTransactionResponse, so equality and copy derive from it.
 */
package com.bridera.epmoney.epmoneylib.mvp.domain

import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse

data class FingerprintScanActivityDomain (var aepsTransactionResponse: AepsTransactionResponse){
    /**
     * Defaults to a new AepsTransactionResponse.
     */
    constructor(): this(AepsTransactionResponse())

}
