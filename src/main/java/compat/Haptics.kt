/*
 * The buzz after a scan: one 100 ms pulse at the default strength.
 */
package compat

import android.os.VibrationEffect

object Haptics {
    fun vibrationEffect(): VibrationEffect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
}
