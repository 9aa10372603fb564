/*
 * Handles main-list events by kind. Kind 0 opens the editor for a tapped note and passes its ID
 * under "id". Any other kind treats the value as a swiped adapter position, deletes that note in
 * the view model's scope and then shows an undo message.
 */
package app.notes.actions

import android.content.Intent
import com.example.notes.data.Note
import com.example.notes.ui.EditNoteActivity
import com.example.notes.ui.MainActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class MainNoteClickHandler(private val activity: MainActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val note = value as Note
                val intent = Intent(activity, EditNoteActivity::class.java)
                intent.putExtra("id", note.id)
                activity.startActivity(intent)
            }
            else -> {
                val position = value as Int
                val current = activity.notesAdapter.currentList
                // getOrNull skips the delete when the position falls outside the current list, for
                // example position 5 in a list of 3 notes.
                val target = current.getOrNull(position)
                if (target != null) {
                    val viewModel = activity.viewModel
                    // The undo action holds the deleted note object so that the same note can be
                    // inserted again.
                    val onDeleted = SnackbarUndoAction(activity, target)
                    // Delete the swiped note, then offer to undo it
                    viewModel.viewModelScope.launch {
                        viewModel.dao.delete(target)
                        onDeleted()
                    }
                }
            }
        }
    }
}
