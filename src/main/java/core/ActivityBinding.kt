/*
 * The views of MainActivity (button, list, toolbar) and GameActivity (root, progress overlay, web view),
 * in three slots. The trailing number tells the two apart; nothing reads it.
 */
package core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class ActivityBinding(
    val root: ViewGroup,
    val firstView: View,
    val secondView: View,
    val thirdView: View,
    @Suppress("UNUSED_PARAMETER") layout: Int,
) {
    val container get() = firstView as FrameLayout
    val content get() = secondView
    val recyclerView get() = secondView
    val webView get() = thirdView
}
