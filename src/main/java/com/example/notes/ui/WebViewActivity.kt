/*
 * The in-app browser on the Example Retreat services site; PlainWebViewClient keeps followed links
 * inside it.
 */
package com.example.notes.ui

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.notes.actions.PlainWebViewClient

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = PlainWebViewClient()
        webView.loadUrl("https://exampleretreat.example")
    }
}
