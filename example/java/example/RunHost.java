/*
 * Runs one pass of the library under Robolectric as a JUnit test. It starts the payment backend,
 * launches HostActivity with arguments from system properties, and follows the intent it starts
 * into IntermidiateActivity. It waits for the first of three outcomes, then prints the visible
 * texts of the alert or follow-on screen, or reports the Retry button and stops. Results travel
 * back innermost screen first, from the follow-on screen to the library and then from the library
 * to the host, whose extras are printed before all screens are closed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridera.epmoney.epmoneylib.R;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import devices.Device;
import paymentbackend.PaymentBackend;

/**
 * The start command: runs the example host against the backend's stand-in, the way a device
 * would, and prints what the library shows after the agent check and what the host receives.
 * Arguments are system properties: agent, token, environment, service, mobile, amount.
 */
@RunWith(RobolectricTestRunner.class)
public class RunHost {

    @Test
    public void run() throws Exception {
        PaymentBackend.start(Integer.getInteger("epmoney.backend.port"));
        // Each unset property falls back to its default, so a run without -Damount pays "500" on
        // service "10".
        HostActivity host = Device.start(null, HostActivity.intent(arg("agent", "AGENT001"), arg("token", "TOKEN001"),
                arg("environment", "network_sand_box"), arg("service", "10"), arg("mobile", "9876543210"), arg("amount", "500")),
                HostActivity.class);
        IntermidiateActivity library = Device.startNext(host, IntermidiateActivity.class);
        // Polls until an alert, a started screen or a visible Retry button appears; the branches
        // below test them in the same order, so an alert wins if several hold.
        Device.waitUntil(() -> alert() != null || shadowOf(library).peekNextStartedActivityForResult() != null
                || library.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE);

        Dialog alert = alert();
        if (alert != null) {
            System.out.println("The library shows an alert:");
            print(alert.getWindow().getDecorView());
            // OK dismisses the alert as the agent would, before the library's result is delivered.
            alert.findViewById(R.id.tvOk).performClick();
        } else if (shadowOf(library).peekNextStartedActivityForResult() != null) {
            Intent next = shadowOf(library).peekNextStartedActivityForResult().intent;
            // Builds the activity named by the started intent's component, checked to be an
            // Activity subclass.
            Activity screen = Device.startNext(library, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
            Device.idle();
            System.out.println("The library shows " + screen.getClass().getSimpleName() + ":");
            print(screen.getWindow().getDecorView());
            System.out.println("The agent presses Back.");
            // Back ends the follow-on screen; its result goes to the library first, and the
            // library's result goes to the host below.
            screen.onBackPressed();
            Device.returnResult(screen);
        } else {
            System.out.println("No network: the library shows its Retry button.");
            // With no result to deliver, nothing reaches the host, so the run ends here.
            return;
        }
        Device.returnResult(library);
        // RESULT_OK prints by name; any other code prints as its number, e.g. 0 for a cancel.
        System.out.println("The host receives " + (host.resultCode == Activity.RESULT_OK ? "RESULT_OK" : String.valueOf(host.resultCode)) + ":");
        Bundle extras = host.result.getExtras();
        for (String key : extras.keySet()) {
            System.out.println("  " + key + " = " + extras.get(key));
        }
        Device.closeAll();
    }

    /**
     * Returns the default only when the property is absent; an empty -D value is used as given.
     */
    private static String arg(String name, String otherwise) {
        return System.getProperty(name, otherwise);
    }

    private static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has the tvOk view counts; older or dismissed dialogs give
        // null, which keeps the wait polling.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvOk) != null ? dialog : null;
    }

    /**
     * Prints non-empty texts depth-first in child order; a view with no visible rectangle is
     * skipped together with all its children.
     */
    private static void print(View view) {
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
