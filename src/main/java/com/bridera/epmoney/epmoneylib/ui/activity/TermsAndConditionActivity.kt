/*
 * Shows a bundled HTML page in a web view under a toolbar whose navigation button acts as back;
 * onCreate inflates the layout, installs the toolbar, loads the page, then wires navigation.
 */
package com.bridera.epmoney.epmoneylib.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.bridera.epmoney.epmoneylib.R

class TermsAndConditionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epmoney_1568286816_activity_terms_condition)
        // The toolbar lookup needs the layout inflated just above, or findViewById finds nothing.
        setSupportActionBar(findViewById<Toolbar>(R.id.terms_toolbar))
        init()
        findViewById<Toolbar>(R.id.terms_toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    // Shows the bundled terms page in the web view.
    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/aeps.html")
        // Passing true also clears cached files on disk, not only memory.
        findViewById<WebView>(R.id.webView).clearCache(true)
        findViewById<WebView>(R.id.webView).clearHistory()
        // Each line looks up the same web view again by id.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
    }
}
