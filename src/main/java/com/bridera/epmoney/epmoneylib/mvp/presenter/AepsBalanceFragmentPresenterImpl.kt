/*
 * Validates the AEPS balance-check form and returns control to the view once every field passes.
 * proceedForAepsBalanceCheck reads the detail object from the view's model and checks
 * connectivity, mobile number, bank, Aadhar number and terms acceptance in that order, showing
 * only the first failing message. API failures arrive as sticky APIError events on the app-wide
 * EventBus, so registerBus() and unRegisterBus() must bracket the screen's lifetime.
 */
package com.bridera.epmoney.epmoneylib.mvp.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.provider.Settings
import android.view.View

import androidx.core.app.ActivityCompat

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.apihelper.ApiRepository
import com.bridera.epmoney.epmoneylib.apihelper.RestApiImpl
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.model.APIError
import com.bridera.epmoney.epmoneylib.request_model.AepsBalanceCheckDetailInfo
import com.bridera.epmoney.epmoneylib.utils.ConnectivityReviever
import com.bridera.epmoney.epmoneylib.utils.Utility

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AepsBalanceFragmentPresenterImpl(var view: AepsBalanceFragmentPresenter.AepsBalanceFragmentPresenterView) : AepsBalanceFragmentPresenter {
    private val mEventBus: EventBus
    private val repository: ApiRepository
    override fun onError(message: String) {
    }

    override fun registerBus() {
        mEventBus.register(this)
    }

    override fun unRegisterBus() {
        mEventBus.unregister(this)
    }

    /**
     * Because the subscription is sticky, an APIError posted before registration is delivered as
     * soon as registerBus() runs; removing it stops the same error from appearing again on the
     * next registration.
     */
    @Subscribe(sticky = true)
    fun onApiError(event: APIError) {
        view.showError(event.message)
        view.hideProgress()
        mEventBus.removeStickyEvent(event)
    }

    @SuppressLint("HardwareIds")
    override fun proceedForAepsBalanceCheck() {
        if (ConnectivityReviever.isNetworkConnected(view.getViewActivity())) {
            val aepsBalanceCheckDetailInfo: AepsBalanceCheckDetailInfo = view.doRetriveModel().aepsBalanceCheckDetailInfo
            // Spaces are stripped so a grouped entry like "1234 5678 9012" counts as 12 digits
            // below.
            val aadharNumber: String = aepsBalanceCheckDetailInfo.aadharNumber.replace(" ", "")
            when {
                aepsBalanceCheckDetailInfo.mobileNumber.isEmpty() -> {
                    view.showError(view.getViewActivity().getString(R.string.please_enter_mobile_number))
                }
                aepsBalanceCheckDetailInfo.mobileNumber.length != 10 -> {
                    view.showError(view.getViewActivity().getString(R.string.please_enter_valide_mobile_number))
                }
                // Reached only with exactly 10 characters; a first digit above 4 continues, so
                // "9876543210" (9) goes on to the bank, Aadhar and terms checks while "4123456789"
                // (4) falls to the else branch.
                aepsBalanceCheckDetailInfo.mobileNumber.length <= 0 || Character.getNumericValue(aepsBalanceCheckDetailInfo.mobileNumber[0]) < 0 || Character.getNumericValue(aepsBalanceCheckDetailInfo.mobileNumber[0]) > 4 -> {
                    if (aepsBalanceCheckDetailInfo.bank == null) {
                        view.showError(view.getViewActivity().getString(R.string.please_select_bank))
                    } else if (aadharNumber.isEmpty()) {
                        view.showError(view.getViewActivity().getString(R.string.please_enter_aadhar_number))
                    }
                    else if (aadharNumber.length < 12 || aadharNumber.toLong() == 0L) {
                        view.showError(view.getViewActivity().getString(R.string.please_enter_valide_aadhar_number))
                    } else if (!aepsBalanceCheckDetailInfo.policyCheck) {
                        view.showError(view.getViewActivity().getString(R.string.agree_tnc))
                    } else {
                        // ANDROID_ID fills imei only when none was set, and it is stored on the
                        // detail object before the view proceeds.
                        if (aepsBalanceCheckDetailInfo.imei.isEmpty()) {
                            aepsBalanceCheckDetailInfo.imei = Settings.Secure.getString(view.getViewActivity().contentResolver, Settings.Secure.ANDROID_ID)
                        }
                        view.proceedForBalanceCheck()
                    }
                }
                else -> {
                    view.showError(view.getViewActivity().getString(R.string.mobile_no_start_from))
                }
            }
        } else {
            view.showError(view.getViewActivity().getString(R.string.no_internet_connection))
        }
    }

    /**
     * After an earlier denial an explanatory alert comes first and its positive button repeats the
     * request; either way the result reaches the activity with request code 101.
     */
    override fun askForCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(view.getViewActivity(), Manifest.permission.CAMERA)) {
            Utility.showAlert(view.getViewActivity(), view.getViewActivity().getString(R.string.please_provice_camera_permission_qr_code), "Camera Permission",
                    View.OnClickListener { //Ask the permission
                        ActivityCompat.requestPermissions(view.getViewActivity(), arrayOf(Manifest.permission.CAMERA), 101)
                    }, View.OnClickListener { })
        } else {
            //just request the permission
            ActivityCompat.requestPermissions(view.getViewActivity(), arrayOf(Manifest.permission.CAMERA), 101)
        }
    }

    /**
     * Cancels every call held by the dispatcher of the client from PaisaNikalApp, not only those
     * started for this screen.
     */
    override fun cancelAllRequest() {
        PaisaNikalApp.getClient().dispatcher().cancelAll()
    }

    init {
        mEventBus = PaisaNikalApp.getEventBus()
        repository = RestApiImpl()
    }
}
