package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseResponse

class AepsTransactionActivityDomain(var res: BaseResponse) {
    /**
     * The no-argument form starts res as an empty BaseResponse.
     */
    constructor(): this (BaseResponse())

}
