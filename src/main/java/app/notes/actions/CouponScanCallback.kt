/*
 * Saves a scanned barcode's text as a coupon. The first usable result sets cameraStarted to block
 * later callbacks and vibrates the device. It then checks a JSON array kept in private
 * preferences, appending new codes with the current time. A toast reports whether the code was
 * saved or already present, and the activity finishes.
 */
package app.notes.actions

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.widget.Toast
import com.example.notes.ui.ScanActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import compat.Haptics
import org.json.JSONArray
import org.json.JSONObject

class CouponScanCallback(private val activity: ScanActivity) : BarcodeCallback {

        override fun barcodeResult(result: BarcodeResult) {
            // Once a result has been handled, any later callback returns here.
            if (activity.cameraStarted) return
            // A null text leaves the flag unset, so scanning keeps going.
            val code = result.result.text ?: return
            activity.cameraStarted = true

            try {
                val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                // Vibration effects need API 26; older devices get a 100 ms pulse, and any failure
                // is swallowed so saving still happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(Haptics.vibrationEffect())
                } else {
                    @Suppress("DEPRECATION")
                    vibrator?.vibrate(100)
                }
            } catch (_: Exception) {}

            val prefs = activity.getSharedPreferences("coupon_store", Context.MODE_PRIVATE)
            // A missing key starts from an empty array.
            val jsonStr = prefs.getString("coupons_json", "[]") ?: "[]"
            val coupons = JSONArray(jsonStr)

            var alreadyExists = false
            for (i in 0 until coupons.length()) {
                // Matching is on exact text, so rescanning the same code only shows "Already
                // saved".
                if (coupons.getJSONObject(i).getString("code") == code) {
                    alreadyExists = true
                    break
                }
            }

            val msg = if (alreadyExists) {
                "Already saved"
            } else {
                val entry = JSONObject().apply {
                    put("code", code)
                    put("ts", System.currentTimeMillis())
                }
                coupons.put(entry)
                // apply() writes asynchronously, so finishing right after does not wait on disk.
                prefs.edit().putString("coupons_json", coupons.toString()).apply()
                "Coupon saved"
            }
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            activity.finish()
        }
    }
