package com.bridera.epmoney.epmoneylib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import devices.Device;
import example.HostActivity;
import paymentbackend.PaymentBackend;

/**
 * Runs the library as a host app starts it, against the backend's stand-in.
 */
public abstract class FlowTest {

    @Before
    public void startBackend() throws IOException {
        PaymentBackend.start(Integer.getInteger("epmoney.backend.port"));
    }

    @After
    public void closeScreens() {
        Device.closeAll();
    }

    protected static HostActivity host(String agent, String token, String environment, String serviceCode) {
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
        Device.waitUntil(() -> shadowOf(library).peekNextStartedActivityForResult() != null);
        return library;
    }

    /**
     * The library's alert that is showing, or null.
     */
    protected static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvOk) != null ? dialog : null;
    }

    protected static String alertMessage() {
        return ((TextView) alert().findViewById(R.id.tvMessage)).getText().toString();
    }

    protected static void clickOk() {
        alert().findViewById(R.id.tvOk).performClick();
        Device.idle();
    }

    protected static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
