/*
 * Handles the game web view's loading overlay and its full-screen custom views. Progress at 80 or
 * above hides the overlay before loading is complete. When the page requests a custom view, the
 * view and its callback are stored on the activity, the web view is hidden and the custom view
 * fills the container. Hiding reverses these steps and tells the page through the saved callback,
 * and both paths then refresh the system bars.
 */
package app.notes.actions

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.example.notes.ui.GameActivity

class GameChromeClient(private val activity: GameActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress >= 80) {
            activity.binding.content.visibility = View.GONE
        }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
        // Only one custom view is shown at a time; a second request is turned down at once by
        // reporting it as hidden.
        if (activity.customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        activity.customView = view
        activity.customViewCallback = callback
        activity.binding.webView.visibility = View.GONE
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        activity.binding.container.addView(view, params)
        activity.updateSystemBars()
    }

    override fun onHideCustomView() {
        val customView = activity.customView
        if (customView != null) {
            activity.binding.container.removeView(customView)
        }
        // The stored view and callback are cleared even when no view was present, so the next show
        // request starts from an empty state.
        activity.customView = null
        activity.customViewCallback?.onCustomViewHidden()
        activity.customViewCallback = null
        activity.binding.webView.visibility = View.VISIBLE
        activity.updateSystemBars()
    }
}
