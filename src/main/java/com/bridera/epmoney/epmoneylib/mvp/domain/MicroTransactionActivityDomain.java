/*
 * Keeps the backend's latest micro transaction answer; until the presenter sets one, it holds a
 * default response whose RESP_CODE is "0".
 */
package com.bridera.epmoney.epmoneylib.mvp.domain;

import com.bridera.epmoney.epmoneylib.response_model.MicroTransactionResponse;

public class MicroTransactionActivityDomain {
    private MicroTransactionResponse microTransactionResponse = new MicroTransactionResponse();

    public MicroTransactionResponse getMicroTransactionResponse() {
        return microTransactionResponse;
    }

    public void setMicroTransactionResponse(MicroTransactionResponse microTransactionResponse) {
        this.microTransactionResponse = microTransactionResponse;
    }
}
