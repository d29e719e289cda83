package com.bridera.epmoney.epmoneyaeps.mvp.domain

import com.bridera.epmoney.epmoneyaeps.response_model.CheckAgentAvailabilityResponse

data class IntermediateActivityDomain (var checkAgentAvailabilityResponse: CheckAgentAvailabilityResponse){
    /**
     * The no-argument form starts with an empty CheckAgentAvailabilityResponse.
     */
    constructor(): this(CheckAgentAvailabilityResponse())
}
