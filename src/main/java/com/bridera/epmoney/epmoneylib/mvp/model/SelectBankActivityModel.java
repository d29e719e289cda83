/*
 * Holds the bank list screen's request and the domain that receives the bank list. Both are final
 * and made with the model, so the presenter and the view reach the same objects through the
 * getters.
 */
package com.bridera.epmoney.epmoneylib.mvp.model;

import android.content.Context;

import com.bridera.epmoney.epmoneylib.baseframework.base.BaseViewModel;
import com.bridera.epmoney.epmoneylib.mvp.domain.SelectBankActivityDomain;
import com.bridera.epmoney.epmoneylib.request_model.BankListRequest;

public class SelectBankActivityModel extends BaseViewModel {
    private final BankListRequest bankListRequest = new BankListRequest();
    private final SelectBankActivityDomain aepsSelectBankActivityDomain = new SelectBankActivityDomain();

    public SelectBankActivityModel(Context mContext) {
        super(mContext);
    }

    public BankListRequest getBankListRequest() {
        return bankListRequest;
    }

    public SelectBankActivityDomain getAepsSelectBankActivityDomain() {
        return aepsSelectBankActivityDomain;
    }
}
