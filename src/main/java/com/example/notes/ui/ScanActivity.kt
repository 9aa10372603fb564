/*
 * The camera QR scanner: a zxing-android-embedded DecoratedBarcodeView whose first result goes to
 * CouponScanCallback. The camera permission is asked when missing, and the camera runs only between
 * onResume and onPause while it is granted.
 */
package com.example.notes.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.notes.actions.CouponScanCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class ScanActivity : AppCompatActivity() {
    /** Set once a result has been handled, so later results are ignored. */
    var cameraStarted = false
    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeView = DecoratedBarcodeView(this)
        setContentView(barcodeView)
        barcodeView.decodeContinuous(CouponScanCallback(this))
        if (!cameraAllowed()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    override fun onResume() {
        super.onResume()
        if (cameraAllowed()) barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }

    private fun cameraAllowed() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
