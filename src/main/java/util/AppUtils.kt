/*
 * Reads the coupons that CouponScanCallback keeps as a JSON array in the "coupon_store" preferences.
 */
package util

import android.content.Context
import app.notes.coupon.Coupon
import org.json.JSONArray

object AppUtils {
    fun loadCoupons(context: Context): List<Coupon> {
        val prefs = context.getSharedPreferences("coupon_store", Context.MODE_PRIVATE)
        val coupons = JSONArray(prefs.getString("coupons_json", "[]") ?: "[]")
        return (0 until coupons.length()).map {
            val coupon = coupons.getJSONObject(it)
            Coupon(coupon.getString("code"), coupon.getLong("ts"))
        }
    }
}
