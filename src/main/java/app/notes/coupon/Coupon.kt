/*
 * Pairs a scanned code with its ts, mirroring the keys CouponScanCallback stores.
 */
package app.notes.coupon

data class Coupon(val code: String, val ts: Long)

/** The save time under the name CouponsActivity reads. */
val Coupon.timestamp get() = ts
