/*
 * One note card of the notes list; the text views come in the order of their ids.
 */
package bindings

import android.view.View
import android.widget.TextView

class ChipCardBinding(
    val card: View,
    val content: TextView,
    val date: TextView,
    val pinned: TextView,
    val tags: TextView,
    val targetDate: TextView,
    val title: TextView,
)
