/*
 * Shows a long message saying that a note was deleted, with an undo action that inserts the same
 * note again through the view model.
 */
package app.notes.actions

import com.example.notes.R
import com.example.notes.data.Note
import com.example.notes.ui.MainActivity
import com.google.android.material.snackbar.Snackbar

class SnackbarUndoAction(private val activity: MainActivity, private val note: Note) : () -> Unit {
    override fun invoke() {
        val view = activity.binding.content
        val snackbar = Snackbar.make(view, view.resources.getText(R.string.note_deleted), Snackbar.LENGTH_LONG)
        // Tapping the action re-inserts the note captured when this object was created, so undo
        // still works after the delete has run.
        snackbar.setAction(snackbar.context.getText(R.string.undo)) {
            activity.viewModel.insertNote(note)
        }
        snackbar.show()
    }
}
