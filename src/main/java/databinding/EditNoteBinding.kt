/*
 * The note editor's views.
 */
package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip

/**
 * The editor's views, as the tests drive them: the chips toggle pinned and starred, dueDateButton
 * opens the date picker and a long click resets its label to Set Date, and wordCount shows words
 * and chars.
 */
class EditNoteBinding(
    val root: CoordinatorLayout,
    val cancelButton: Button,
    val saveButton: Button,
    val dueDateButton: Chip,
    val pinnedChip: Chip,
    val starredChip: Chip,
    val contentInput: EditText,
    val tagsInput: EditText,
    val titleInput: EditText,
    val toolbar: MaterialToolbar,
    val wordCount: TextView,
)
