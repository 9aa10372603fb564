/*
 * Runs a deferred action for an activity, where kinds 0 to 2 close the activity and any other kind
 * shows a short "All notes deleted" message.
 */
package app.notes.actions

import androidx.activity.ComponentActivity
import com.example.notes.ui.MainActivity
import com.google.android.material.snackbar.Snackbar

/**
 * Kinds other than 0 to 2 need the activity to be a MainActivity for the cast to succeed.
 */
class ActionRunner(private val activity: ComponentActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0, 1, 2 -> activity.finish()
            else -> Snackbar.make((activity as MainActivity).binding.content, "All notes deleted", Snackbar.LENGTH_SHORT).show()
        }
    }
}
