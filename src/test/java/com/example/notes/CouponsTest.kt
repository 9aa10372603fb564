/*
 * Tests the coupon scanner and the coupon list under Robolectric. A QR image is encoded with
 * zxing, decoded back into a BarcodeResult and handed to the callback that ScanActivity registered
 * on its barcode view, which is reached by reflection so no camera runs. The first test checks the
 * toast, the vibration, the closing and the stored coupon, then scans the same code again. The
 * second test seeds the coupon_store preferences and reads the list rows.
 */
package com.example.notes

import android.Manifest
import android.content.Context
import android.os.Vibrator
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.notes.ui.CouponsActivity
import com.example.notes.ui.ScanActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.text.DateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import util.AppUtils

class CouponsTest : AppTest() {
    /** A QR code holding text, drawn as an image and read back as the scanner would. */
    private fun scanned(text: String): BarcodeResult {
        // Encodes the text into a 120 by 120 module matrix, read as get(x, y).
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120)
        // Row-major pixels: index it maps to x = it % 120 and y = it / 120, so index 121 is (1,
        // 1); set modules are opaque black and the rest are -1, which is opaque white.
        val pixels = IntArray(120 * 120) { if (matrix.get(it % 120, it / 120)) 0xFF000000.toInt() else -1 }
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(120, 120, pixels)))
        // Decoded with zxing's QR reader, so the result carries the text as a camera read would.
        return BarcodeResult(QRCodeReader().decode(bitmap), null)
    }

    /** Opens the scanner and gives its own callback a code read from a QR image. */
    private fun scan(text: String): ScanActivity {
        val scanner = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // The activity set its DecoratedBarcodeView as the content view, so it is the content's
        // first child.
        val view = scanner.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as DecoratedBarcodeView
        // The callback that decodeContinuous stored sits in a non-public field of BarcodeView;
        // reflection reaches it without starting the camera.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
            .get(view.barcodeView) as BarcodeCallback
        callback.barcodeResult(scanned(text))
        return scanner
    }

    @Test
    fun scanKeepsANewCodeOnceAndClosesTheScanner() {
        val scanner = scan("COUPON-42")
        // The recorded request shows the camera permission was missing when the scanner opened.
        assertTrue(shadowOf(scanner).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        assertEquals("Coupon saved", ShadowToast.getTextOfLatestToast())
        // The scan buzzes through the Vibrator service.
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertTrue(scanner.isFinishing)
        val kept = AppUtils.loadCoupons(app).single()
        assertEquals("COUPON-42", kept.code)
        // The kept timestamp is the scan time, at most a minute before now.
        assertTrue(System.currentTimeMillis() - kept.timestamp in 0..60_000)

        // A second scan of the same code is refused and leaves the stored list unchanged, yet the
        // scanner still closes.
        val again = scan("COUPON-42")
        assertEquals("Already saved", ShadowToast.getTextOfLatestToast())
        assertTrue(again.isFinishing)
        assertEquals(listOf(kept), AppUtils.loadCoupons(app))
    }

    @Test
    fun couponsAreListedNewestFirst() {
        // Timestamps are in epoch milliseconds and stored oldest first, so the newest-first order
        // on screen comes from the list screen itself.
        app.getSharedPreferences("coupon_store", Context.MODE_PRIVATE).edit()
            .putString("coupons_json", """[{"code":"OLD","ts":100000},{"code":"NEW","ts":200000000}]""").commit()
        val coupons = Robolectric.buildActivity(CouponsActivity::class.java).setup().get()
        val list = coupons.findViewById<RecyclerView>(2131231079)!!
        // Rows are bound after layout, so the looper runs until both are attached.
        waitUntil { list.childCount == 2 }
        val format = DateFormat.getDateTimeInstance()
        // Each row shows one text: the code, a newline, then the save time in the default
        // date-time format.
        assertEquals(listOf("NEW\nSaved: " + format.format(Date(200000000)), "OLD\nSaved: " + format.format(Date(100000))),
            (0 until 2).map { texts(list.getChildAt(it)).single() })
    }
}
