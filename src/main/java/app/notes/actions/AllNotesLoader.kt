/*
 * Returns every stored note in a single read through the DAO of the main activity's view model.
 */
package app.notes.actions

import com.example.notes.data.Note
import com.example.notes.ui.MainActivity

suspend fun loadAllNotes(activity: MainActivity): List<Note> {
    return activity.viewModel.dao.getAllOnce()
}
