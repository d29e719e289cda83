/*
 * Shows a receipt for one finished transaction, built from JSON or plain strings passed in the
 * launching Intent, and hands a result object back to the caller when the user taps the done
 * button or presses back. onCreate calls initViews, which picks a case by checking which extra is
 * present, parses the payload with the app's Gson into a field and fills the receipt views.
 * initViews then calls fillReceiptDetails, which adds more to the views only when an
 * AEPS_TRANSACTION payload was parsed. performDone later switches on the serviceType that
 * initViews recorded and reads the stored response fields to build the Parcelable it returns with
 * RESULT_OK, so initViews must run first. Of the base-class callbacks, only getViewActivity does
 * anything here.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import aldavia.easypay.com.aepsandroid.model.AepsFinoTransactionResponse
import aldavia.easypay.com.aepsandroid.model.FinoTransactionResponse

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneylib.R
import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp
import com.bridera.epmoney.epmoneylib.baseframework.base.BaseAcitivity
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse
import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalTransactionResponse
import com.bridera.epmoney.epmoneylib.utils.PaisaNikalConfig
import com.bridera.epmoney.epmoneylib.utils.Utility
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.epmoney_1568286816_activity_transaction_detail.*
import com.bridera.epmoney.epmoneylib.response_model.DATA

class TransactionDetailActivity : BaseAcitivity() {

    private val TAG:String=""
    /**
     * Set only when the AEPS_TRANSACTION extra is present. A non-null value is the sole trigger
     * for fillReceiptDetails, and performDone case 0 returns this object unchanged.
     */
    private var aepsTransaction: AepsTransactionResponse? = null
    /**
     * Copied from RESPCODE; fillReceiptDetails treats 300 as success and every other value as
     * failure.
     */
    private var statusCode = 0
    /**
     * Read from AEPS_TRANSACTION_TYPE with default 0. In fillReceiptDetails, 0 selects the balance
     * layout and any other value selects the layout that shows the transaction amount.
     */
    private var transactionType = 0
    /**
     * Stays "NA" unless the MOBILE_NUMBER extra is supplied; it is shown only on the AEPS receipt.
     */
    private var mobileNumber = "NA"
    /**
     * Stays "NA" until one of the else-if cases in initViews reads TRANSACTION_ID. It is shown as
     * the ID row and returned as retailerTxnId.
     */
    private var transactionId = "NA"
    /**
     * Filled by the micro ATM balance and withdrawal cases (serviceType 1 and 2) and read again by
     * performDone.
     */
    private var finoTransactionResponse: FinoTransactionResponse? = null
    /**
     * Filled by the AEPS balance and cash withdrawal cases (serviceType 3 and 4) and read again by
     * performDone.
     */
    private var aepsFinoTransactionResponse: AepsFinoTransactionResponse? = null
    /**
     * Case selector from 0 to 5, written by initViews and switched on by performDone. If no
     * recognised extra is present it stays 0, so performDone returns the null aepsTransaction
     * under "aeps_response".
     */
    private var serviceType = 0
    /**
     * This field and the ones after it are filled only in the failure case, from string extras,
     * and are used to build the failure receipt and result.
     */
    private var failType = ""
    private var trans_date = ""
    private var trans_time = ""
    private var request_id = ""
    private var errorMsg = ""
    private var errorDtlsMsg = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because the synthetic view properties look
        // views up in the content view and would be null before this call, which makes the !!
        // accesses throw.
        setContentView(R.layout.epmoney_1568286816_activity_transaction_detail)
        initViews()
    }

    /**
     * Reads the Intent and fills the receipt. The AEPS_TRANSACTION check stands alone. The checks
     * that follow form one else-if chain in this order: micro ATM balance, micro ATM withdrawal,
     * AEPS balance inquiry, AEPS cash withdrawal, failure, and the first key found wins. If
     * AEPS_TRANSACTION and a later key are both present, serviceType ends with the later value
     * while aepsTransaction stays set, so fillReceiptDetails still writes over the views
     * afterwards.
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        if (intent.hasExtra("AEPS_TRANSACTION")) {
            serviceType = 0
            // The anonymous TypeToken subclass gives Gson the target Type to parse into.
            val tranType = object : TypeToken<AepsTransactionResponse>() {
            }.type
            aepsTransaction = PaisaNikalApp.getGson().fromJson(
                intent.getStringExtra("AEPS_TRANSACTION"),
                tranType
            )
            // The !! throws if Gson returned null for the extra's content.
            statusCode = aepsTransaction!!.RESPCODE
            // A missing type extra falls back to 0, which is the balance layout.
            transactionType = intent.getIntExtra("AEPS_TRANSACTION_TYPE", 0)
        }

        if (intent.hasExtra(PaisaNikalConfig.UI.MOBILE_NUMBER)) {
            // Without this extra the receipt shows "Mobile No: NA".
            mobileNumber = intent.getStringExtra(PaisaNikalConfig.UI.MOBILE_NUMBER)
        }
        //CATCH FINO TRANSACTIONS
        if (intent.extras != null && intent.hasExtra(PaisaNikalConfig.UI.MICRO_ATM_BALANCE)) {
            Log.e(TAG, "ATMB_transaciton: ")
            // With value 1, performDone returns an "ATMBALANCE" result built from
            // finoTransactionResponse.
            serviceType = 1
            val tranType = object : TypeToken<FinoTransactionResponse>() {
            }.type

            val response = intent.getStringExtra(PaisaNikalConfig.UI.MICRO_ATM_BALANCE)
            transactionId = intent.getStringExtra(PaisaNikalConfig.UI.TRANSACTION_ID)

            finoTransactionResponse = PaisaNikalApp
                .getGson().fromJson(response, tranType)


            // For a balance inquiry the headline amount is the balance itself. A null or empty
            // availableBalance is shown as the formatted "0.0" in both the headline and the
            // balance row.
            if (finoTransactionResponse!!.availableBalance.isNullOrEmpty()) {
                tvTransactionAmount!!.text =  Utility.formatAmount("0.0")
                ivTransactionAvailableBal!!.text =
                    "Available balance: ${Utility.formatAmount("0.0")}"
            } else {
                tvTransactionAmount!!.text =  "${Utility.formatAmount(finoTransactionResponse!!.availableBalance)} "
                ivTransactionAvailableBal!!.text =
                    "Available balance: ${Utility.formatAmount(finoTransactionResponse!!.availableBalance)}"
            }

            // The headline and the name row both show the balance_fetched_success text.
            tvTransactionMainName!!.text = getString(R.string.balance_fetched_success)
            ivTransactionName!!.text = "Name: ${resources.getString(R.string.balance_fetched_success)}"

            ivTransactionId!!.text = "ID: $transactionId"

            // A null or empty date is shown as "NA" rather than an empty label.
            if (finoTransactionResponse!!.transactionDatetime.isNullOrEmpty()) {
                ivTransactionDate!!.text = "Date: NA"
            } else {
                ivTransactionDate!!.text = "Date: ${finoTransactionResponse!!.transactionDatetime}"
            }

            // The same "NA" fallback applies to the card number.
            if (finoTransactionResponse!!.cardNumber.isNullOrEmpty()) {
                ivTransactionCardNumber!!.text = "Card Number: NA"
            } else {
                ivTransactionCardNumber!!.text =
                    "Card Number: ${finoTransactionResponse!!.cardNumber}"

            }


            // The card row is made visible and the row used for mobile or bank name is hidden,
            // because this payload fills neither.
            ivTransactionCardNumber!!.visibility=View.VISIBLE
            ivTransactionNumber!!.visibility=View.GONE

        } else if (intent.extras != null && intent.hasExtra(PaisaNikalConfig.UI.MICRO_ATM_WITHDRAWAL)) {
            Log.e(TAG, "ATMW_transaciton: ")
            // With value 2, performDone returns an "ATMWITHDRAWAL" result.
            serviceType = 2
            val tranType = object : TypeToken<FinoTransactionResponse>() {
            }.type

            val response = intent.getStringExtra(PaisaNikalConfig.UI.MICRO_ATM_WITHDRAWAL)
            transactionId = intent.getStringExtra(PaisaNikalConfig.UI.TRANSACTION_ID)

            finoTransactionResponse = PaisaNikalApp
                .getGson().fromJson(response, tranType)

            // The views are filled only when Gson produced an object. Otherwise every view keeps
            // its layout default, and performDone still returns a result whose DATA is left
            // unfilled.
            if (finoTransactionResponse != null) {

                // For a withdrawal the headline shows the withdrawn amount txnAmt, not the
                // balance. A null or empty amount shows the formatted "0.0".
                if (finoTransactionResponse!!.txnAmt.isNullOrEmpty()) {
                    tvTransactionAmount!!.text =  "${Utility.formatAmount("0.0")} "
                } else {
                    tvTransactionAmount!!.text =  "${Utility.formatAmount(finoTransactionResponse!!.txnAmt)} "
                }

                tvTransactionMainName!!.text = getString(R.string.atm_withdrawal_successful)
                ivTransactionName!!.text =
                    "Name: ${resources.getString(R.string.atm_withdrawal_successful)}"

                // The balance gets its own row here, falling back to "0.0" the same way.
                if (finoTransactionResponse!!.availableBalance.isNullOrEmpty()) {
                    ivTransactionAvailableBal!!.text =
                        "Available balance: ${Utility.formatAmount("0.0")}"
                } else {
                    ivTransactionAvailableBal!!.text =
                        "Available balance: ${Utility.formatAmount(finoTransactionResponse!!.availableBalance)}"
                }


                ivTransactionId!!.text = "ID: $transactionId"

                // The date and card number rows use the same "NA" fallbacks as the balance case.
                if (finoTransactionResponse!!.transactionDatetime.isNullOrEmpty()) {
                    ivTransactionDate!!.text = "Date: NA"
                } else {
                    ivTransactionDate!!.text =
                        "Date: ${finoTransactionResponse!!.transactionDatetime}"
                }

                if (finoTransactionResponse!!.cardNumber.isNullOrEmpty()) {
                    ivTransactionCardNumber!!.text = "Card Number: NA"
                } else {
                    ivTransactionCardNumber!!.text =
                        "Card Number: ${finoTransactionResponse!!.cardNumber}"
                }

                // The mobile or bank name row is hidden because this payload has no value for it.
                ivTransactionNumber!!.visibility=View.GONE
            }
        } else if (intent.extras != null && intent.hasExtra(PaisaNikalConfig.UI.MICRO_AEPS_BALANCE_INQUIRY)) {
            // serviceType is set before the try, so even when parsing or a view update throws,
            // performDone still runs case 3 with whatever aepsFinoTransactionResponse holds.
            serviceType = 3
            // Any exception, whether a parse error or a !! on a null, is only printed, and the
            // views may be left half filled.
            try {
                Log.e(TAG, "FinoAepsB_transaciton: ")
                val tranType = object : TypeToken<AepsFinoTransactionResponse>() {
                }.type

                val response = intent.getStringExtra(PaisaNikalConfig.UI.MICRO_AEPS_BALANCE_INQUIRY)
                transactionId = intent.getStringExtra(PaisaNikalConfig.UI.TRANSACTION_ID)

                aepsFinoTransactionResponse =
                    PaisaNikalApp.getGson().fromJson(response, tranType)

                // Only null is tested here, not emptiness, so an empty string is passed on to
                // formatAmount.
                if (aepsFinoTransactionResponse!!.availableBalance != null) {
                    tvTransactionAmount!!.text =  "${Utility.formatAmount(aepsFinoTransactionResponse!!.availableBalance)} "

                    // In this case the balance row carries no "Available balance:" prefix; only
                    // the formatted value and a trailing space are shown.
                    ivTransactionAvailableBal!!.text =

                        "${Utility.formatAmount(aepsFinoTransactionResponse!!.availableBalance)} "
                } else {
                    // When the balance is missing, the headline amount view gets the "Available
                    // Balance:" text and the balance row gets the plain formatted "0.0".
                    tvTransactionAmount!!.text = "Available Balance: ${Utility.formatAmount("0.0")}"
                    ivTransactionAvailableBal!!.text = "${Utility.formatAmount("0.0")} "
                }
                tvTransactionMainName!!.text = getString(R.string.balance_fetched_success)
                ivTransactionName!!.text = "Name: ${resources.getString(R.string.balance_fetched_success)}"
                // The card row is reused to show the Aadhaar number, with "NA" when it is null or
                // empty.
                ivTransactionCardNumber!!.visibility=View.VISIBLE
                if (aepsFinoTransactionResponse!!.adhaarNo.isNullOrEmpty()) {
                    ivTransactionCardNumber!!.text = "Aadhar Number: NA"
                } else {
                    ivTransactionCardNumber!!.text =
                        "Aadhar Number: ${aepsFinoTransactionResponse!!.adhaarNo}"
                }


                // The date and time are joined with " | ". Because a Kotlin string template turns
                // null into "null", a missing part appears as the word "null".
                ivTransactionDate!!.text =
                    "Date: ${aepsFinoTransactionResponse!!.txnDate} | ${aepsFinoTransactionResponse!!.txnTime}"

                // The row otherwise used for the mobile number shows the bank name here.
                ivTransactionNumber!!.text =
                    "Bank Name: ${aepsFinoTransactionResponse!!.bankName}"

                ivTransactionId!!.text = "ID: $transactionId"

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (intent.extras != null && intent.hasExtra(PaisaNikalConfig.UI.MICRO_AEPS_CASH_WITHDRAWAL)) {
            // As in case 3, the selector is set before the try, so performDone runs case 4 even if
            // parsing fails.
            serviceType = 4
            try {
                Log.e(TAG, "FinoAepsW_transaciton: ")
                val tranType = object : TypeToken<AepsFinoTransactionResponse>() {
                }.type

                val response =
                    intent.getStringExtra(PaisaNikalConfig.UI.MICRO_AEPS_CASH_WITHDRAWAL)
                transactionId = intent.getStringExtra(PaisaNikalConfig.UI.TRANSACTION_ID)

                aepsFinoTransactionResponse =
                    PaisaNikalApp.getGson().fromJson(response, tranType)
                // The headline shows the withdrawn amount. When it is null, the view gets
                // "Available Balance:" with the formatted "0.0" instead.
                if (aepsFinoTransactionResponse!!.amount != null) {
                    tvTransactionAmount!!.text =  "${Utility.formatAmount(aepsFinoTransactionResponse!!.amount)} "

                } else {
                    tvTransactionAmount!!.text = "Available Balance: ${Utility.formatAmount("0.0")}"

                }

                tvTransactionMainName!!.text = getString(R.string.fino_aeps_withdrawal_successful)
                ivTransactionName!!.text =
                    "Name: ${resources.getString(R.string.fino_aeps_withdrawal_successful)}"


                // The balance row shows the formatted balance, or "NA" when it is null.
                if (aepsFinoTransactionResponse!!.availableBalance != null) {
                    ivTransactionAvailableBal!!.text =
                        "${Utility.formatAmount(aepsFinoTransactionResponse!!.availableBalance)} "
                } else {
                    ivTransactionAvailableBal!!.text = "NA"

                }
                ivTransactionCardNumber!!.visibility=View.VISIBLE
                if (aepsFinoTransactionResponse!!.adhaarNo.isNullOrEmpty()) {
                    ivTransactionCardNumber!!.text = "Aadhar Number: NA"
                } else {
                    ivTransactionCardNumber!!.text =
                        "Aadhar Number: ${aepsFinoTransactionResponse!!.adhaarNo}"
                }

                // The date row and the bank name row follow the same format as the AEPS balance
                // case.
                ivTransactionDate!!.text =
                    "Date: ${aepsFinoTransactionResponse!!.txnDate} | ${aepsFinoTransactionResponse!!.txnTime}"

                ivTransactionNumber!!.text =
                    "Bank Name: ${aepsFinoTransactionResponse!!.bankName}"

                ivTransactionId!!.text = "ID: $transactionId"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (intent.extras != null && intent.hasExtra(PaisaNikalConfig.UI.SCREEN_TRANSACTION_FAIL)) {
            // With value 5, performDone returns a result with RESPCODE 201.
            serviceType = 5

            // The failure details all arrive as separate string extras rather than one JSON
            // payload.
            failType = intent.getStringExtra(PaisaNikalConfig.UI.SCREEN_TRANSACTION_FAIL)
            trans_date = intent.getStringExtra("trans_date")
            trans_time = intent.getStringExtra("trans_time")
            request_id = intent.getStringExtra("REQUEST_ID")
            errorMsg = intent.getStringExtra("errorMsg")
            transactionId = intent.getStringExtra(PaisaNikalConfig.UI.TRANSACTION_ID)
            errorDtlsMsg = intent.getStringExtra("errorDtlsMsg")


            // Shows the failed icon and text, hides the name and number rows, and uses errorMsg as
            // the headline.
            ivTransactionStatus!!.setImageResource(R.drawable.ic_withdrawal_failed)
            tvTransactionStatus!!.text = getString(R.string.fail)
            ivTransactionName!!.visibility =View.GONE
            ivTransactionNumber!!.visibility = View.GONE
            tvTransactionMainName!!.text = errorMsg
            ivTransactionId!!.text = "ID: $transactionId"
            ivTransactionAvailableBal!!.text = "Available Balance: NA"

            // failType decides how the amount is shown. The two balance kinds hide the amount
            // view, and the two withdrawal kinds show the formatted "wAmount" extra. A failType
            // matching none of the four leaves the amount and date views as the layout set them.
            if (failType == "micro_atm_balance") {
                tvTransactionAmount!!.visibility = View.GONE
                ivTransactionDate!!.text = "Date: $trans_date | $trans_time"
            } else if (failType == "micro_atm_withdrawal") {
                val amount = intent.getStringExtra("wAmount")
                tvTransactionAmount!!.text = Utility.formatAmount(amount)
                ivTransactionDate!!.text = "Date: $trans_date | $trans_time"
            } else if (failType == "micro_aeps_atm_withdrawal") {
                val amount = intent.getStringExtra("wAmount")
                tvTransactionAmount!!.text = Utility.formatAmount(amount)
                ivTransactionDate!!.text = "Date: $trans_date | $trans_time"
            }  else if (failType == "micro_aeps_atm_bal") {
                tvTransactionAmount!!.visibility = View.GONE
                ivTransactionDate!!.text = "Date: $trans_date | $trans_time"
            }

        }

        // This is called in every case but does nothing unless aepsTransaction was parsed. The
        // button listener is attached last, after all views are filled.
        fillReceiptDetails()
        // The done button and the back key both go through performDone, so they return the same
        // result.
        btnTransactionSuccess!!.setOnClickListener { performDone() }
    }

    /**
     * Builds the result for the caller from serviceType and always ends with RESULT_OK and
     * finish(). Case 0 returns the parsed AEPS object under "aeps_response". Cases 1 to 5 build a
     * new PaisaNikalTransactionResponse and return it under "FINO_TRANSACTION_RESPONSE". Success
     * cases set RESPCODE 200 and the same message string as the receipt headline, and the failure
     * case sets RESPCODE 201, so callers must look at RESPCODE rather than the activity result
     * code.
     */
    private fun performDone() {
        when (serviceType) {
            0 -> {
                val bundle = Bundle()
                // This needs AepsTransactionResponse to be Parcelable; the object goes back
                // exactly as it was parsed.
                bundle.putParcelable("aeps_response", aepsTransaction)

                val returnIntent = Intent()
                returnIntent.putExtras(bundle)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            1 -> {
                val finoTransactionData = PaisaNikalTransactionResponse()
                finoTransactionData.RESPCODE = 200
                finoTransactionData.RESPMSG = getString(R.string.balance_fetched_success)
                finoTransactionData.RESPONSE = "ATMBALANCE"
                // A DATA field is copied only when its source field is non-null, so any missing
                // field keeps the default that PaisaNikalTransactionResponse gives it.
                if (finoTransactionResponse != null) {
                    finoTransactionData.DATA.txnDate = finoTransactionResponse!!.transactionDatetime
                    if (finoTransactionResponse!!.availableBalance != null) {
                        finoTransactionData.DATA.balanceAmount =
                            finoTransactionResponse!!.availableBalance
                    }
                    // status is always "success" in this branch; the transaction's own status goes
                    // separately into txnStatus.
                    finoTransactionData.DATA.status = "success"
                    finoTransactionData.DATA.retailerTxnId = transactionId

                    if (finoTransactionResponse!!.txnAmt != null) {
                        finoTransactionData.DATA.paidAmount = finoTransactionResponse!!.txnAmt
                        // The withdrawn amount is written to both paidAmount and txnAmount.
                        finoTransactionData.DATA.txnAmount = finoTransactionResponse!!.txnAmt
                    }
                    if (finoTransactionResponse!!.cardNumber != null) {
                        finoTransactionData.DATA.cardNo = finoTransactionResponse!!.cardNumber
                    }
                    if (finoTransactionResponse!!.txnStatus != null) {
                        finoTransactionData.DATA.txnStatus = finoTransactionResponse!!.txnStatus
                    }
                    // DATA.serviceType is a fixed string code for each case: "2" here, "1" for the
                    // micro ATM withdrawal, "10" for the AEPS balance inquiry and "11" for the
                    // AEPS withdrawal.
                    finoTransactionData.DATA.serviceType = "2"
                }
                val bundle = Bundle()
                bundle.putParcelable("FINO_TRANSACTION_RESPONSE", finoTransactionData)
                val returnIntent = Intent()
                returnIntent.putExtras(bundle)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            2 -> {
                val finoTransactionData = PaisaNikalTransactionResponse()
                finoTransactionData.RESPCODE = 200
                finoTransactionData.RESPMSG = getString(R.string.atm_withdrawal_successful)
                finoTransactionData.RESPONSE = "ATMWITHDRAWAL"
                if (finoTransactionResponse != null) {
                    if (finoTransactionResponse!!.transactionDatetime != null) {
                        finoTransactionData.DATA.txnDate =
                            finoTransactionResponse!!.transactionDatetime
                    }
                    if (finoTransactionResponse!!.availableBalance != null) {
                        finoTransactionData.DATA.balanceAmount =
                            finoTransactionResponse!!.availableBalance
                    }
                    finoTransactionData.DATA.status = "success"
                    finoTransactionData.DATA.retailerTxnId = transactionId

                    if (finoTransactionResponse!!.txnAmt != null) {
                        finoTransactionData.DATA.paidAmount = finoTransactionResponse!!.txnAmt
                        finoTransactionData.DATA.txnAmount = finoTransactionResponse!!.txnAmt
                    }
                    if (finoTransactionResponse!!.cardNumber != null) {
                        finoTransactionData.DATA.cardNo = finoTransactionResponse!!.cardNumber
                    }
                    if (finoTransactionResponse!!.txnStatus != null) {
                        finoTransactionData.DATA.txnStatus = finoTransactionResponse!!.txnStatus
                    }
                    finoTransactionData.DATA.serviceType = "1"
                }
                val bundle = Bundle()
                bundle.putParcelable("FINO_TRANSACTION_RESPONSE", finoTransactionData)
                val returnIntent = Intent()
                returnIntent.putExtras(bundle)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            3 -> {
                val finoTransactionData = PaisaNikalTransactionResponse()
                finoTransactionData.RESPCODE = 200
                finoTransactionData.RESPMSG = getString(R.string.balance_fetched_success)
                finoTransactionData.RESPONSE = "FINOBALANCE"
                if (aepsFinoTransactionResponse != null) {
                    // The date and time are joined with one space. Starting with "" makes this
                    // String concatenation, so a null part becomes "null". For example, txnDate
                    // "D" and txnTime "T" give "D T".
                    finoTransactionData.DATA.txnDate = "" +
                            aepsFinoTransactionResponse!!.txnDate +
                            " " +
                            aepsFinoTransactionResponse!!.txnTime

                    if (aepsFinoTransactionResponse!!.availableBalance != null) {
                        finoTransactionData.DATA.balanceAmount =
                            aepsFinoTransactionResponse!!.availableBalance
                    }
                    finoTransactionData.DATA.status = "success"
                    finoTransactionData.DATA.retailerTxnId = transactionId

                    if (aepsFinoTransactionResponse!!.amount != null) {
                        finoTransactionData.DATA.paidAmount = aepsFinoTransactionResponse!!.amount
                        finoTransactionData.DATA.txnAmount = aepsFinoTransactionResponse!!.amount
                    }

                    // cardNo is set to an empty string because these results carry the Aadhaar
                    // number in aadhar instead.
                    finoTransactionData.DATA.cardNo = ""
                    if (aepsFinoTransactionResponse!!.adhaarNo != null) {
                        finoTransactionData.DATA.aadhar = aepsFinoTransactionResponse!!.adhaarNo
                    }
                    if (aepsFinoTransactionResponse!!.bankName != null) {
                        finoTransactionData.DATA.bankName = aepsFinoTransactionResponse!!.bankName
                    }
                    if (aepsFinoTransactionResponse!!.status != null) {
                        finoTransactionData.DATA.txnStatus = aepsFinoTransactionResponse!!.status
                    }
                    // Unlike case 1, this branch also copies bankName and aadhar, and it takes
                    // txnStatus from the response's status field.
                    finoTransactionData.DATA.serviceType = "10"
                }
                val bundle = Bundle()
                bundle.putParcelable("FINO_TRANSACTION_RESPONSE", finoTransactionData)
                val returnIntent = Intent()
                returnIntent.putExtras(bundle)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            4 -> {
                val finoTransactionData = PaisaNikalTransactionResponse()
                finoTransactionData.RESPCODE = 200
                finoTransactionData.RESPMSG = getString(R.string.fino_aeps_withdrawal_successful)
                finoTransactionData.RESPONSE = "FINOWITHDRAWAL"
                if (aepsFinoTransactionResponse != null) {
                    // The date and time are joined with a space, the same way as in case 3.
                    finoTransactionData.DATA.txnDate = "" +
                            aepsFinoTransactionResponse!!.txnDate + " " +
                            aepsFinoTransactionResponse!!.txnTime

                    if (aepsFinoTransactionResponse!!.availableBalance != null) {
                        finoTransactionData.DATA.balanceAmount =
                            aepsFinoTransactionResponse!!.availableBalance
                    }
                    finoTransactionData.DATA.status = "success"
                    finoTransactionData.DATA.retailerTxnId = transactionId

                    if (aepsFinoTransactionResponse!!.amount != null) {
                        finoTransactionData.DATA.paidAmount = aepsFinoTransactionResponse!!.amount
                        finoTransactionData.DATA.txnAmount = aepsFinoTransactionResponse!!.amount
                    }

                    finoTransactionData.DATA.cardNo = ""
                    if (aepsFinoTransactionResponse!!.adhaarNo != null) {
                        finoTransactionData.DATA.aadhar = aepsFinoTransactionResponse!!.adhaarNo
                    }
                    if (aepsFinoTransactionResponse!!.bankName != null) {
                        finoTransactionData.DATA.bankName = aepsFinoTransactionResponse!!.bankName
                    }
                    if (aepsFinoTransactionResponse!!.status != null) {
                        finoTransactionData.DATA.txnStatus = aepsFinoTransactionResponse!!.status
                    }
                    finoTransactionData.DATA.serviceType = "11"
                }
                val bundle = Bundle()
                bundle.putParcelable("FINO_TRANSACTION_RESPONSE", finoTransactionData)
                val returnIntent = Intent()
                returnIntent.putExtras(bundle)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            5 -> {
                // The failure extras are read again from the Intent, so this case depends only on
                // the Intent and not on what initViews stored.
                failType = intent.getStringExtra(PaisaNikalConfig.UI.SCREEN_TRANSACTION_FAIL)
                trans_date = intent.getStringExtra("trans_date")
                trans_time = intent.getStringExtra("trans_time")
                request_id = intent.getStringExtra("REQUEST_ID")
                errorMsg = intent.getStringExtra("errorMsg")
                transactionId = intent.getStringExtra(PaisaNikalConfig.UI.TRANSACTION_ID)
                errorDtlsMsg = intent.getStringExtra("errorDtlsMsg")

                val finoTransactionData = PaisaNikalTransactionResponse()
                // 201 marks a failure result, although the activity result is still RESULT_OK.
                finoTransactionData.RESPCODE = 201
                finoTransactionData.RESPMSG = errorMsg
                // RESPONSE is left empty for failures, whereas every success case sets a label.
                finoTransactionData.RESPONSE = ""

                // Maps failType to the DATA.serviceType string. A failType matching none of the
                // four leaves the default value from PaisaNikalTransactionResponse.
                if (failType == "micro_atm_balance") {
                    finoTransactionData.DATA.serviceType = "4"
                } else if (failType == "micro_atm_withdrawal") {
                    finoTransactionData.DATA.serviceType = "3"
                } else if (failType == "micro_aeps_atm_withdrawal") {
                    finoTransactionData.DATA.serviceType = "10"
                }  else if (failType == "micro_aeps_atm_bal") {
                    finoTransactionData.DATA.serviceType = "11"
                }
                // The returned date joins date and time with a space, whereas the receipt shows
                // them joined with " | ".
                finoTransactionData.DATA.txnDate = "$trans_date $trans_time"
                finoTransactionData.DATA.retailerTxnId = transactionId

                val bundle = Bundle()
                bundle.putParcelable("FINO_TRANSACTION_RESPONSE", finoTransactionData)
                val returnIntent = Intent()
                returnIntent.putExtras(bundle)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    /**
     * Fills the receipt from aepsTransaction and does nothing if it is null. statusCode 300
     * selects the success icon and text, and any other code selects failure. transactionType 0
     * shows the balance as the headline amount; any other value shows txnAmount as the headline
     * and puts the balance only in its own row.
     */
    private fun fillReceiptDetails() {
        if (aepsTransaction != null) {
            if (transactionType == 0) {
                // On success the headline is the fixed balance_fetched_success text; on failure it
                // is the server's RESPMSG.
                if (statusCode == 300) {

                    ivTransactionStatus!!.setImageResource(R.drawable.ic_withdrawal_success)

                    tvTransactionStatus!!.text = getString(R.string.success)
                    tvTransactionMainName!!.text = resources.getString(R.string.balance_fetched_success)
                    ivTransactionName!!.text = "Name: ${resources.getString(R.string.balance_fetched_success)}"
                } else {

                    ivTransactionStatus!!.setImageResource(R.drawable.ic_withdrawal_failed)

                    tvTransactionStatus!!.text = getString(R.string.fail)
                    // The literal "(300)" is removed from RESPMSG, so "Failed (300)" is shown as
                    // "Failed " with the trailing space kept.
                    tvTransactionMainName!!.text =  aepsTransaction!!.RESPMSG.replace("(300)", "")
                    ivTransactionName!!.text = "Name: ${aepsTransaction!!.RESPMSG.replace("(300)", "")}"

                }
                // The balance comes from a fallback chain: balanceAmount, then
                // balanceAmountActual, then balanceAmountLedger, using the first one that is not
                // "na" in any letter case. For example, with balanceAmount "NA" and
                // balanceAmountActual "1500", the formatted 1500 is shown. If all three are "na",
                // both views keep their earlier text.
                if (aepsTransaction!!.DATA!!.balanceAmount.toLowerCase() != "na") {
                    tvTransactionAmount!!.text =
                        Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmount)
                    ivTransactionAvailableBal!!.text = "Available Balance: ${Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmount)}"
                } else {
                    if (aepsTransaction!!.DATA!!.balanceAmountActual.toLowerCase() != "na") {
                        tvTransactionAmount!!.text =
                            Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmountActual)
                        ivTransactionAvailableBal!!.text = "Available Balance: ${Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmountActual)}"
                    } else {
                        if (aepsTransaction!!.DATA!!.balanceAmountLedger.toLowerCase() != "na") {
                            tvTransactionAmount!!.text =
                                Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmountLedger)
                            ivTransactionAvailableBal!!.text = "Available Balance: ${Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmountLedger)}"
                        }
                    }
                }
            } else {

                // For transaction types other than 0, only the status icon and text depend on
                // statusCode; the headline always comes from RESPMSG.
                if (statusCode == 300) {

                    ivTransactionStatus!!.setImageResource(R.drawable.ic_withdrawal_success)

                    tvTransactionStatus!!.text = getString(R.string.success)
                } else {

                    ivTransactionStatus!!.setImageResource(R.drawable.ic_withdrawal_failed)

                    tvTransactionStatus!!.text = getString(R.string.fail)
                }
                // The same three-step fallback chain is used, but it fills only the balance row.
                if (aepsTransaction!!.DATA!!.balanceAmount.toLowerCase() != "na") {
                    ivTransactionAvailableBal!!.text =
                        "Available Balance: ${Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmount)}"
                } else {
                    if (aepsTransaction!!.DATA!!.balanceAmountActual.toLowerCase() != "na") {
                        ivTransactionAvailableBal!!.text =
                            "Available Balance: ${Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmountActual)}"
                    } else {
                        if (aepsTransaction!!.DATA!!.balanceAmountLedger.toLowerCase() != "na") {
                            ivTransactionAvailableBal!!.text =
                                "Available Balance: ${Utility.formatAmount(aepsTransaction!!.DATA!!.balanceAmountLedger)}"
                        }
                    }
                }

                tvTransactionMainName!!.text = aepsTransaction!!.RESPMSG.replace("(300)", "")
                ivTransactionName!!.text = "Name: ${aepsTransaction!!.RESPMSG.replace("(300)", "")}"
                // The headline amount here is the transaction amount, not the balance.
                tvTransactionAmount!!.text =
                    Utility.formatAmount(aepsTransaction!!.DATA!!.txnAmount)
            }

            // mobileNumber is either the MOBILE_NUMBER extra or "NA".
            ivTransactionNumber!!.text = "Mobile No: $mobileNumber"

            // The date row is changed only when Utility.getTransactionDateTime returns a non-empty
            // string. Every space in that result becomes " | ", so "A B" is shown as "A | B". An
            // empty result leaves the layout's own date text.
            if (Utility.getTransactionDateTime(aepsTransaction!!.DATA!!.txnDate).isNotEmpty()) {
                val separatedTimeDate = Utility.getTransactionDateTime(
                    aepsTransaction!!.DATA!!.txnDate
                ).replace(" ", " | ")
                ivTransactionDate!!.text = "Date: $separatedTimeDate"
            }
            // The ID row uses the server's retailerTxnId, not the transactionId field, which this
            // case never sets.
            ivTransactionId!!.text = "ID: ${aepsTransaction!!.DATA!!.retailerTxnId}"
        }
    }

    /**
     * The progress, toast, error and snackbar hooks from BaseAcitivity do nothing on this screen.
     */
    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun showToast(message: String) {

    }

    override fun showError(message: String) {

    }


    override fun showSnackBar(message: String) {

    }

    /**
     * Returns the activity itself to anything using the BaseAcitivity view contract.
     */
    override fun getViewActivity(): AppCompatActivity {
        return this
    }

    /**
     * Network state changes are ignored here.
     */
    override fun onNetworkStateChange(isConnect: Boolean) {

    }

    /**
     * super is not called. performDone sets the result and calls finish(), so pressing back
     * returns the same result as the done button.
     */
    public override fun onBackPressed() {
        performDone()
    }
}
