/*
 * Opens a camera scanner for one code at a time, reads the scanned text as XML and returns the uid
 * attribute of its root element to the caller. Anything it cannot read shows a hint and rearms the
 * scanner instead of finishing.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bridera.epmoney.epmoneylib.R
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.google.zxing.ResultPoint

import kotlinx.android.synthetic.main.epmoney_1568286816_activity_qr_code_scan.*

import org.json.XML

/**
 * Scans the Aadhaar QR code, whose text is XML with the number in its uid attribute, and hands
 * the number back under "uid".
 */
class QRCodeScanActivity : AppCompatActivity(), BarcodeCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_qr_code_scan)
        title = getString(R.string.scan_aadhaar_qr)
        barcodeScanner.decodeSingle(this)
    }

    override fun barcodeResult(result: BarcodeResult) {
        val uid = try {
            // keepStrings true leaves attribute values as text, so a 12-digit uid is not turned
            // into a number.
            val xml = XML.toJSONObject(result.text, true)
            // The root element's attributes become keys of the object stored under the first
            // top-level key.
            xml.getJSONObject(xml.keys().next()).getString("uid")
        } catch (e: Exception) {
            null
        }
        if (uid == null) {
            Toast.makeText(this, getString(R.string.scan_aadhaar_qr), Toast.LENGTH_SHORT).show()
            // decodeSingle reports only one result, so it is called again to keep scanning.
            barcodeScanner.decodeSingle(this)
            return
        }
        setResult(RESULT_OK, Intent().putExtra("uid", uid))
        finish()
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {
    }

    override fun onResume() {
        super.onResume()
        barcodeScanner.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeScanner.pause()
    }
}
