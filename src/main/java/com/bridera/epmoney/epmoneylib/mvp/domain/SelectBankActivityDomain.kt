/*
 * Holds one SelectBankResponse, and data-class equality compares only that field.
 */
package com.bridera.epmoney.epmoneylib.mvp.domain

import com.bridera.epmoney.epmoneylib.response_model.SelectBankResponse

data class SelectBankActivityDomain (var selectBankResponse: SelectBankResponse){
    /**
     * Defaults to a new SelectBankResponse.
     */
    constructor(): this(SelectBankResponse())
}
