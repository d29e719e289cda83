/*
 * Stand-in for the fingerprint RD-service apps (MANTRA, MORPHO, TATVIK and STARTEK scanners),
 * which are devices and can't be had here. Like them it answers the capture intent
 * (in.gov.uidai.rdservice.fp.CAPTURE with PID_OPTIONS) with a PID_DATA PidData XML built from
 * those options and from the device it stands for: Resp with errCode and errInfo, DeviceInfo with
 * its additional_info Params, Skey, Hmac and Data, the random parts standing for the encrypted
 * capture. A test installs a device's package, and may make its next capture fail.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class RdService extends Activity {
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    // name, package, dpId, rdsId, rdsVer, mi (model), and whether its PID starts with an XML declaration
    private static final String[][] DEVICES = {
            {"MANTRA", "com.mantra.rdservice", "MANTRA.MSIPL", "MANTRA.AND.001", "1.0.8", "MFS100", "no"},
            {"MORPHO", "com.scl.rdservice", "Morpho.SmartChip", "SCPL.AND.001", "1.2.1", "MSO1300E3", "yes"},
            {"TATVIK", "com.tatvik.bio.tmf20", "TATVIK.TATVIK", "TATVIK.AND.001", "1.0.3", "TMF20", "yes"},
            {"STARTEK", "com.acpl.registersdk", "STARTEK.ACPL", "ACPL.AND.001", "1.0.5", "FM220U", "yes"},
    };
    private static final SecureRandom random = new SecureRandom();
    private static int failCode;
    private static String failInfo;

    /**
     * Installs the RD-service app of the device named (MANTRA, MORPHO, TATVIK or STARTEK), as the
     * agent does before scanning with it.
     */
    public static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = device(name)[1];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Makes the next capture fail with errCode and errInfo, as a device does on a bad finger or
     * a time-out.
     */
    public static void failNextCapture(int errCode, String errInfo) {
        failCode = errCode;
        failInfo = errInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] device = device(getIntent().getPackage());
        String pid;
        try {
            Element opts = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(getIntent().getStringExtra("PID_OPTIONS").getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("Opts").item(0);
            pid = pid(device, opts);
        } catch (Exception e) {
            pid = "<PidData><Resp errCode=\"100\" errInfo=\"Invalid PidOptions\" fCount=\"0\" fType=\"0\"/></PidData>";
        }
        setResult(RESULT_OK, new Intent().putExtra("PID_DATA", (device[6].equals("yes") ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "") + pid));
        // The activity finishes inside onCreate and shows no capture screen, whereas a real RD
        // service waits for a finger on the scanner, so here the PID_DATA answer is ready as soon
        // as the activity starts.
        finish();
    }

    private static String[] device(String nameOrPackage) {
        for (String[] d : DEVICES) {
            if (d[0].equals(nameOrPackage) || d[1].equals(nameOrPackage)) {
                return d;
            }
        }
        throw new IllegalArgumentException("no RD service " + nameOrPackage);
    }

    private static String pid(String[] device, Element opts) {
        int fCount = Integer.parseInt(opts.getAttribute("fCount"));
        String fType = opts.getAttribute("fType");
        if (failCode > 0 || fCount < 1 || fCount > 10 || !opts.getAttribute("pidVer").equals("2.0")) {
            int code = failCode > 0 ? failCode : 730;
            String info = failCode > 0 ? failInfo : "Capture failed";
            failCode = 0;
            return "<PidData><Resp errCode=\"" + code + "\" errInfo=\"" + info + "\" fCount=\"0\" fType=\"" + fType + "\"/></PidData>";
        }
        StringBuilder nmPoints = new StringBuilder();
        StringBuilder qScore = new StringBuilder();
        for (int i = 0; i < fCount; i++) {
            nmPoints.append(i == 0 ? "" : ",").append(25 + random.nextInt(30));
            qScore.append(i == 0 ? "" : ",").append(50 + random.nextInt(50));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).format(new Date());
        String serial = Integer.toString(1000000 + random.nextInt(9000000));
        // format 0 is XML, 1 protobuf; env picks the UIDAI certificate that Skey is encrypted for.
        return "<PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"" + fType
                + "\" nmPoints=\"" + nmPoints + "\" qScore=\"" + qScore + "\"/>"
                + "<DeviceInfo dpId=\"" + device[2] + "\" rdsId=\"" + device[3] + "\" rdsVer=\"" + device[4]
                + "\" mi=\"" + device[5] + "\" mc=\"" + bytes(256) + "\" dc=\"" + UUID.randomUUID() + "\">"
                + "<additional_info><Param name=\"srno\" value=\"" + serial + "\"/>"
                + "<Param name=\"sysid\" value=\"" + serial + device[5] + "\"/><Param name=\"ts\" value=\"" + now + "\"/></additional_info>"
                + "</DeviceInfo>"
                + "<Skey ci=\"" + (opts.getAttribute("env").equals("P") ? "20250923" : "20221021") + "\">" + bytes(256) + "</Skey>"
                + "<Hmac>" + bytes(48) + "</Hmac>"
                + "<Data type=\"" + (opts.getAttribute("format").equals("1") ? "P" : "X") + "\">" + bytes(400 * fCount) + "</Data>"
                + "</PidData>";
    }

    private static String bytes(int n) {
        byte[] b = new byte[n];
        // A real RD service encrypts the session key in Skey for the UIDAI certificate, and the
        // PID block and its hash under that session key, while these are random bytes, so nothing
        // in Skey, Hmac or Data can be decrypted by a server.
        random.nextBytes(b);
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }
}
