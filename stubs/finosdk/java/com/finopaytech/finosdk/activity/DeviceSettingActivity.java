/*
 * Stand-in for the Fino SDK (com.finopaytech.finosdk), which is not available here: the screen
 * that pairs the micro-ATM device. The device is a device, so this pairs the one the SDK is set
 * up with and answers "status|details" under DeviceConnectionDtls.
 */
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.finopaytech.finosdk.helpers.Utils;

public class DeviceSettingActivity extends Activity {
    static final String DEVICE_NAME = "MicroATM-BT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setMicroATMDevicePaired(this);
        setResult(RESULT_OK, new Intent().putExtra("DeviceConnectionDtls", "Connected|" + DEVICE_NAME + " paired"));
        finish();
    }
}
