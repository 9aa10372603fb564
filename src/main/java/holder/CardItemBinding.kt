/*
 * The coupon list screen's views; the trailing number is passed through as given and nothing reads it.
 */
package holder

import android.view.View
import android.widget.LinearLayout

class CardItemBinding(
    val root: LinearLayout,
    val recycler: View,
    val toolbar: View,
    @Suppress("UNUSED_PARAMETER") layout: Int,
)
