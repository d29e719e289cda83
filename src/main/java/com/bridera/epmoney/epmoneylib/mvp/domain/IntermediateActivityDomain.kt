/*
 * A data class wrapping one CheckAgentAvailabilityResponse, whose equals, hashCode and toString
 * come from it.
 */
package com.bridera.epmoney.epmoneylib.mvp.domain

import com.bridera.epmoney.epmoneylib.response_model.CheckAgentAvailabilityResponse

data class IntermediateActivityDomain (var checkAgentAvailabilityResponse: CheckAgentAvailabilityResponse){
    /**
     * The empty form uses a fresh instance.
     */
    constructor(): this(CheckAgentAvailabilityResponse())
}
