/*
 * Shows the notes list in a RecyclerView fed by a StatsViewModel flow, with swipe handling, a
 * floating action button and a toolbar menu that opens dialogs and other screens. onCreate enables
 * edge-to-edge drawing and resolves the button, list and toolbar into an ActivityBinding. It then
 * wires the adapter, the swipe helper and a collector that submits every emitted list. The options
 * menu adds a search box whose query changes go to ListUpdateNotifier. onOptionsItemSelected maps
 * each menu id to a dialog, a zip export, another activity or closing the app.
 * MainNoteClickHandler is built twice with different integer arguments: one instance serves the
 * adapter and the other serves the swipe callback.
 */
package com.example.notes.ui

import alerts.AlertDialogBuilder
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.notes.actions.MainNoteClickHandler
import app.notes.actions.NoteAdapter
import app.notes.actions.SwipeDrawCallback
import clicks.ActionClickListener
import com.example.notes.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.ActivityBinding
import dialogs.ConfirmListener
import edge.EdgeToEdgeApi31
import insets.WindowInsetsHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import lists.ListUpdateNotifier
import support.BaseActivity
import support.DialogParams
import viewmodels.StatsViewModel

class MainActivity : BaseActivity() {
    lateinit var binding: ActivityBinding
    /**
     * Resolved lazily through viewModels, so the same instance survives configuration changes and
     * is created on its first access, which here is the collector in onCreate.
     */
    val viewModel: StatsViewModel by viewModels()
    /**
     * Created along with the activity; it holds no items until the collector in onCreate submits
     * the first list.
     */
    val notesAdapter = NoteAdapter(MainNoteClickHandler(this, 0))

    companion object {
        // JvmField exposes this as a plain static field; it holds the platform's undefined
        // night-mode constant and is not read anywhere in this class.
        @JvmField
        val defaultMode = Configuration.UI_MODE_NIGHT_UNDEFINED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge setup runs before super.onCreate. API 31 and newer use the dedicated
        // helper, and older releases use WindowInsetsHelper with the argument 7.
        val edgeToEdge = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            EdgeToEdgeApi31(this)
        } else {
            WindowInsetsHelper(7, this)
        }
        edgeToEdge.enable()
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131427360, null, false)
        // id reported when a required child view is missing
        var missingId = 2131230909
        // missingId is updated just before each lookup, so the exception names the first child
        // that was not found; a null toolbar, for instance, reports the third id.
        val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, 2131230909)
        if (fab != null) {
            missingId = 2131231079
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131231079)
            if (recyclerView != null) {
                missingId = 2131231180
                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131231180)
                if (toolbar != null) {
                    val layout = view as CoordinatorLayout
                    // Slots map as firstView to the button, secondView to the list and thirdView
                    // to the toolbar, and every cast below depends on that order; 10 is passed
                    // through as given.
                    binding = ActivityBinding(layout, fab, recyclerView, toolbar, 10)
                    setContentView(layout)
                    // The toolbar becomes the support action bar, which is where
                    // onCreateOptionsMenu later inflates its items.
                    setSupportActionBar(binding.thirdView as MaterialToolbar)
                    (binding.secondView as RecyclerView).layoutManager = LinearLayoutManager(this)
                    (binding.secondView as RecyclerView).adapter = notesAdapter
                    // This second handler instance, with argument 1, drives the swipe gestures and
                    // is separate from the adapter's instance with 0.
                    val callback = SwipeDrawCallback(MainNoteClickHandler(this, 1))
                    ItemTouchHelper(callback).attachToRecyclerView(binding.secondView as RecyclerView)
                    (binding.firstView as FloatingActionButton).setOnClickListener(ActionClickListener(5, this))
                    // The collector is launched in lifecycleScope, so it is cancelled only when
                    // the activity is destroyed; every emitted list is handed to the adapter
                    // through submitList.
                    lifecycleScope.launch {
                        viewModel.notes.collect { notesAdapter.submitList(it) }
                    }
                    return
                }
            }
        }
        // getResourceName turns the stored numeric id into its resource name, so the message
        // identifies which child was missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Because of the as? cast and the ?. calls, a missing search item or an action view of
        // another type leaves search unwired instead of throwing.
        val searchView = menu.findItem(R.id.action_search)?.actionView as? SearchView
        searchView?.queryHint = "Search notes…"
        // Every change to the query text is delivered to ListUpdateNotifier, which is built around
        // this activity.
        searchView?.setOnQueryTextListener(ListUpdateNotifier(this))
        // This replaces, at runtime, the title given in the menu resource.
        menu.findItem(R.id.action_web_view)?.title = "Launch Example Retreat Services"
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every handled id returns true to consume the selection; any other id falls through to
        // the superclass.
        return when (item.itemId) {
            R.id.action_clear_all -> {
                // The title, message and negative text are set directly on the params object, and
                // only the positive button goes through a builder method; ConfirmListener with
                // argument 1 receives the confirm click.
                val builder = AlertDialogBuilder(this)
                val params = builder.params as DialogParams
                params.title = "Delete all notes?"
                params.message = "This cannot be undone."
                builder.setPositiveButton("Delete", ConfirmListener(1, this))
                params.negativeButtonText = "Cancel"
                builder.show()
                true
            }
            R.id.action_export -> {
                // getExternalFilesDir returns null when shared storage is unavailable, and the
                // non-null assertion then throws; mkdirs does nothing if the directory already
                // exists.
                val export = getExternalFilesDir("exports")!!
                export.mkdirs()
                // Locale.US keeps the digits ASCII; at 15:04:05 the name ends in -150405.zip,
                // after the eight-digit date part.
                val timestamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
                val output = File(export, "notes-$timestamp.zip")
                // The menu handler returns true right away; the export coroutine runs in
                // lifecycleScope and is cancelled if the activity is destroyed first.
                lifecycleScope.launch {
                    viewModel.exportNotes(this@MainActivity, output)
                }
                true
            }
            R.id.action_theme -> {
                // The string is rendered as HTML, so each br becomes a line break and the anchor
                // becomes a link span.
                val html = "Example Retreat Services<br/><br/>" +
                            "Version 11.1784<br/>" +
                            "Copyright (c) 2026 Acme Studio<br/>" +
                            "<a href='https://exampleretreat.example'>exampleretreat.example</a>"
                val message = TextView(this).apply {
                    text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    setPadding(48, 24, 48, 0)
                    // LinkMovementMethod is what makes the link span respond to taps; without it
                    // the link would render but do nothing.
                    movementMethod = LinkMovementMethod.getInstance()
                    textSize = 16f
                }
                val builder = AlertDialogBuilder(this)
                val params = builder.params as DialogParams
                params.title = "About"
                params.view = message
                // No listener is passed, so the OK button carries no action beyond what the
                // builder does by default.
                builder.setPositiveButton("OK", null)
                builder.show()
                true
            }
            R.id.action_exit -> {
                // finishAffinity finishes this activity and every activity below it in the current
                // task that shares its affinity.
                finishAffinity()
                true
            }
            R.id.action_web_view -> {
                // An explicit intent opens the in-app browser screen on top of this one.
                startActivity(Intent(this, WebViewActivity::class.java))
                true
            }
            R.id.action_instr -> {
                // This uses the same HTML rendering and TextView setup as the About dialog above,
                // with a different body.
                val html = "<b>What you can do:</b><br/><br/>" +
                            "• Add, edit, and delete notes." + "<br/>" +
                            "• <b>Scan QR codes</b> from our website or at our physical restaurant to retrieve a coupon; the app stores one per unique code." + "<br/>" +
                            "• View all saved coupons in <i>Coupons</i> (duplicates are ignored)." + "<br/>" +
                            "• Launch Example Retreat services inside the app (in-app browser)."
                val message = TextView(this).apply {
                    text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    setPadding(48, 24, 48, 0)
                    movementMethod = LinkMovementMethod.getInstance()
                    textSize = 16f
                }
                val builder = AlertDialogBuilder(this)
                val params = builder.params as DialogParams
                params.title = "Help"
                params.view = message
                builder.setPositiveButton("OK", null)
                builder.show()
                true
            }
            R.id.action_licenses -> {
                val message = TextView(this).apply {
                    // This is plain text rather than HTML, so the newlines in the string form the
                    // paragraph breaks and no link handling is set.
                    text = "This End-User License Agreement (\"EULA\") is a legally binding agreement between you (the individual end-user, hereinafter \"Licensee\" or \"You\") and Example Retreat (the legal entity, hereinafter \"Licensor\" or \"We\") for the use of the Example Retreat mobile application (the \"Licensed Application\"). BY INSTALLING, ACCESSING, OR USING THE LICENSED APPLICATION, YOU AGREE TO BE BOUND BY THE TERMS OF THIS EULA. IF YOU DO NOT AGREE TO THE TERMS OF THIS EULA, DO NOT INSTALL, ACCESS, OR USE THE LICENSED APPLICATION.\n\n" +
                            "1. License Grant (Consumer Use)\n" +
                            "1.1. Grant of License: The Licensor (Example Retreat) grants You a revocable, non-exclusive, non-transferable, non-sublicensable, limited license to install and use the Licensed Application on a single, authorized Android device that You own or control (the \"Device\"). This license is granted strictly for Your personal, non-commercial use to access and manage services related to Your staycation bookings with Example Retreat.\n" +
                            "1.2. Scope: The Licensed Application is licensed, not sold, to You. The terms of this EULA will govern any content, materials, or services accessible from or purchased within the Licensed Application, as well as any updates provided by the Licensor.\n\n" +
                            "2. Restrictions on Use\n" +
                            "You agree not to, and you will not permit others to: " +
                            "Reverse engineer, decompile, disassemble, or attempt to derive the source code of the Licensed Application, any updates, or any part thereof. " +
                            "Modify, adapt, translate, or create derivative works based on the Licensed Application. " +
                            "Rent, lease, lend, sell, redistribute, sublicense, or otherwise transfer the Licensed Application to any third party. " +
                            "Use the Licensed Application for any commercial purpose other than managing Your personal bookings and services provided by Example Retreat. " +
                            "Remove, obscure, or alter any copyright, trademark, or other proprietary rights notices contained within or accessed in conjunction with the Licensed Application.\n\n" +
                            "3. Intellectual Property Rights\n" +
                            "3.1. Ownership: You acknowledge and agree that the Licensed Application is proprietary to the Licensor (Example Retreat) and protected by intellectual property laws and treaties. The Licensor retains all right, title, and interest in and to the Licensed Application, including all intellectual property rights therein. This EULA does not grant You any ownership rights in the Licensed Application.\n\n" +
                            "4. Term and Termination\n" +
                            "4.1. Term: This EULA is effective until terminated by You or the Licensor.\n" +
                            "4.2. Termination by You: You may terminate this EULA by uninstalling the Licensed Application from your Device and ceasing all use of the services.\n" +
                            "4.3. Termination by Licensor: The Licensor may terminate this EULA immediately without notice if You fail to comply with any term(s) of this EULA.\n" +
                            "4.4. Effect of Termination: Upon termination, You must cease all use of the Licensed Application and destroy all copies, full or partial.\n\n" +
                            "5. Disclaimer of Warranties\n" +
                            "5.1. No Warranty: The Licensed Application is provided to You \"AS IS\" and \"AS AVAILABLE\" with all faults and defects without warranty of any kind. The Licensor expressly disclaims all warranties, whether express, implied, statutory, or otherwise, including all implied warranties of merchantability, fitness for a particular purpose, title, and non-infringement.\n" +
                            "5.2. Functionality: The Licensor does not warrant that the functions contained in the Licensed Application will be uninterrupted or error-free.\n\n" +
                            "6. Limitation of Liability\n" +
                            "To the maximum extent permitted by applicable law, in no event shall the Licensor (Example Retreat) be liable for personal injury, or any incidental, special, indirect, or consequential damages whatsoever, including, without limitation, damages for loss of profits, loss of data, business interruption, or any other commercial damages or losses, arising out of or related to Your use or inability to use the Licensed Application.\n\n" +
                            "7. Google Play Store Specific Terms\n" +
                            "7.1. Acknowledgement: You acknowledge that this EULA is between You and the Licensor (Example Retreat) only, and not with Google. Google is not responsible for the Licensed Application or the content thereof.\n" +
                            "7.2. Maintenance and Support: The Licensor is solely responsible for providing maintenance and support services with respect to the Licensed Application, as specified in this EULA, or as required under applicable law. Google has no obligation whatsoever to furnish any maintenance and support services with respect to the Licensed Application.\n" +
                            "7.3. Third-Party Beneficiary: Google and its subsidiaries are third-party beneficiaries of this EULA, and upon Your acceptance of the terms and conditions of this EULA, Google will have the right (and will be deemed to have accepted the right) to enforce this EULA against You as a third-party beneficiary thereof.\n\n" +
                            "8. Governing Law\n" +
                            "The laws of the Philippines , excluding its conflicts of law rules, shall govern this EULA and Your use of the Licensed Application."
                    // The bottom padding is 24 here instead of 0, because the text sits inside a
                    // ScrollView rather than directly in the dialog.
                    setPadding(48, 24, 48, 24)
                    textSize = 14f
                }
                // The text is much longer than a dialog can show at once, so it is placed in a
                // ScrollView, and the scroll view becomes the dialog's custom view.
                val scroll = ScrollView(this).apply { addView(message) }
                val builder = AlertDialogBuilder(this)
                val params = builder.params as DialogParams
                params.title = "License"
                params.view = scroll
                builder.setPositiveButton("OK", null)
                builder.show()
                true
            }
            R.id.action_scan -> {
                // Opens the QR scanning screen; this activity stays underneath it in the back
                // stack.
                startActivity(Intent(this, ScanActivity::class.java))
                true
            }
            R.id.action_coupons -> {
                // Opens the saved coupons list in the same way as the scan screen.
                startActivity(Intent(this, CouponsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
