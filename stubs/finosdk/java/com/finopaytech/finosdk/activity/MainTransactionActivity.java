/*
 * Stand-in for the Fino SDK (com.finopaytech.finosdk), which is not available here: the screen
 * that runs a Fino AEPS or micro-ATM transaction. The customer's card, finger and bank are
 * devices and a bank, so this runs the transaction against the one account it keeps (in the
 * SDK's preferences). RequestData is the backend's transaction, encrypted under the client key;
 * the answer is RESULT_OK with the encrypted result under ClientResponse, or "message|detail" under
 * ErrorDtls when the transaction is refused: the library shows the message and returns it as
 * RESPMSG; the detail starts with the refusal's code.
 */
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.finopaytech.finosdk.R;
import com.finopaytech.finosdk.encryption.AES_BC;
import com.finopaytech.finosdk.helpers.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainTransactionActivity extends Activity {
    static final String BALANCE = "balance";
    static final String OPENING_BALANCE = "5000.00";
    static final String INVALID_REQUEST = "Invalid request data|E01 The request could not be read";
    static final String CARD_NUMBER = "652150XXXXXX4321";
    static final String AADHAAR_NUMBER = "XXXXXXXX9012";
    static final String BANK_NAME = "Sandbox Bank";
    static final String TERMINAL_ID = "MATM0001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getString(R.string.STR_CLIENT_KEY);
        Intent result = new Intent();
        try {
            String request = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(getIntent().getStringExtra("RequestData")), key);
            JSONObject answer = run(new JSONObject(request));
            result.putExtra("ClientResponse", AES_BC.getInstance().encryptEncode(answer.toString(), key));
        } catch (RefusedException e) {
            result.putExtra("ErrorDtls", e.getMessage());
        } catch (JSONException | NullPointerException | NumberFormatException e) {
            result.putExtra("ErrorDtls", INVALID_REQUEST);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private JSONObject run(JSONObject request) throws JSONException, RefusedException {
        SharedPreferences preferences = Utils.preferences(this);
        BigDecimal balance = new BigDecimal(preferences.getString(BALANCE, OPENING_BALANCE));
        BigDecimal amount = BigDecimal.ZERO;
        String type = request.getString("ST");
        String operator = request.getString("OP");
        if (!type.matches("WITHDRAWAL|BALANCEINFO") || !operator.matches("MICROATM|FINOAEPS")) {
            throw new RefusedException(INVALID_REQUEST);
        }
        if ("WITHDRAWAL".equals(type)) {
            amount = new BigDecimal(request.getString("Amount"));
            if (amount.signum() <= 0) {
                throw new RefusedException("Invalid amount|E02 The amount must be above 0");
            }
            if (amount.compareTo(balance) > 0) {
                throw new RefusedException("Insufficient balance|E03 The amount is above the balance");
            }
            balance = balance.subtract(amount);
            preferences.edit().putString(BALANCE, balance.toPlainString()).apply();
        }
        Date now = new Date();
        String rrn = String.format(Locale.ENGLISH, "%012d", now.getTime() % 1000000000000L);
        JSONObject answer = new JSONObject();
        if ("MICROATM".equals(operator)) {
            answer.put("AvailableBalance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            answer.put("CardNumber", CARD_NUMBER);
            answer.put("RRN", rrn);
            answer.put("TerminalID", TERMINAL_ID);
            answer.put("TransactionDatetime", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(now));
            answer.put("TxnAmt", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            answer.put("TxnStatus", "Success");
        } else {
            answer.put("AvailableBalance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            answer.put("LedgerBalance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            answer.put("Amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            answer.put("AdhaarNo", AADHAAR_NUMBER);
            answer.put("TxnDate", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(now));
            answer.put("TxnTime", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now));
            answer.put("BankName", BANK_NAME);
            answer.put("RRN", rrn);
            answer.put("Status", "Success");
            answer.put("CustomerMobile", request.getString("CustomerMobile"));
        }
        return answer;
    }

    private static class RefusedException extends Exception {
        RefusedException(String messageAndDetail) {
            super(messageAndDetail);
        }
    }
}
