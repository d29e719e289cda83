package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.baseframework.base.BaseResponse

class AepsBalanceFragmentDomain(var res: BaseResponse) {
    /**
     * The no-argument form wraps an empty BaseResponse, so res is set from the start.
     */
    constructor(): this(BaseResponse())

}
