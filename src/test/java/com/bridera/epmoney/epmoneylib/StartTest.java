/*
 * Checks how the library starts: IntermidiateActivity with no extras, with an empty environment,
 * after a passed agent check for an ICICIAEPS and a Fino service, after the backend refuses the
 * agent, and with no network until Retry. Each failure shows an alert and, once it is dismissed,
 * still returns RESULT_OK with the failure code in aeps_response.
 */
package com.bridera.epmoney.epmoneylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.bridera.epmoney.epmoneylib.application.PaisaNikalApp;
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration;
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest;
import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse;
import com.bridera.epmoney.epmoneylib.ui.activity.AepsTransactionActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;
import com.bridera.epmoney.epmoneylib.ui.activity.MicroTransactionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import devices.Device;
import example.HostActivity;

/**
 * The start and the agent check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends FlowTest {

    @Test
    public void withoutItsParcelablesTheHostGets501AfterTheAlert() {
        IntermidiateActivity library = Device.start(null, new Intent(), IntermidiateActivity.class);

        clickOk();

        // With no host to receive it, the result is read from the library's own shadow; the
        // failure comes back as RESULT_OK with 501 as the response code.
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        assertEquals(501, aepsResponse(shadowOf(library).getResultIntent()).getRESPCODE());
    }

    @Test
    public void anEmptyEnvironmentGives501() {
        HostActivity host = host("AGENT001", "TOKEN001", "", "10");
        IntermidiateActivity library = Device.startNext(host, IntermidiateActivity.class);

        // The alert is read right after the start with no wait, so it must be shown during the
        // start itself.
        assertEquals(getString(R.string.required_environment_not_found), alertMessage());
        clickOk();
        Device.returnResult(library);

        assertEquals(501, aepsResponse(host.result).getRESPCODE());
    }

    @Test
    public void aBalanceInquiryOpensTheAepsScreenWithWhatTheHostGave() {
        HostActivity host = host("AGENT001", "TOKEN001", "network_sand_box", "10");
        IntermidiateActivity library = agentChecked(host);

        ShadowActivity.IntentForResult next = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(AepsTransactionActivity.class.getName(), next.intent.getComponent().getClassName());
        // Request code 105 and ICICIAEPS go with service code 10 here, against 106 and YBLAEPS for
        // service code 1 in the next test.
        assertEquals(105, next.requestCode);
        PaisaNikalConfiguration config = next.intent.getParcelableExtra("config");
        PaisaNikalRequest request = next.intent.getParcelableExtra("api_request");
        assertEquals("AGENT001", config.getAgentId());
        // 9876543210 is FlowTest's default mobile number, passed through unchanged.
        assertEquals("9876543210", request.getMobileNumber());
        assertEquals("ICICIAEPS", next.intent.getStringExtra("BILLER_TYPE"));
        // The sandbox labels the version UAT 1.0.6, while production labels it Version 1.0.6.
        assertEquals("UAT 1.0.6", ((TextView) library.findViewById(R.id.btnAppVersionCode)).getText().toString());
        // PaisaNikalApp.getAppInstance must give the very application Robolectric built.
        assertSame(RuntimeEnvironment.getApplication(), PaisaNikalApp.getAppInstance());
    }

    @Test
    public void aFinoServiceOpensTheMicroTransactionScreen() {
        HostActivity host = host("AGENT002", "TOKEN002", "network_production", "1");
        IntermidiateActivity library = agentChecked(host);

        ShadowActivity.IntentForResult next = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(MicroTransactionActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(106, next.requestCode);
        assertEquals("YBLAEPS", next.intent.getStringExtra("BILLER_TYPE"));
        assertEquals("1", ((PaisaNikalRequest) next.intent.getParcelableExtra("api_request")).getServiceCode());
        assertEquals("Version 1.0.6", ((TextView) library.findViewById(R.id.btnAppVersionCode)).getText().toString());
    }

    @Test
    public void anAgentRefusalEndsInTheServersCodeAfterTheAlert() {
        HostActivity host = host("AGENT001", "WRONG", "network_sand_box", "10");
        IntermidiateActivity library = Device.startNext(host, IntermidiateActivity.class);
        // The refusal arrives with the backend's answer, so the alert is awaited rather than read
        // at once.
        Device.waitUntil(() -> alert() != null);

        // The backend builds this 401 message from the agent's code; the library shows it
        // unchanged and passes 401 to the host as RESPCODE.
        assertEquals("Invalid token for agent AGENT001", alertMessage());
        clickOk();
        Device.returnResult(library);

        assertEquals(Activity.RESULT_OK, host.resultCode);
        assertEquals(401, aepsResponse(host.result).getRESPCODE());
    }

    @Test
    public void withoutNetworkRetryShowsAndSendsTheCheckAgain() {
        // The current network info is kept so it can be restored; with none active, the library
        // shows Retry instead of sending the agent check.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HostActivity host = host("AGENT001", "TOKEN001", "network_sand_box", "11");
        IntermidiateActivity library = Device.startNext(host, IntermidiateActivity.class);
        View retry = library.findViewById(R.id.btnRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The network is restored before Retry is clicked, so the retried check can reach the
        // backend.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        Device.waitUntil(() -> shadowOf(library).peekNextStartedActivityForResult() != null);

        // Service code 11, like 10, leads to AepsTransactionActivity.
        assertEquals(AepsTransactionActivity.class.getName(), shadowOf(library).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static AepsTransactionResponse aepsResponse(Intent result) {
        return result.getParcelableExtra("aeps_response");
    }
}
