/*
 * Keeps the intermediate screen's agent check state for the presenter: the request the screen
 * fills and the domain that receives the success response. Both fields are final and created with
 * the model, so every getter call returns the same objects, and edits made on one side are what
 * the other side sees.
 */
package com.bridera.epmoney.epmoneylib.mvp.model;

import android.content.Context;

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseViewModel;
import com.bridera.epmoney.epmoneylib.mvp.domain.IntermediateActivityDomain;
import com.bridera.epmoney.epmoneylib.request_model.AgentAvailabilityCheckRequest;

/**
 * The agent check request, filled once by the screen, and the domain that keeps the answer.
 */
public class IntermidiateActivityModel extends BaseViewModel {
    private final AgentAvailabilityCheckRequest agentAvailabilityCheckRequest = new AgentAvailabilityCheckRequest();
    private final IntermediateActivityDomain intermediateActivityDomain = new IntermediateActivityDomain();

    public IntermidiateActivityModel(Context mContext) {
        super(mContext);
    }

    public AgentAvailabilityCheckRequest getAgentAvailabilityCheckRequest() {
        return agentAvailabilityCheckRequest;
    }

    public IntermediateActivityDomain getIntermediateActivityDomain() {
        return intermediateActivityDomain;
    }
}
