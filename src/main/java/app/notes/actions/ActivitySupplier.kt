/*
 * Returns one of the activity's view-model parts on demand: kind 0 gives the store, kind 1 the
 * default factory, and any other kind the default creation extras.
 */
package app.notes.actions

import com.example.notes.ui.EditNoteActivity

class ActivitySupplier(private val activity: EditNoteActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelProviderFactory
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
