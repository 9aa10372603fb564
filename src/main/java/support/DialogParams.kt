/*
 * The parts of a dialog that AlertDialogBuilder shows; callers set them directly.
 */
package support

import android.content.DialogInterface
import android.view.View

class DialogParams {
    @JvmField var title: CharSequence? = null
    @JvmField var message: CharSequence? = null
    @JvmField var view: View? = null
    @JvmField var positiveButtonText: CharSequence? = null
    @JvmField var positiveButtonListener: DialogInterface.OnClickListener? = null
    @JvmField var negativeButtonText: CharSequence? = null
}
