/*
 * The notes list's floating button: opens the editor on a new note. The number is passed through as
 * given.
 */
package clicks

import android.app.Activity
import android.content.Intent
import android.view.View
import com.example.notes.ui.EditNoteActivity

class ActionClickListener(@Suppress("UNUSED_PARAMETER") kind: Int, private val activity: Activity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, EditNoteActivity::class.java))
    }
}
