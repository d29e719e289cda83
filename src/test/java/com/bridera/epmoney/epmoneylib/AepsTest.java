/*
 * Robolectric tests that run whole AEPS journeys from the host through the library's screens and
 * back, checking what each screen shows and what response the host receives. Service 10 shows only
 * the balance tab and 11 only the withdrawal tab. A mobile number or amount given by the host is
 * prefilled and locked. Successful transactions end with response code 300 and cancellations with
 * 601. The private helpers read the visible tabs, answer the camera permission dialog as the agent
 * would, and tap the QR icon on the Aadhaar field.
 */
package com.bridera.epmoney.epmoneylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse;
import com.bridera.epmoney.epmoneylib.ui.activity.AepsTransactionActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.FingerprintScanActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.QRCodeScanActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.SelectBankActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.TermsAndConditionActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.TransactionDetailActivity;
import com.bridera.epmoney.epmoneylib.ui.fragment.AepsBalanceFragment;
import com.bridera.epmoney.epmoneylib.ui.fragment.AepsWithdrawFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.Camera;
import devices.Device;
import example.HostActivity;

/**
 * The AEPS balance inquiry and cash withdrawal, bank selection, the Aadhaar QR, the terms page
 * and cancel, from the host's start to what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AepsTest extends FlowTest {

    @Test
    public void aBalanceInquiryEndsInTheReceiptAndTheBalance() {
        HostActivity host = host("AGENT001", "TOKEN001", "network_sand_box", "10");
        IntermidiateActivity library = agentChecked(host);
        AepsTransactionActivity aeps = Device.startNext(library, AepsTransactionActivity.class);
        View form = form(aeps, AepsBalanceFragment.class);
        // tabsShown joins the text of the visible tabs only, so a single tab name means the other
        // tab is hidden.
        assertEquals("Balance Info", tabsShown(aeps));
        assertEquals("9876543210", text(form, R.id.edtAepsMobileNumber));
        // The host supplied the mobile number, so its field's layout is disabled.
        assertFalse(form.findViewById(R.id.inputTextAepsMobileNumber).isEnabled());

        // Picks the bank by its search key and enters the Aadhaar number, landing on the
        // fingerprint screen, which echoes the mobile, the Aadhaar and the bank.
        FingerprintScanActivity fingerprint = proceed(aeps, form, "india", "999941057058");
        assertEquals("9876543210 999941057058 State Bank of India", text(fingerprint, R.id.tvMobileNumber) + " "
                + text(fingerprint, R.id.tvAadharNumber) + " " + text(fingerprint, R.id.tvBankName));
        Device.returnResult(capture(fingerprint, "MANTRA"));
        TransactionDetailActivity receipt = receipt(fingerprint);
        // For a balance inquiry the receipt's amount is the balance, in the formatAmount form:
        // "25000.00" gives "₹ 25,000.00".
        assertEquals("Success ₹ 25,000.00", text(receipt, R.id.tvTransactionStatus) + " " + text(receipt, R.id.tvTransactionAmount));
        receipt.findViewById(R.id.btnTransactionSuccess).performClick();

        // The result passes down the listed screens, receipt first, before the host reads it.
        AepsTransactionResponse response = hostGets(host, receipt, fingerprint, aeps, library);
        assertEquals(300, response.getRESPCODE());
        assertEquals("25000.00", response.getDATA().getBalanceAmount());
    }

    @Test
    public void aCashWithdrawalTakesTheAmountOff() {
        // Uses the production environment and the withdrawal service, with a locked mobile number
        // and a host amount of 700.
        HostActivity host = host("AGENT001", "TOKEN001", "network_production", "11", "9876543210", "700");
        IntermidiateActivity library = agentChecked(host);
        AepsTransactionActivity aeps = Device.startNext(library, AepsTransactionActivity.class);
        View form = form(aeps, AepsWithdrawFragment.class);
        assertEquals("Withdrawal", tabsShown(aeps));
        assertEquals("9876543210 700", text(form, R.id.edtAepsWithdrawMobileNumber) + " " + text(form, R.id.edtAepsAmount));
        // The OR is false only when both layouts are disabled, since it would be true if either
        // were enabled.
        assertFalse(form.findViewById(R.id.tvAepsMobileNumber).isEnabled() || form.findViewById(R.id.textInputLayoutEnterAmount).isEnabled());
        form.findViewById(R.id.tvAmount500).performClick();
        // After the quick-amount tap the field reads 1000, and that is the amount the fingerprint
        // screen, the receipt and the response carry.
        assertEquals("1000", text(form, R.id.edtAepsAmount));

        FingerprintScanActivity fingerprint = proceed(aeps, form, "punjab", "999971658847");
        assertEquals("₹ 1,000.00", text(fingerprint, R.id.tvAepsAmount));
        Device.returnResult(capture(fingerprint, "STARTEK"));
        TransactionDetailActivity receipt = receipt(fingerprint);
        assertEquals("₹ 1,000.00 Available Balance: ₹ 3,200.50", text(receipt, R.id.tvTransactionAmount) + " "
                + text(receipt, R.id.ivTransactionAvailableBal));
        receipt.findViewById(R.id.btnTransactionSuccess).performClick();

        AepsTransactionResponse response = hostGets(host, receipt, fingerprint, aeps, library);
        assertEquals(300, response.getRESPCODE());
        // The host gets plain two-decimal strings, while the screens show the rupee-formatted
        // forms.
        assertEquals("1000.00 3200.50", response.getDATA().getTxnAmount() + " " + response.getDATA().getBalanceAmount());
    }

    @Test
    public void theBankSearchNarrowsTheListAndThePickFillsTheBankField() {
        AepsTransactionActivity aeps = aepsScreen(host("AGENT001", "TOKEN001", "network_sand_box", "10"));
        View form = form(aeps, AepsBalanceFragment.class);
        form.findViewById(R.id.aepssearch_edtbank).performClick();
        SelectBankActivity banks = Device.startNext(aeps, SelectBankActivity.class);
        RecyclerView list = banks.findViewById(R.id.rvBankList);
        // The banks load asynchronously; five come back before any search.
        Device.waitUntil(() -> list.getAdapter().getItemCount() == 5);

        ((EditText) banks.findViewById(R.id.edtSearchBank)).setText("BANK OF");
        // The upper-case query matches mixed-case names, so the filter ignores case. Filtering
        // publishes later and layout follows, so the test waits for both the adapter count and the
        // laid-out rows before reading a row.
        Device.waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Bank of Baroda", ((TextView) list.getChildAt(1).findViewById(R.id.tvBankName)).getText().toString());
        list.getChildAt(1).performClick();
        // Delivers the pick as this screen's result to the AEPS screen, which shows the chosen
        // name.
        Device.returnResult(banks);

        assertEquals("Bank of Baroda", text(form, R.id.aepssearch_edtbank));
    }

    @Test
    public void theAadhaarQrAsksForTheCameraThenFillsTheAadhaarField() {
        AepsTransactionActivity aeps = aepsScreen(host("AGENT001", "TOKEN001", "network_sand_box", "11"));
        EditText aadhaar = form(aeps, AepsWithdrawFragment.class).findViewById(R.id.edtAepsAadharNumber);
        // The screen asks for the camera as it opens; the agent refuses, and the QR icon asks again.
        answerCameraRequest(aeps, false);
        tapQrIcon(aadhaar);
        answerCameraRequest(aeps, true);

        tapQrIcon(aadhaar);
        // With the permission granted, the icon opens the scanner instead of asking again.
        QRCodeScanActivity scanner = Device.startNext(aeps, QRCodeScanActivity.class);
        // Feeds the scanner an Aadhaar QR; QRCodeScanActivity returns only its uid, which ends up
        // in the field.
        Camera.showAadhaarQr(scanner.findViewById(R.id.barcodeScanner), "999962417735", "Asha Devi", "F", "1986");
        Device.returnResult(scanner);

        assertEquals("999962417735", aadhaar.getText().toString());
    }

    @Test
    public void theTermsLinkShowsTheBundledTermsPage() throws Exception {
        AepsTransactionActivity aeps = aepsScreen(host("AGENT001", "TOKEN001", "network_sand_box", "10"));
        form(aeps, AepsBalanceFragment.class).findViewById(R.id.aeps_txttnc).performClick();
        // The Intent the link started is launched here to bring up the terms screen.
        Intent next = shadowOf(aeps).getNextStartedActivity();
        TermsAndConditionActivity terms = Device.start(aeps, next, TermsAndConditionActivity.class);

        assertEquals("file:///android_asset/aeps.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        // Checks that the asset itself is bundled and not empty, not only that its URL was loaded.
        assertTrue(terms.getAssets().open("aeps.html").available() > 0);
    }

    @Test
    public void backOnTheAepsScreenReturns601() {
        HostActivity host = host("AGENT001", "TOKEN001", "network_sand_box", "11");
        IntermidiateActivity library = agentChecked(host);
        AepsTransactionActivity aeps = Device.startNext(library, AepsTransactionActivity.class);
        // System back on the AEPS screen cancels with 601 and the cancel message.
        aeps.onBackPressed();

        AepsTransactionResponse response = hostGets(host, aeps, library);
        assertEquals(601, response.getRESPCODE());
        assertEquals(getString(R.string.transaction_has_canceled_by_user), response.getRESPMSG());
    }

    /**
     * The tab views sit in tab order inside the TabLayout's first child, so child i is the view of
     * tab i.
     */
    private static String tabsShown(AepsTransactionActivity aeps) {
        TabLayout tabs = aeps.findViewById(R.id.tabAeps);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (((ViewGroup) tabs.getChildAt(0)).getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(tabs.getTabAt(i).getText());
            }
        }
        return shown.toString();
    }

    /**
     * Answers the camera permission request that screen made, as the agent does in the system's dialog.
     */
    private static void answerCameraRequest(Activity screen, boolean allow) {
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The request is recorded as an activity start that carries the names of the permissions
        // asked for; this checks that the camera was the one asked.
        assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        if (allow) {
            // Granted before the result is delivered, so a permission check made while handling it
            // sees the grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // Delivers the dialog's answer; 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {allow ? 0 : -1}));
        // Runs the work the screen posted in response.
        Device.idle();
    }

    private static void tapQrIcon(EditText field) {
        long now = SystemClock.uptimeMillis();
        // Touches 4 pixels in from the field's right edge and 4 from its top, at the end of the
        // field where the icon is; a down and an up together make one tap.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, field.getRight() - 4, 4, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 4, 4, 0));
        Device.idle();
    }
}
