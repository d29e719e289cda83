/*
 * Holds the micro transaction screen's request and reply for its presenter. Both are final and
 * created with the model, so the presenter writes into the same AtmTransactionRequest each time,
 * and any field it leaves untouched keeps the value from the previous call.
 */
package com.bridera.epmoney.epmoneylib.mvp.model;

import android.content.Context;

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseViewModel;
import com.bridera.epmoney.epmoneylib.mvp.domain.MicroTransactionActivityDomain;
import com.bridera.epmoney.epmoneylib.request_model.AtmTransactionRequest;

/**
 * One request object, refilled by the presenter for each call, and the domain that keeps the
 * backend's answer.
 */
public class MicroTransactionActivityModel extends BaseViewModel {
    private final AtmTransactionRequest atmTransactionRequest = new AtmTransactionRequest();
    private final MicroTransactionActivityDomain microTransactionActivityDomain = new MicroTransactionActivityDomain();

    public MicroTransactionActivityModel(Context mContext) {
        super(mContext);
    }

    public AtmTransactionRequest getAtmTransactionRequest() {
        return atmTransactionRequest;
    }

    public MicroTransactionActivityDomain getMicroTransactionActivityDomain() {
        return microTransactionActivityDomain;
    }
}
