/*
 * Shows saved coupons as a newest-first text list. onCreate inflates the layout, requires the list
 * and toolbar views, and wraps them in a CardItemBinding. It then attaches a single adapter to the
 * RecyclerView. onResume reloads coupons from AppUtils each time the screen returns to the
 * foreground and replaces every row in that adapter.
 */
package com.example.notes.ui

import app.notes.actions.TextListAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import holder.CardItemBinding
import java.text.DateFormat
import java.util.Date
import util.AppUtils

class CouponsActivity : AppCompatActivity() {

    private lateinit var binding: CardItemBinding
    /**
     * Created once with the activity, so onResume refills the same instance the RecyclerView
     * already holds.
     */
    private val adapter = TextListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131427356, null, false)

        // Looks up a child view and fails with the view's resource name when it is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val recycler: RecyclerView = findRequired(2131231079)
        val toolbar: MaterialToolbar = findRequired(2131231180)
        val root = view as LinearLayout
        binding = CardItemBinding(root, recycler, toolbar, 24)
        setContentView(root)
        setSupportActionBar(binding.toolbar as MaterialToolbar)
        (binding.toolbar as MaterialToolbar).setNavigationOnClickListener { finish() }

        (binding.recycler as RecyclerView).layoutManager = LinearLayoutManager(this)
        (binding.recycler as RecyclerView).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Sorting by descending timestamp puts the most recently saved coupon first; for example,
        // timestamps 100 and 200 are listed as 200, then 100.
        val sorted = AppUtils.loadCoupons(this).sortedByDescending { it.timestamp }
        // Each row is the coupon code, a line break, and the save time formatted in the device's
        // default locale date-time style.
        val list = sorted.map { coupon ->
            val date = DateFormat.getDateTimeInstance().format(Date(coupon.timestamp))
            "${coupon.code}\nSaved: $date"
        }
        // Clearing before adding keeps rows from piling up across repeated resumes, and
        // notifyDataSetChanged redraws the whole list because any item may have changed.
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
