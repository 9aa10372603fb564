/*
 * A click that hands a value on: kind 2 offers the intent in value to other apps through a chooser,
 * from the target activity; any other kind hands the note in value to the target adapter's listener.
 */
package widgets

import android.app.Activity
import android.content.Intent
import android.view.View
import app.notes.actions.NoteAdapter

class ClickAction(private val target: Any, private val kind: Int, private val value: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> (target as Activity).startActivity(Intent.createChooser(value as Intent, "Share notes"))
            else -> (target as NoteAdapter).listener(value)
        }
    }
}
