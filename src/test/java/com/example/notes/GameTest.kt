/*
 * Robolectric tests for GameActivity and WebViewActivity. They drive whole activity lifecycles and
 * read the web view's state through its ShadowWebView. The game screen should start full screen
 * with the screen kept on and load the game page. A loading overlay (binding.content) hides on
 * enough progress, on page finish or on a main-frame error. A page's custom view takes over
 * binding.container, back steps through web history before finishing, and pause, resume and
 * destroy reach the web view. Each test launches its own activity, so overlay and history state
 * never carry between checks.
 */
package com.example.notes

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.notes.actions.PlainWebViewClient
import com.example.notes.ui.GameActivity
import com.example.notes.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

class GameTest : AppTest() {
    /**
     * setup() runs create, start and resume. The controller is returned, not just the activity, so
     * a test can later drive pause, stop and destroy.
     */
    private fun launch() = Robolectric.buildActivity(GameActivity::class.java).setup()

    /**
     * The cast to WebView makes shadowOf resolve to the ShadowWebView overload, which the tests
     * need for client and history access.
     */
    private val GameActivity.webView get() = binding.webView as WebView
    private val GameActivity.web: ShadowWebView get() = shadowOf(webView)
    /**
     * VISIBLE means the loading overlay still covers the game and GONE means it has been
     * dismissed.
     */
    private val GameActivity.overlay get() = binding.content.visibility

    /**
     * isForMainFrame is the only field that varies, so the error test can compare a subresource
     * failure with a failure of the page itself.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("https://exampleretreat.example/restaurant/game")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun gameOpensFullScreenOnTheGamePage() {
        val game = launch().get()
        val attributes = game.window.attributes
        // FLAG_KEEP_SCREEN_ON is one bit among many window flags, so it is checked by masking
        // rather than by comparing the whole value.
        assertTrue(attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, attributes.layoutInDisplayCutoutMode)
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
            game.window.insetsController!!.systemBarsBehavior)
        // Hidden system bars show up as the systemBars inset type reporting not visible on the
        // decor view.
        assertFalse(game.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.systemBars()))
        assertTrue(game.webView.settings.javaScriptEnabled && game.webView.settings.domStorageEnabled)
        assertEquals("https://exampleretreat.example/restaurant/game", game.web.lastLoadedUrl)
        // Before any progress or page callback, the overlay starts out shown.
        assertEquals(View.VISIBLE, game.overlay)
    }

    @Test
    fun overlayGoesAt80PercentWhenThePageFinishesOrTheMainPageFails() {
        val progress = launch().get()
        // 79 leaves the overlay up and 80 hides it, so the threshold is 80 inclusive.
        progress.web.webChromeClient.onProgressChanged(progress.webView, 79)
        assertEquals(View.VISIBLE, progress.overlay)
        progress.web.webChromeClient.onProgressChanged(progress.webView, 80)
        assertEquals(View.GONE, progress.overlay)

        // A fresh activity is used so that onPageFinished acts on an overlay that progress has not
        // already hidden.
        val finished = launch().get()
        finished.web.webViewClient.onPageFinished(finished.webView, "https://exampleretreat.example/restaurant/game")
        assertEquals(View.GONE, finished.overlay)

        val failed = launch().get()
        // A subresource error (isForMainFrame false) leaves the overlay up, while the same error
        // on the main frame hides it. The error argument is null in both calls.
        failed.web.webViewClient.onReceivedError(failed.webView, request(false), null)
        assertEquals(View.VISIBLE, failed.overlay)
        failed.web.webViewClient.onReceivedError(failed.webView, request(true), null)
        assertEquals(View.GONE, failed.overlay)
    }

    @Test
    fun customViewTakesTheScreenAndGivesItBack() {
        val game = launch().get()
        val chrome = game.web.webChromeClient
        val hidden = mutableListOf<String>()
        val custom = View(game)
        // The first custom view is attached to binding.container, and the WebView is hidden while
        // it shows.
        chrome.onShowCustomView(custom, WebChromeClient.CustomViewCallback { hidden += "first" })
        assertSame(game.binding.container, custom.parent)
        assertEquals(View.GONE, game.webView.visibility)
        // A second show request while one is already up is answered at once through its own
        // callback. The first view stays attached.
        chrome.onShowCustomView(View(game), WebChromeClient.CustomViewCallback { hidden += "second" })
        assertEquals(listOf("second"), hidden)
        // Hiding detaches the first view, shows the WebView again and only now calls the first
        // callback, which gives the order "second", "first".
        chrome.onHideCustomView()
        assertEquals(null, custom.parent)
        assertEquals(View.VISIBLE, game.webView.visibility)
        assertEquals(listOf("second", "first"), hidden)
    }

    @Test
    fun backStepsBackInThePageElseClosesTheGame() {
        val game = launch().get()
        // Two history entries give exactly one step back. The first press therefore calls goBack
        // instead of finishing, and the second press, with nothing earlier left, finishes the
        // activity.
        game.web.pushEntryToHistory("https://exampleretreat.example/restaurant/game")
        game.web.pushEntryToHistory("https://exampleretreat.example/restaurant/game/level-2")
        game.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, game.web.goBackInvocations)
        assertFalse(game.isFinishing)
        game.onBackPressedDispatcher.onBackPressed()
        assertTrue(game.isFinishing)
    }

    @Test
    fun pauseResumeAndDestroyReachTheWebView() {
        val controller = launch()
        val game = controller.get()
        val web = game.web
        // Pause and resume must be forwarded to the WebView's own onPause and onResume.
        controller.pause()
        assertTrue(web.wasOnPauseCalled())
        controller.resume()
        assertTrue(web.wasOnResumeCalled())
        // After the full teardown, the WebView has loaded about:blank, been destroyed and been
        // detached from its parent.
        controller.pause().stop().destroy()
        assertTrue(web.wasDestroyCalled())
        assertEquals("about:blank", web.lastLoadedUrl)
        assertEquals(null, game.webView.parent)
    }

    @Test
    fun browserOpensTheServicesSiteAndKeepsLinksInside() {
        // The web view is the first child of android.R.id.content, so WebViewActivity sets it
        // directly as its content view.
        val browser = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val web = shadowOf(browser.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView)
        assertEquals("https://exampleretreat.example", web.lastLoadedUrl)
        assertTrue(web.webViewClient is PlainWebViewClient)
    }
}
