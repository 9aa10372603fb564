/*
 * Fills the edit screen from the stored note: the text fields, the due date, and the pinned and
 * milestone flags, then refreshes the date label and the word count. A null noteId throws, and a
 * missing note leaves the form as it was.
 */
package app.notes.actions

import com.example.notes.data.AppDatabase
import com.example.notes.ui.EditNoteActivity

suspend fun loadNoteFields(activity: EditNoteActivity) {
    val note = AppDatabase.get(activity).noteDao().getById(activity.noteId!!) ?: return
    activity.binding.titleInput.setText(note.title)
    activity.binding.contentInput.setText(note.content)
    activity.binding.tagsInput.setText(note.tags)
    activity.dueDate = note.targetDate
    activity.pinned = note.isPinned
    activity.starred = note.isMilestone
    // The checkboxes are set from the activity fields assigned just above, so both always match.
    activity.binding.pinnedChip.isChecked = activity.pinned
    activity.binding.starredChip.isChecked = activity.starred
    activity.updateDateText()
    activity.updateWordCount(note.content)
}
