/*
 * Reads every stored note and the saved coupons, then writes both counts to the dashboard with a
 * plural suffix, so the labels read "1 note", "0 notes" or "3 coupons".
 */
package app.notes.actions

import com.example.notes.data.AppDatabase
import com.example.notes.ui.DashboardActivity
import util.AppUtils

suspend fun loadDashboardStats(activity: DashboardActivity) {
    val notes = AppDatabase.get(activity).noteDao().getAllOnce()
    activity.binding.noteCount.text = "${notes.size} note${if (notes.size == 1) "" else "s"}"
    val coupons = AppUtils.loadCoupons(activity)
    activity.binding.couponCount.text = "${coupons.size} coupon${if (coupons.size == 1) "" else "s"}"
}
