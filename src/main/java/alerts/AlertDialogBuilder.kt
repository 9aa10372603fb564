/*
 * Collects a dialog in params, which androidx's AlertDialog.Builder keeps private, and shows it as an
 * androidx AlertDialog. A button without text is left out; the negative button only closes.
 */
package alerts

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import support.DialogParams

class AlertDialogBuilder(private val context: Context) {
    @JvmField val params = DialogParams()

    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
        params.positiveButtonText = text
        params.positiveButtonListener = listener
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(params.title)
        .setMessage(params.message)
        .setView(params.view)
        .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
        .setNegativeButton(params.negativeButtonText, null)
        .show()
}
