/*
 * Stand-in for the camera that QRCodeScanActivity's barcode scanner reads, which is a device and
 * can't be had here: it shows the scanner an Aadhaar card's QR code, whose decoded text is the
 * card's XML with the number in its uid attribute, and hands that text to the scanner library's
 * callback the way its decoder thread does once it has read a frame.
 */
package devices;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public final class Camera {

    private Camera() {
    }

    /**
     * Shows scanner the QR code of the Aadhaar card of uid, name, gender and year of birth.
     */
    public static void showAadhaarQr(DecoratedBarcodeView scanner, String uid, String name, String gender, String yob) {
        showQr(scanner, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PrintLetterBarcodeData uid=\"" + uid + "\" name=\"" + name
                + "\" gender=\"" + gender + "\" yob=\"" + yob + "\"/>");
    }

    /**
     * Shows scanner a QR code that decodes to text.
     */
    public static void showQr(DecoratedBarcodeView scanner, String text) {
        BarcodeView view = scanner.getBarcodeView();
        Result decoded = new Result(text, text.getBytes(StandardCharsets.UTF_8), new ResultPoint[0], BarcodeFormat.QR_CODE);
        try {
            Field handler = BarcodeView.class.getDeclaredField("resultHandler");
            handler.setAccessible(true);
            Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    new BarcodeResult(decoded, null)).sendToTarget();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Device.idle();
    }
}
