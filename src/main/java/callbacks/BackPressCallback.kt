/*
 * Back in the game: steps back in the page's history where it can, else closes the game. The number is
 * passed through as given.
 */
package callbacks

import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import com.example.notes.ui.GameActivity

class BackPressCallback(private val activity: GameActivity, @Suppress("UNUSED_PARAMETER") kind: Int) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val webView = activity.binding.webView as WebView
        if (webView.canGoBack()) webView.goBack() else activity.finish()
    }
}
