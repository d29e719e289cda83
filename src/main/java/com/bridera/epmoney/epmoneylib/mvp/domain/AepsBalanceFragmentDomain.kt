/*
 * Wraps one BaseResponse, replaceable through the mutable res.
 */
package com.bridera.epmoney.epmoneylib.mvp.domain

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseResponse

class AepsBalanceFragmentDomain(var res: BaseResponse) {
    /**
     * Without arguments, res starts as a new BaseResponse.
     */
    constructor(): this(BaseResponse())

}
