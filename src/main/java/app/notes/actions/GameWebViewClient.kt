/*
 * Hides the activity's content overlay once a page finishes loading or the main page fails to
 * load, so the overlay does not stay over the web view after either outcome.
 */
package app.notes.actions

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.notes.ui.GameActivity

class GameWebViewClient(private val activity: GameActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        activity.binding.content.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Failures of sub-resources, such as images, leave the overlay as it is; only a main-frame
        // error hides it.
        if (request?.isForMainFrame == true) {
            activity.binding.content.visibility = View.GONE
        }
    }
}
