/*
 * Feeds each active-notes emission to ItemsUpdateCoroutine, cancelling an unfinished update once a
 * newer one arrives.
 */
package app.notes.actions

import com.example.notes.data.Note
import com.example.notes.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun loadStatsTask(activity: MainActivity) {
        activity.viewModel.notes.collectLatest(
            ItemsUpdateCoroutine(activity, null) as suspend (List<Note>) -> Unit
        )
    }
