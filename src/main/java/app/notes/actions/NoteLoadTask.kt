/*
 * Looks up a note by its ID. If the note exists, it is deleted in the view model's scope and the
 * editor then closes; if not, the editor closes at once.
 */
package app.notes.actions

import androidx.lifecycle.viewModelScope
import com.example.notes.data.AppDatabase
import com.example.notes.ui.EditNoteActivity
import kotlinx.coroutines.launch

suspend fun loadNote(activity: EditNoteActivity, noteId: Long) {
    val note = AppDatabase.get(activity).noteDao().getById(noteId)
    if (note != null) {
        val viewModel = activity.viewModel
        val onDeleted = ActionRunner(activity, 2)
        // Delete the stored note, then close the editor
        viewModel.viewModelScope.launch {
            viewModel.dao.delete(note)
            onDeleted()
        }
    } else {
        activity.finish()
    }
}
