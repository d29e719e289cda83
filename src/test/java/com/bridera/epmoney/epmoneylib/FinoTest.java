/*
 * Robolectric tests of the Fino services, from the host's start through the Fino SDK's screens to
 * the result the host receives. Service 1 is AEPS withdrawal, 2 AEPS balance, 3 micro-ATM
 * withdrawal and 4 micro-ATM balance. open builds the host, passes the agent check and keeps the
 * three screens in fields, which the other helpers then drive. Success ends in code 200, an SDK
 * refusal in 201 and a cancel in 601, each read by the host from the same extra.
 */
package com.bridera.epmoney.epmoneylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.bridera.epmoney.epmoneylib.response_model.PaisaNikalTransactionResponse;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.MicroTransactionActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.TransactionDetailActivity;
import com.finopaytech.finosdk.activity.DeviceSettingActivity;
import com.finopaytech.finosdk.activity.MainTransactionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import devices.Device;
import example.HostActivity;

/**
 * Fino AEPS and micro-ATM transactions through the Fino SDK, and the cancel. The SDK's account
 * starts each test at 5,000.00.
 */
@RunWith(RobolectricTestRunner.class)
public class FinoTest extends FlowTest {
    /**
     * Set by open at the start of each test; the helpers below need it to have run.
     */
    private HostActivity host;
    private IntermidiateActivity library;
    private MicroTransactionActivity screen;

    @Test
    public void aFinoAepsWithdrawalEndsInTheSdksAmountAndBalance() {
        open("1", "500");
        assertEquals("Fino AEPS cash withdrawal", text(screen, R.id.tvServiceName));
        assertEquals("₹ 500.00", text(screen, R.id.tvAmount));
        assertEquals("9876543210", text(screen, R.id.tvMobileNumber));

        TransactionDetailActivity receipt = proceed();

        assertEquals(getString(R.string.success), text(receipt, R.id.tvTransactionStatus));
        assertEquals("₹ 500.00", text(receipt, R.id.tvTransactionAmount));
        // The balance after the withdrawal: the starting 5,000.00 less 500.00.
        assertEquals("₹ 4,500.00", text(receipt, R.id.ivTransactionAvailableBal));
        PaisaNikalTransactionResponse response = done(receipt);
        assertEquals(200, response.getRESPCODE());
        assertEquals("500.00", response.getDATA().getTxnAmount());
        assertEquals("4500.00", response.getDATA().getBalanceAmount());
        // The decrypted result stays out of the system log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("4500.00"));
        }
    }

    @Test
    public void aFinoAepsBalanceInquiryEndsInTheSdksBalance() {
        open("2", "");
        // A balance inquiry has no amount, so its amount view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tvAmount).getVisibility());

        TransactionDetailActivity receipt = proceed();

        // For a balance inquiry the receipt's amount is the SDK's balance.
        assertEquals("₹ 5,000.00", text(receipt, R.id.tvTransactionAmount));
        PaisaNikalTransactionResponse response = done(receipt);
        assertEquals(200, response.getRESPCODE());
        assertEquals("5000.00", response.getDATA().getBalanceAmount());
    }

    @Test
    public void aMicroAtmWithdrawalEndsInTheSdksAmountAndBalance() {
        open("3", "1200");
        // Micro-ATM services need a paired device, so pairing comes first; the later proceed then
        // runs the transaction.
        pairDevice();

        TransactionDetailActivity receipt = proceed();

        assertEquals("₹ 1,200.00", text(receipt, R.id.tvTransactionAmount));
        // The starting 5,000.00 less the 1,200.00 withdrawn.
        assertEquals("Available balance: ₹ 3,800.00", text(receipt, R.id.ivTransactionAvailableBal));
        PaisaNikalTransactionResponse response = done(receipt);
        assertEquals(200, response.getRESPCODE());
        assertEquals("1200.00", response.getDATA().getTxnAmount());
        assertEquals("3800.00", response.getDATA().getBalanceAmount());
    }

    @Test
    public void aMicroAtmBalanceInquiryEndsInTheSdksBalance() {
        open("4", "");
        pairDevice();

        TransactionDetailActivity receipt = proceed();

        assertEquals("₹ 5,000.00", text(receipt, R.id.tvTransactionAmount));
        PaisaNikalTransactionResponse response = done(receipt);
        assertEquals(200, response.getRESPCODE());
        assertEquals("5000.00", response.getDATA().getBalanceAmount());
    }

    @Test
    public void withNoPairedDeviceProceedOpensThePairingScreenAndShowsItsStatus() {
        open("4", "");

        // Pairing alone shows the pairing status and starts no transaction, so proceed must be
        // pressed again.
        pairDevice();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Status : Connected\nDetails : MicroATM-BT paired", shadowOf(dialog).getMessage().toString());
        // Nothing is waiting for a result once pairing is done.
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
    }

    @Test
    public void withTheTermsUntickedProceedStartsNothing() {
        open("1", "500");

        screen.findViewById(R.id.btnProceed).performClick();
        Device.idle();

        // Unticked terms stop the flow on this screen before any SDK screen starts.
        assertEquals("Please accept Terms and conditions", snackbar(screen));
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
    }

    @Test
    public void anSdkRefusalGivesTheFailureReceiptAnd201() {
        // 6000 is more than the 5,000.00 balance, so the SDK refuses with "Insufficient balance".
        open("1", "6000");

        TransactionDetailActivity receipt = proceed();

        assertEquals(getString(R.string.fail), text(receipt, R.id.tvTransactionStatus));
        // A failed receipt hides the amount and shows the refusal text in the main name view.
        assertEquals(View.GONE, receipt.findViewById(R.id.tvTransactionAmount).getVisibility());
        assertEquals("Insufficient balance", text(receipt, R.id.tvTransactionMainName));
        PaisaNikalTransactionResponse response = done(receipt);
        assertEquals(201, response.getRESPCODE());
        assertEquals("Insufficient balance", response.getRESPMSG());
    }

    @Test
    public void aBackendRefusalShowsItsMessage() {
        // 50 is below the minimum of 100 named in the message, so the backend refuses before the
        // SDK is ever started.
        open("1", "50");

        proceedTicked();
        // The refusal arrives asynchronously, so the test waits for the snackbar.
        Device.waitUntil(() -> snackbar(screen) != null);

        assertEquals("Amount must be from 100 to 10000", snackbar(screen));
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
    }

    @Test
    public void backReturns601() {
        open("2", "");

        // The screen's back icon cancels with 601 and the cancel message.
        screen.findViewById(R.id.ivHomeBack).performClick();

        PaisaNikalTransactionResponse response = hostsResponse();
        assertEquals(601, response.getRESPCODE());
        assertEquals(getString(R.string.transaction_has_canceled_by_user), response.getRESPMSG());
    }

    /**
     * The service and amount go to the host along with a fixed agent, token, sandbox environment
     * and mobile number; the transaction screen is started once the agent check passes.
     */
    private void open(String service, String amount) {
        host = host("AGENT002", "TOKEN002", "network_sand_box", service, "9876543210", amount);
        library = agentChecked(host);
        screen = Device.startNext(library, MicroTransactionActivity.class);
    }

    private void proceedTicked() {
        ((CheckBox) screen.findViewById(R.id.aeps_chktnc)).setChecked(true);
        screen.findViewById(R.id.btnProceed).performClick();
    }

    /**
     * Proceed with no paired device: the SDK's pairing screen pairs it.
     */
    private void pairDevice() {
        proceedTicked();
        // Opens the SDK's pairing screen and returns its result at once, as a finished pairing.
        Device.returnResult(Device.startNext(screen, DeviceSettingActivity.class));
    }

    /**
     * Proceeds with the terms ticked, runs the Fino SDK once the backend has answered, and returns
     * the receipt.
     */
    private TransactionDetailActivity proceed() {
        proceedTicked();
        // The SDK starts only after the backend has answered, so the test waits for its launch.
        Device.waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // Returning the SDK screen's result makes this screen open the receipt.
        Device.returnResult(Device.startNext(screen, MainTransactionActivity.class));
        return Device.startNext(screen, TransactionDetailActivity.class);
    }

    /**
     * Presses Done on the receipt; the result the host gets.
     */
    private PaisaNikalTransactionResponse done(TransactionDetailActivity receipt) {
        receipt.findViewById(R.id.btnTransactionSuccess).performClick();
        // The receipt's result goes back to the transaction screen before the rest of the chain.
        Device.returnResult(receipt);
        return hostsResponse();
    }

    private PaisaNikalTransactionResponse hostsResponse() {
        // Returns the results in stack order, transaction screen then library, so the host gets
        // the final one.
        Device.returnResult(screen);
        Device.returnResult(library);
        // Even a cancel arrives as RESULT_OK; success or failure is carried in the response code.
        assertEquals(Activity.RESULT_OK, host.resultCode);
        return host.result.getParcelableExtra("FINO_TRANSACTION_RESPONSE");
    }
}
