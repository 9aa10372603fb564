/*
 * One note card of the notes list; the text views come in the order of their ids.
 */
package bindings

import android.widget.TextView
import com.google.android.material.card.MaterialCardView

class ChipCardBinding(
    val card: MaterialCardView,
    val content: TextView,
    val date: TextView,
    val pinned: TextView,
    val tags: TextView,
    val targetDate: TextView,
    val title: TextView,
)
