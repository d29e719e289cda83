/*
 * Robolectric tests of the AEPS validation and failure paths, driven through the FlowTest helpers.
 * A host is built from an agent, a token, an environment and a service code: 10 opens the balance
 * form and 11 the withdrawal form. Two optional last arguments prefill the mobile number and the
 * amount. Each form test taps proceed again and again and reads the snackbar, so every assertion
 * pins down which check fires first. The failure tests walk the screen stack back to the host and
 * read the response code it receives.
 */
package com.bridera.epmoney.epmoneylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse;
import com.bridera.epmoney.epmoneylib.ui.activity.AepsTransactionActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.FingerprintScanActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.TransactionDetailActivity;
import com.bridera.epmoney.epmoneylib.ui.fragment.AepsBalanceFragment;
import com.bridera.epmoney.epmoneylib.ui.fragment.AepsWithdrawFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.Device;
import devices.RdService;
import example.HostActivity;

/**
 * The rules the AEPS transactions rest on: the form checks, the capture's failures, the backend's refusals
 * and the biller's endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class AepsRulesTest extends FlowTest {

    @Test
    public void theBalanceFormChecksRunInOrder() {
        AepsTransactionActivity aeps = aepsScreen(host("AGENT001", "TOKEN001", "network_sand_box", "10"));
        View form = form(aeps, AepsBalanceFragment.class);
        View proceed = form.findViewById(R.id.btnAepsProceedBalance);
        assertEquals(getString(R.string.please_select_bank), click(aeps, proceed));
        pickBank(aeps, form, "canara");
        assertEquals(getString(R.string.please_enter_aadhar_number), click(aeps, proceed));
        // An 11-digit number and a number of twelve zeros are both rejected by the same check.
        for (String aadhaar : new String[] {"99994105705", "000000000000"}) {
            ((EditText) form.findViewById(R.id.edtAepsAadharNumber)).setText(aadhaar);
            assertEquals(getString(R.string.please_enter_valide_aadhar_number), click(aeps, proceed));
        }
        ((EditText) form.findViewById(R.id.edtAepsAadharNumber)).setText("999941057058");
        assertEquals(getString(R.string.agree_tnc), click(aeps, proceed));
        ((CheckBox) form.findViewById(R.id.aeps_chktnc)).setChecked(true);
        // With every check passed, proceed opens the fingerprint screen instead of showing a
        // snackbar.
        proceed.performClick();
        Device.startNext(aeps, FingerprintScanActivity.class);

        // The mobile number comes locked from the host, and is checked first.
        AepsTransactionActivity locked = aepsScreen(host("AGENT001", "TOKEN001", "network_sand_box", "10", "4876543210", ""));
        // The host's number begins with 4, which the start-digit rule refuses even before a bank
        // is picked.
        assertEquals(getString(R.string.mobile_no_start_from), click(locked, form(locked, AepsBalanceFragment.class).findViewById(R.id.btnAepsProceedBalance)));
    }

    @Test
    public void theWithdrawalFormChecksTheMobileFirstAndTheAmountBeforeTheTerms() {
        AepsTransactionActivity aeps = aepsScreen(host("AGENT001", "TOKEN001", "network_sand_box", "11", "", ""));
        View form = form(aeps, AepsWithdrawFragment.class);
        View proceed = form.findViewById(R.id.btnAepsProceed);
        EditText mobile = form.findViewById(R.id.edtAepsWithdrawMobileNumber);
        EditText amount = form.findViewById(R.id.edtAepsAmount);
        assertEquals(getString(R.string.please_enter_mobile_number), click(aeps, proceed));
        mobile.setText("987654321");
        assertEquals(getString(R.string.please_enter_valide_mobile_number), click(aeps, proceed));
        mobile.setText("4876543210");
        // Ten well-formed digits still fail when the first digit is 4.
        assertEquals(getString(R.string.mobile_no_start_from), click(aeps, proceed));
        mobile.setText("5876543210");
        assertEquals(getString(R.string.please_select_bank), click(aeps, proceed));
        pickBank(aeps, form, "canara");
        ((EditText) form.findViewById(R.id.edtAepsAadharNumber)).setText("999941057058");
        assertEquals(getString(R.string.please_enter_amount), click(aeps, proceed));
        // Pairs of amount and expected message: 0 and a lone dot count as no amount, 99 and 10001
        // fall outside the range, and 100 and 10000 pass on to the terms check, so both limits are
        // inclusive.
        Object[][] bounds = {{"0", R.string.please_enter_amount}, {".", R.string.please_enter_amount}, {"99", R.string.enter_min_amount},
                {"10001", R.string.enter_min_amount}, {"100", R.string.agree_tnc}, {"10000", R.string.agree_tnc}};
        for (Object[] bound : bounds) {
            amount.setText((String) bound[0]);
            // The amount text is the assertion message, so a failure names the bound that broke.
            assertEquals((String) bound[0], getString((Integer) bound[1]), click(aeps, proceed));
        }
        ((CheckBox) form.findViewById(R.id.aeps_chktnc)).setChecked(true);
        proceed.performClick();
        Device.startNext(aeps, FingerprintScanActivity.class);
    }

    @Test
    public void aFailedOrUnreadableCaptureShowsWhyAndSendsNothing() {
        AepsTransactionActivity aeps = aepsScreen(host("AGENT001", "TOKEN001", "network_sand_box", "10"));
        FingerprintScanActivity fingerprint = proceed(aeps, form(aeps, AepsBalanceFragment.class), "india", "999941057058");
        fingerprint.findViewById(R.id.btnScanFingerprint).performClick();
        assertNull(shadowOf(fingerprint).peekNextStartedActivityForResult());

        // The next capture returns this error code and text, and the alert repeats the text word
        // for word.
        RdService.failNextCapture(720, "Device not ready");
        Device.returnResult(capture(fingerprint, "TATVIK"));
        assertEquals("Device not ready", alertMessage());
        clickOk();

        RdService device = capture(fingerprint, "TATVIK");
        String pid = shadowOf(device).getResultIntent().getStringExtra("PID_DATA");
        // Cutting a good PID_DATA block to half its length makes it unreadable, which gives the
        // generic capture error.
        device.setResult(Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid.substring(0, pid.length() / 2)));
        Device.returnResult(device);
        assertEquals(getString(R.string.unable_capture), alertMessage());
        clickOk();
        // After either failure the screen stays open for another capture.
        assertFalse(fingerprint.isFinishing());
    }

    @Test
    public void anAnswerOtherThan300ShowsItsMessageAndEndsInItsCode() {
        // Each row holds the service, bank key, Aadhaar number, expected code and message; codes
        // other than 300 are failures.
        String[][] cases = {{"10", "canara", "999941057058", "404", "No account for this Aadhaar number at the bank"},
                {"11", "hdfc", "999933119405", "402", "Insufficient balance"}};
        for (String[] c : cases) {
            HostActivity host = host("AGENT001", "TOKEN001", "network_sand_box", c[0], "9876543210", "500");
            IntermidiateActivity library = agentChecked(host);
            AepsTransactionActivity aeps = Device.startNext(library, AepsTransactionActivity.class);
            FingerprintScanActivity fingerprint = proceed(aeps, form(aeps, c[0].equals("10") ? AepsBalanceFragment.class : AepsWithdrawFragment.class), c[1], c[2]);
            Device.returnResult(capture(fingerprint, "MORPHO"));
            // The backend answers asynchronously, so the test waits for the alert before reading
            // it.
            Device.waitUntil(() -> alert() != null);
            assertEquals(c[4], alertMessage());
            clickOk();

            // The screens are listed from the top down, and each returns its result to the one
            // below until the host has it.
            AepsTransactionResponse response = hostGets(host, fingerprint, aeps, library);
            assertEquals(c[3] + " " + c[4], response.getRESPCODE() + " " + response.getRESPMSG());
        }
    }

    @Test
    public void anAgentWhoseBillerIsNotIciciUsesTheYblCalls() {
        // Index 0 holds the reading from the balance inquiry, index 1 the balance after the
        // withdrawal.
        String[] balance = new String[2];
        for (String service : new String[] {"10", "11"}) {
            HostActivity host = host("AGENT002", "TOKEN002", "network_sand_box", service, "9876543210", "2500");
            AepsTransactionActivity aeps = aepsScreen(host);
            FingerprintScanActivity fingerprint = proceed(aeps, form(aeps, service.equals("10") ? AepsBalanceFragment.class : AepsWithdrawFragment.class), "baroda", "999962417735");
            Device.returnResult(capture(fingerprint, "MANTRA"));
            TransactionDetailActivity receipt = receipt(fingerprint);
            // Keeps only digits and dots: "Available Balance: ₹ 3,200.50" becomes "3200.50".
            balance[service.equals("10") ? 0 : 1] = text(receipt, R.id.ivTransactionAvailableBal).replaceAll("[^0-9.]", "");
        }
        // The account carries over between the two runs, so the second balance is the first less
        // the 2500 withdrawn, within 0.001.
        assertEquals(Double.parseDouble(balance[0]) - 2500, Double.parseDouble(balance[1]), 0.001);
    }

    @Test
    public void backOnTheFingerprintScreenAlsoReturns601() {
        HostActivity host = host("AGENT001", "TOKEN001", "network_sand_box", "10");
        IntermidiateActivity library = agentChecked(host);
        AepsTransactionActivity aeps = Device.startNext(library, AepsTransactionActivity.class);
        FingerprintScanActivity fingerprint = proceed(aeps, form(aeps, AepsBalanceFragment.class), "india", "999941057058");
        // The screen's own back icon is tested here, not the system back.
        fingerprint.findViewById(R.id.ivHomeBack).performClick();

        // The 601 reaches the host through the fingerprint, AEPS and library screens.
        assertEquals(601, hostGets(host, fingerprint, aeps, library).getRESPCODE());
    }

    /**
     * Taps the button and returns the text of the snackbar then on screen.
     */
    private static String click(Activity screen, View button) {
        button.performClick();
        return snackbar(screen);
    }
}
