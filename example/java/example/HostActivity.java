/*
 * Starts the library's agent check screen for a result and records what comes back. intent() packs
 * six strings under fixed keys. onCreate reads them back into a configuration and a request, which
 * it passes as extras, and onActivityResult keeps the code and intent only for request PAY.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalConfiguration;
import com.bridera.epmoney.epmoneylib.baseframework.model.PaisaNikalRequest;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;

/**
 * An example host app's screen: it builds the library's configuration and request from what it
 * was started with, starts IntermidiateActivity for a result, and keeps the result.
 */
public class HostActivity extends Activity {
    /**
     * onActivityResult matches on this code, so results of any other request are ignored.
     */
    public static final int PAY = 7;

    /**
     * These stay 0 and null until a PAY result arrives; RunHost reads them only after it delivers
     * the library's result.
     */
    public int resultCode;
    public Intent result;

    /**
     * The keys must match the getStringExtra calls in onCreate; a key that is absent reads back as
     * null.
     */
    public static Intent intent(String agent, String token, String environment, String serviceCode, String mobile, String amount) {
        return new Intent().putExtra("agent", agent).putExtra("token", token).putExtra("environment", environment)
                .putExtra("service", serviceCode).putExtra("mobile", mobile).putExtra("amount", amount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // The order id and the request's timestamp come from two separate clock reads, so their
        // digits can differ by a millisecond or more.
        String orderId = "ORD" + System.currentTimeMillis();
        PaisaNikalConfiguration config = new PaisaNikalConfiguration(in.getStringExtra("agent"), in.getStringExtra("environment"));
        PaisaNikalRequest request = new PaisaNikalRequest(in.getStringExtra("amount"), "", in.getStringExtra("mobile"), orderId,
                in.getStringExtra("service"), String.valueOf(System.currentTimeMillis()), in.getStringExtra("token"), "", "", "");
        Intent pay = new Intent(this, IntermidiateActivity.class);
        pay.putExtra("paisa_nikal_config", config);
        pay.putExtra("paisa_nikal_request", request);
        // The answer comes back through onActivityResult under PAY.
        startActivityForResult(pay, PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAY) {
            this.resultCode = resultCode;
            this.result = data;
        }
    }
}
