/*
 * Shows a searchable bank list for the AEPS form and returns the tapped bank, serialised by Gson,
 * under "SelectedBank". onCreate builds the model and presenter, registers the presenter on its
 * bus, and wires an adapter that starts empty along with the search box. It then asks the
 * presenter for the banks. The view callbacks below let the presenter read the model, fill the
 * list, and drive the progress dialog and the messages. The bus registration is released in
 * onDestroy.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneylib.mvp.model.SelectBankActivityModel
import com.bridera.epmoney.epmoneylib.mvp.presenter.SelectBankActivityPresenter
import com.bridera.epmoney.epmoneylib.mvp.presenter.SelectBankActivityPresenterImpl
import com.bridera.epmoney.epmoneylib.ui.adapter.SelectBankAdapter
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.epmoney_1568286816_activity_select_bank.*

/**
 * Lists the banks from the backend; the search box narrows the list by name, and the bank picked
 * goes back to the caller as JSON under "SelectedBank".
 */
class SelectBankActivity : BaseAcitivity(), SelectBankActivityPresenter.SelectBankActivityView {

    private lateinit var model: SelectBankActivityModel
    private lateinit var presenter: SelectBankActivityPresenterImpl
    private lateinit var adapter: SelectBankAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_select_bank)
        title = getString(R.string.select_bank)

        model = SelectBankActivityModel(this)
        presenter = SelectBankActivityPresenterImpl(this)
        // Registered before doGetBank so that the answer can reach this screen; it is paired with
        // unRegisterBus in onDestroy.
        presenter.registerBus()

        // The list stays empty until setBankList runs; the lambda gets the tapped item, serialises
        // it and ends the screen.
        adapter = SelectBankAdapter(this, arrayListOf()) {
            setResult(RESULT_OK, Intent().putExtra("SelectedBank", PaisaNikalApp.getGson().toJson(it)))
            finish()
        }
        rvBankList.layoutManager = LinearLayoutManager(this)
        rvBankList.adapter = adapter
        edtSearchBank.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, so the list tracks the whole current text; an empty box
                // passes an empty query.
                adapter.filter.filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        presenter.doGetBank()
    }

    override fun setBankList() {
        // Replaces the list with the DATA of the bank response held in model, so it has something
        // to show only once that response is stored there.
        adapter.setBank(model.getAepsSelectBankActivityDomain().selectBankResponse.dATA)
    }

    override fun doRetriveModel(): SelectBankActivityModel {
        return model
    }

    override fun showProgress() {
        Utility.showProgressDialogApp(this, "")
    }

    override fun hideProgress() {
        Utility.hideProgressDialogApp()
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showError(message: String) {
        // Uses the error colour for failures; showSnackBar below uses the primary colour.
        Utility.showSnackBar(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG, true, this)
    }

    override fun showSnackBar(message: String) {
        Utility.showSnackBar(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG, false, this)
    }

    override fun getViewActivity(): AppCompatActivity {
        return this
    }

    override fun onNetworkStateChange(isConnect: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unRegisterBus()
    }
}
