/*
 * Lets a window draw into the display cutout: always from API 30, along the short edges on API 28 and 29.
 */
package display

import android.view.WindowManager

object DisplayCutoutHelper {
    fun setCutoutModeR(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }

    fun setCutoutModeP(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
