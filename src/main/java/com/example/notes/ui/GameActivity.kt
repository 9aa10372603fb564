/*
 * Hosts a full-screen WebView that draws edge to edge into any display cutout, keeps the screen
 * on, and loads a remote page with JavaScript, DOM storage and autoplaying media enabled. onCreate
 * inflates the layout and resolves the progress bar and WebView into an ActivityBinding. It then
 * attaches the clients and a back-press callback and starts the load. updateSystemBars runs at
 * creation, on configuration change, on resume and when focus returns, because the system can
 * reset the bars at those points. Pause and resume are forwarded to the WebView, and onDestroy
 * removes any custom view before destroying the WebView.
 */
package com.example.notes.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.WindowCompat.setDecorFitsSystemWindows
import androidx.viewbinding.ViewBindings
import app.notes.actions.GameChromeClient
import app.notes.actions.GameWebViewClient
import callbacks.BackPressCallback
import core.ActivityBinding
import core.InsetsController
import core.InsetsControllerApi26
import core.InsetsControllerApi30
import core.InsetsControllerApi35
import display.DisplayCutoutHelper
import insets.WindowInsetsHelper
import support.BaseActivity

class GameActivity : BaseActivity() {
    lateinit var binding: ActivityBinding
    /**
     * Nothing in this class assigns a non-null value; onDestroy removes whatever view is held here
     * from the root FrameLayout and then clears the field.
     */
    var customView: View? = null
    /**
     * Paired with customView; onDestroy calls onCustomViewHidden on it before dropping the
     * reference, so the chrome side learns that the custom view is gone.
     */
    var customViewCallback: WebChromeClient.CustomViewCallback? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Bar appearance is rebuilt after the superclass has applied the new configuration, for
        // example after a rotation.
        updateSystemBars()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning off decor fitting lets the content draw behind the status and navigation bars;
        // the inset controllers below then decide how those bars look.
        setDecorFitsSystemWindows(window, false)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Display cutout modes exist only from API 28, so releases older than P skip this step
        // entirely, and R and newer go through a separate helper path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DisplayCutoutHelper.setCutoutModeR(window.attributes)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutHelper.setCutoutModeP(window.attributes)
        }
        val view = layoutInflater.inflate(2131427359, null, false)
        val layout = view as FrameLayout
        // id reported when a required child view is missing
        var missingId = 2131231073
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131231073)
        if (progressBar != null) {
            missingId = 2131231217
            val webView = ViewBindings.findChildViewById<WebView>(view, 2131231217)
            if (webView != null) {
                // The root FrameLayout fills both of the first two slots, so firstView is the
                // container that onDestroy detaches views from and thirdView is the WebView; the
                // trailing 9 is passed through as given.
                binding = ActivityBinding(layout, layout, progressBar, webView, 9)
                setContentView(layout)
                // This is the first application of the bar setup; later lifecycle callbacks re-run
                // it.
                updateSystemBars()

                val wv = binding.thirdView as WebView
                // The black background shows behind the page until the page paints its own
                // content.
                wv.setBackgroundColor(Color.BLACK)
                wv.setLayerType(View.LAYER_TYPE_HARDWARE, null)

                wv.settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    // Media may start without a tap, and the wide viewport with overview mode fits
                    // the page width to the screen, while every zoom path stays off.
                    mediaPlaybackRequiresUserGesture = false
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    setSupportZoom(false)
                    builtInZoomControls = false
                    displayZoomControls = false
                    cacheMode = WebSettings.LOAD_DEFAULT
                    // In compatibility mode the WebView decides case by case whether HTTP
                    // subresources load on an HTTPS page, instead of always blocking them.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }

                wv.webViewClient = GameWebViewClient(this)
                wv.webChromeClient = GameChromeClient(this)
                // The callback is registered with this activity as its lifecycle owner, so it only
                // receives back presses while the activity is at least started.
                onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 2))

                (binding.thirdView as WebView).loadUrl("https://exampleretreat.example/restaurant/game")
                // Returning here skips the throw, which is reached only when one of the two child
                // lookups returned null.
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun updateSystemBars() {
        val decorView = window.decorView
        val helper = WindowInsetsHelper(decorView)
        // pick the insets controller for the running API level
        val wic: InsetsController = when {
            // Branches are tested newest first. For example, API 33 fails the first test and gets
            // the API 30 controller with 1, while API 28 gets the API 26 controller with 0.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> {
                InsetsControllerApi35(window, helper, 1)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                InsetsControllerApi30(window, helper, 1)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                InsetsControllerApi26(window, helper, 0)
            }
            else -> {
                InsetsControllerApi30(window, helper, 0)
            }
        }
        // A new controller is built on every call, so no state carries over between calls;
        // setupBars always runs before syncBars.
        wic.setupBars()
        wic.syncBars()
    }

    /**
     * The WebView is paused before the superclass call here, and resumed after it in onResume, so
     * it is active only between those two points.
     */
    override fun onPause() {
        (binding.thirdView as WebView).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (binding.thirdView as WebView).onResume()
        updateSystemBars()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only gaining focus reapplies the bars; losing focus leaves them as they are.
        if (hasFocus) updateSystemBars()
    }

    /**
     * Teardown runs before super.onDestroy, in this order: the custom view is detached and its
     * callback is told it is hidden, then the WebView stops loading, switches to a blank page, is
     * detached from the root and is destroyed.
     */
    override fun onDestroy() {
        val view = customView
        if (view != null) {
            (binding.firstView as FrameLayout).removeView(view)
        }
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        (binding.thirdView as WebView).apply {
            stopLoading()
            loadUrl("about:blank")
            (binding.firstView as FrameLayout).removeView(this)
            destroy()
        }
        super.onDestroy()
    }
}
