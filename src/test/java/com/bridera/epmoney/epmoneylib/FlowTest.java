/*
 * Drives the library through its screens under Robolectric the way a host app would, as the base
 * for the flow tests. Before each test the local payment backend is started on the port in the
 * system property epmoney.backend.port, and after each test Device.closeAll runs. The helpers
 * chain in the order the screens open: host starts HostActivity, agentChecked and aepsScreen
 * follow into the library, form and proceed fill an AEPS fragment up to the fingerprint screen,
 * capture and receipt run the scan, and hostGets passes each screen's result back to the host.
 */
package com.bridera.epmoney.epmoneylib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse;
import com.bridera.epmoney.epmoneylib.ui.activity.AepsTransactionActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.FingerprintScanActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.SelectBankActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.TransactionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import devices.Device;
import devices.RdService;
import example.HostActivity;
import paymentbackend.PaymentBackend;

/**
 * Runs the library as a host app starts it, against the backend's stand-in.
 */
public abstract class FlowTest {

    @Before
    public void startBackend() throws IOException {
        // Integer.getInteger gives null when the property is unset, and unboxing that for
        // start(int) throws NullPointerException, so the property must be set.
        // PaymentBackend.start returns at once while its server runs, so only one server starts
        // per process.
        PaymentBackend.start(Integer.getInteger("epmoney.backend.port"));
    }

    @After
    public void closeScreens() {
        Device.closeAll();
    }

    protected static HostActivity host(String agent, String token, String environment, String serviceCode) {
        // Tests that give no mobile number or amount get 9876543210 and 500; StartTest checks that
        // this number reaches the library's request.
        return host(agent, token, environment, serviceCode, "9876543210", "500");
    }

    protected static HostActivity host(String agent, String token, String environment, String serviceCode, String mobile, String amount) {
        return Device.start(null, HostActivity.intent(agent, token, environment, serviceCode, mobile, amount), HostActivity.class);
    }

    /**
     * The library started by host, once its agent check has passed and it has opened its next screen.
     */
    protected static IntermidiateActivity agentChecked(HostActivity host) {
        IntermidiateActivity library = Device.startNext(host, IntermidiateActivity.class);
        // peekNextStartedActivityForResult leaves the started intent in place, so callers can
        // still take it with getNextStartedActivityForResult.
        Device.waitUntil(() -> shadowOf(library).peekNextStartedActivityForResult() != null);
        return library;
    }

    /**
     * The AEPS screen that the library opens for host once its agent check has passed.
     */
    protected static AepsTransactionActivity aepsScreen(HostActivity host) {
        return Device.startNext(agentChecked(host), AepsTransactionActivity.class);
    }

    /**
     * The library's alert that is showing, or null.
     */
    protected static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog with an R.id.tvOk view counts as the library's alert; since
        // getLatestDialog gives just the newest dialog, an alert under a later dialog, or a
        // dismissed one, gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvOk) != null ? dialog : null;
    }

    protected static String alertMessage() {
        // alert() is used without a null check, so this and clickOk throw NullPointerException
        // when no alert shows; wait for it first when it follows a network answer.
        return ((TextView) alert().findViewById(R.id.tvMessage)).getText().toString();
    }

    protected static void clickOk() {
        alert().findViewById(R.id.tvOk).performClick();
        Device.idle();
    }

    protected static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The form of the AEPS screen's fragment of type.
     */
    protected static View form(AepsTransactionActivity aeps, Class<? extends Fragment> type) {
        // The first fragment of the given type wins; requireView throws if it has no view yet, and
        // no such fragment fails the test with an AssertionError naming the type.
        for (Fragment f : aeps.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.requireView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Opens the bank list from form, searches it until one bank is left and picks that one.
     */
    protected static void pickBank(AepsTransactionActivity aeps, View form, String search) {
        form.findViewById(R.id.aepssearch_edtbank).performClick();
        SelectBankActivity banks = Device.startNext(aeps, SelectBankActivity.class);
        RecyclerView list = banks.findViewById(R.id.rvBankList);
        // Typing the search only after the list has loaded makes the next wait see the filtered
        // list, not one still filling.
        Device.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        ((EditText) banks.findViewById(R.id.edtSearchBank)).setText(search);
        // Both the adapter and the laid-out rows must hold one item, so getChildAt(0) exists and
        // is the match; the search text has to leave exactly one bank.
        Device.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Device.returnResult(banks);
    }

    /**
     * Fills the bank and Aadhaar number into form, ticks the terms and proceeds to the fingerprint screen.
     */
    protected static FingerprintScanActivity proceed(AepsTransactionActivity aeps, View form, String bank, String aadhaar) {
        pickBank(aeps, form, bank);
        ((EditText) form.findViewById(R.id.edtAepsAadharNumber)).setText(aadhaar);
        ((CheckBox) form.findViewById(R.id.aeps_chktnc)).setChecked(true);
        // The withdrawal form has btnAepsProceed and the balance form btnAepsProceedBalance, so
        // this one helper serves both fragments.
        View withdraw = form.findViewById(R.id.btnAepsProceed);
        (withdraw != null ? withdraw : form.findViewById(R.id.btnAepsProceedBalance)).performClick();
        return Device.startNext(aeps, FingerprintScanActivity.class);
    }

    /**
     * Picks device in the fingerprint screen, installs its RD service and scans with it; returns
     * the RD service, finished with its answer.
     */
    protected static RdService capture(FingerprintScanActivity fingerprint, String device) {
        Spinner devices = fingerprint.findViewById(R.id.spinnerDevise);
        // The device is chosen by its position in R.array.scanner_devices, so it must be spelled
        // exactly as there.
        devices.setSelection(Arrays.asList(fingerprint.getResources().getStringArray(R.array.scanner_devices)).indexOf(device));
        Device.idle();
        RdService.install(device);
        fingerprint.findViewById(R.id.btnScanFingerprint).performClick();
        return Device.startNext(fingerprint, RdService.class);
    }

    /**
     * The receipt that fingerprint opens once the backend has answered.
     */
    protected static TransactionDetailActivity receipt(FingerprintScanActivity fingerprint) {
        // An alert also ends the wait, so a refused transaction is reported below with the alert's
        // message.
        Device.waitUntil(() -> shadowOf(fingerprint).peekNextStartedActivityForResult() != null || alert() != null);
        if (alert() != null) {
            throw new AssertionError("no receipt but the alert " + alertMessage());
        }
        return Device.startNext(fingerprint, TransactionDetailActivity.class);
    }

    /**
     * Hands each finished screen's result back, the last opened first, and returns what the host got.
     */
    protected static AepsTransactionResponse hostGets(HostActivity host, Activity... finished) {
        // Results go back in the order given, so callers list the screen opened last first.
        for (Activity screen : finished) {
            Device.returnResult(screen);
        }
        assertEquals(Activity.RESULT_OK, host.resultCode);
        return host.result.getParcelableExtra("aeps_response");
    }

    /**
     * The message of the snackbar that screen shows last.
     */
    protected static String snackbar(Activity screen) {
        // Advancing the main looper by 500 ms lets a just-posted snackbar join the view tree
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView last = null;
        // The walk visits parents before children, and the last snackbar text in that order wins;
        // null means none is there.
        for (View v : views(screen.findViewById(android.R.id.content))) {
            if (v.getId() == com.google.android.material.R.id.snackbar_text) {
                last = (TextView) v;
            }
        }
        return last == null ? null : last.getText().toString();
    }

    private static List<View> views(View root) {
        // A view that is not a ViewGroup stops the loop at once and gives just itself.
        List<View> all = new ArrayList<>(Arrays.asList(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    protected static String text(View parent, int id) {
        // The view must be a TextView or the cast throws; surrounding whitespace is trimmed.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
