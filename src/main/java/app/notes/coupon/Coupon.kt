/*
 * Pairs a scanned code with its ts, mirroring the keys CouponScanCallback stores.
 */
package app.notes.coupon

data class Coupon(val code: String, val timestamp: Long)
