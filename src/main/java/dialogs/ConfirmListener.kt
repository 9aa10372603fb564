/*
 * The Delete button of "Delete all notes?": deletes every note, then says so. The number is passed
 * through as given.
 */
package dialogs

import android.content.DialogInterface
import app.notes.actions.ActionRunner
import com.example.notes.ui.MainActivity

class ConfirmListener(@Suppress("UNUSED_PARAMETER") kind: Int, private val activity: MainActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.viewModel.deleteAll(ActionRunner(activity, 3))
    }
}
