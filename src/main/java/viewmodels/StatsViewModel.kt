/*
 * Holds the notes for the list and the editor: the stored notes narrowed by the search query, and the
 * writes, each run in viewModelScope.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.notes.actions.exportNotesShare
import com.example.notes.data.AppDatabase
import com.example.notes.data.Note
import com.example.notes.ui.MainActivity
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class StatsViewModel(application: Application) : AndroidViewModel(application) {
    val dao = AppDatabase.get(application).noteDao()

    /** What the search box holds; empty shows every note. */
    val query = MutableStateFlow("")

    @OptIn(ExperimentalCoroutinesApi::class)
    val notes = query.flatMapLatest { dao.search(it) }

    fun insertNote(note: Note) {
        viewModelScope.launch { dao.insert(note) }
    }

    /** A null id stores a new note; any other id replaces that note. onSaved runs once it is written. */
    fun saveNote(
        id: Long?,
        title: String,
        content: String,
        dueDate: Long?,
        tags: String,
        pinned: Boolean,
        starred: Boolean,
        onSaved: () -> Unit,
    ) {
        val note = Note(id ?: 0, title, content, System.currentTimeMillis(), pinned, dueDate, starred, tags)
        viewModelScope.launch {
            dao.insert(note)
            onSaved()
        }
    }

    fun deleteAll(onDeleted: () -> Unit) {
        viewModelScope.launch {
            dao.deleteAll()
            onDeleted()
        }
    }

    suspend fun exportNotes(activity: MainActivity, file: File) = exportNotesShare(activity, activity, file)
}
