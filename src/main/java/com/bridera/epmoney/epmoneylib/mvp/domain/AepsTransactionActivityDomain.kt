/*
 * Holds one BaseResponse in res, which callers may reassign.
 */
package com.bridera.epmoney.epmoneylib.mvp.domain

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseResponse

class AepsTransactionActivityDomain(var res: BaseResponse) {
    /**
     * The no-argument form delegates with a fresh BaseResponse.
     */
    constructor(): this (BaseResponse())

}
