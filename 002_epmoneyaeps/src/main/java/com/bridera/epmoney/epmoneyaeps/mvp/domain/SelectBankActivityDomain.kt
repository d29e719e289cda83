package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.response_model.SelectBankResponse

data class SelectBankActivityDomain (var selectBankResponse: SelectBankResponse){
    /**
     * The no-argument form starts with an empty SelectBankResponse.
     */
    constructor(): this(SelectBankResponse())
}
