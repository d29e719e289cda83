package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse

data class FingerprintScanActivityDomain (var aepsTransactionResponse: AepsTransactionResponse){
    /**
     * The no-argument form starts with an empty AepsTransactionResponse.
     */
    constructor(): this(AepsTransactionResponse())

}
