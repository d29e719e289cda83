package com.bridera.epmoney.epmoneylib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bridera.epmoney.epmoneylib.response_model.AepsTransactionResponse;
import com.bridera.epmoney.epmoneylib.ui.activity.IntermidiateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutItsParcelablesTheHostGets501AfterTheAlert() {
        IntermidiateActivity activity = Robolectric.buildActivity(IntermidiateActivity.class, new Intent()).setup().get();

        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.tvOk).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AepsTransactionResponse response = shadowOf(activity).getResultIntent().getParcelableExtra("aeps_response");
        assertEquals(501, response.getRESPCODE());
    }
}
