/*
 * Edits an existing note or creates a new one. onCreate reads an optional positive id from the
 * intent to choose edit or new mode. It wires listeners that keep the dueDate, pinned and starred
 * fields and the word count label in step with the UI. Saving collects the text inputs and that
 * state and hands them to StatsViewModel.saveNote together with finish as the completion callback,
 * while a note with blank title and content finishes at once without calling the view model. A
 * back-press callback removes itself and re-dispatches, so the default handling takes over.
 */
package com.example.notes.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.notes.actions.EditNoteClickListener
import app.notes.actions.loadNoteFields
import com.example.notes.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.MaterialDatePicker
import databinding.EditNoteBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import viewmodels.StatsViewModel

class EditNoteActivity : AppCompatActivity() {
    lateinit var binding: EditNoteBinding

    /**
     * Null means new-note mode; it is set from the intent extra only when that value is greater
     * than zero.
     */
    @JvmField
    var noteId: Long? = null

    val viewModel: StatsViewModel by viewModels()

    /**
     * Milliseconds from the date picker, or null when unset; updateDateText treats zero or below
     * like null.
     */
    @JvmField
    var dueDate: Long? = null
    @JvmField
    var pinned = false
    @JvmField
    var starred = false

    /**
     * Formats only the date part for the chip label, in the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131427358, null, false)

        // Looks up a child view and fails with the view's resource name when it is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val cancelButton: Button = findRequired(2131230819)
        val saveButton: Button = findRequired(2131230820)
        val dueDateButton: Chip = findRequired(2131230842)
        val pinnedChip: Chip = findRequired(2131230843)
        val starredChip: Chip = findRequired(2131230844)
        val contentInput: EditText = findRequired(2131230903)
        val tagsInput: EditText = findRequired(2131230904)
        val titleInput: EditText = findRequired(2131230905)
        val toolbar: MaterialToolbar = findRequired(2131231180)
        val wordCount: TextView = findRequired(2131231204)
        val root = view as CoordinatorLayout
        binding = EditNoteBinding(root, cancelButton, saveButton, dueDateButton, pinnedChip, starredChip,
            contentInput, tagsInput, titleInput, toolbar, wordCount)
        setContentView(root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // A missing extra yields the default 0, and takeIf turns 0 or a negative value into null;
        // for example, id 42 enters edit mode while no extra opens a new note.
        noteId = intent.getLongExtra("id", 0L).takeIf { it > 0 }
        if (noteId != null) {
            binding.toolbar.title = "Edit Note"
            // loadNoteFields first reads the stored note into the form and these fields.
            // Runs on the main thread through lifecycleScope and copies the current dueDate,
            // pinned and starred values and the content field's word count into the views.
            lifecycleScope.launch {
                loadNoteFields(this@EditNoteActivity)
                updateDateText()
                binding.pinnedChip.isChecked = pinned
                binding.starredChip.isChecked = starred
                updateWordCount(binding.contentInput.text?.toString().orEmpty())
            }
        } else {
            binding.toolbar.title = "New Note"
            updateWordCount("")
        }

        binding.dueDateButton.setOnClickListener {
            MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select due date")
                .build()
                .apply {
                    // The picker's selection is a Long of milliseconds, stored as dueDate before
                    // the chip is relabelled.
                    // It is the picked day at UTC midnight; dueDate keeps that day at local
                    // midnight, the form that the labels and DateSetListener use.
                    addOnPositiveButtonClickListener { sel ->
                        val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = sel }
                        dueDate = Calendar.getInstance().apply {
                            clear()
                            set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                        }.timeInMillis
                        updateDateText()
                    }
                }
                .show(supportFragmentManager, "due_date")
        }
        // A long press clears the due date, and returning true consumes the event so no regular
        // click follows.
        binding.dueDateButton.setOnLongClickListener {
            dueDate = null
            updateDateText()
            true
        }

        // The chips' checked state is what save later reads through pinned and starred.
        binding.pinnedChip.setOnCheckedChangeListener { _, v -> pinned = v }
        binding.starredChip.setOnCheckedChangeListener { _, v -> starred = v }

        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Recounts after every edit, so the label always matches the content field.
            override fun afterTextChanged(s: Editable?) { updateWordCount(s?.toString().orEmpty()) }
        })

        binding.saveButton.setOnClickListener { save { finish() } }

        binding.cancelButton.setOnClickListener { finish() }
        findRequired<Button>(R.id.btnDelete).setOnClickListener(EditNoteClickListener(this, 3))

        // Removing itself before re-dispatching lets the next handler or the default behaviour
        // process this same back press instead of re-entering this callback.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                remove()
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * onSaved runs at once for an empty note; otherwise it is passed to saveNote, which decides
     * when it is invoked.
     */
    fun save(onSaved: () -> Unit) {
        // Title and tags are trimmed, but the content keeps its leading and trailing whitespace.
        val title = binding.titleInput.text?.toString().orEmpty().trim()
        val content = binding.contentInput.text?.toString().orEmpty()
        val tags = binding.tagsInput.text?.toString().orEmpty().trim()

        // Whitespace-only title and content count as blank, so nothing is saved, yet the callback
        // still runs and the screen closes.
        if (title.isBlank() && content.isBlank()) {
            // Nothing to save
            onSaved()
            return
        }

        // noteId is passed as is, null in new-note mode, alongside the current date and chip
        // state.
        viewModel.saveNote(
            id = noteId,
            title = title,
            content = content,
            dueDate = dueDate,
            tags = tags,
            pinned = pinned,
            starred = starred,
            onSaved = onSaved
        )
    }

    fun updateDateText() {
        val value = dueDate
        // Only a positive timestamp shows a formatted date; null or zero shows the placeholder
        // label, and both labels start with the same prefix character.
        binding.dueDateButton.text = if (value != null && value > 0L) {
            "\uD83D\uDCC5 ${dateFormat.format(Date(value))}"
        } else {
            "\uD83D\uDCC5 Set Date"
        }
    }

    fun updateWordCount(text: String) {
        // Blank text counts as zero words, because splitting it would still give one element;
        // otherwise the trimmed text is split on runs of whitespace, so "  hello   world " gives 2
        // words.
        val wc = if (text.isBlank()) 0 else text.trim().split("\\s+".toRegex()).size
        // Characters are counted on the untrimmed text, so the same example gives 16 chars, spaces
        // included.
        val chars = text.length
        binding.wordCount.text = "$wc words | $chars chars"
    }
}
