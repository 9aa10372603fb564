/*
 * Routes clicks on the note editor's controls by an index fixed at construction. Indices 0 and 2
 * call save with an ActionRunner tagged 0 or 1, and index 1 opens a date picker. Any other index
 * launches loadNote for the current note id in the lifecycle scope, or finishes the editor when the
 * note has no id.
 */
package app.notes.actions;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.example.notes.ui.EditNoteActivity;

import java.util.Calendar;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class EditNoteClickListener implements View.OnClickListener {
  public final int action;
  public final EditNoteActivity activity;

  public EditNoteClickListener(EditNoteActivity activity, int idx) {
    action = idx; this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0:
        activity.save(new ActionRunner(activity, 0));
        break;
      case 1: {
        EditNoteActivity host = activity;
        // Start the picker on the current due date, or today when none is set
        Calendar calendar = Calendar.getInstance();
        Number date = host.dueDate;
        if (date != null) {
          // dueDate holds epoch milliseconds, the same form DateSetListener stores.
          calendar.setTimeInMillis(date.longValue());
        }
        // Calendar.MONTH is zero-based, the same base DatePickerDialog takes, so the month needs
        // no adjustment.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(host, new DateSetListener(host), year, month, day).show();
        break;
      }
      case 2:
        activity.save(new ActionRunner(activity, 1));
        break;
      default:
        Long id = activity.noteId;
        if (id != null) {
          BuildersKt.launch(
            LifecycleOwnerKt.getLifecycleScope(activity),
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            (scope, continuation) -> NoteLoadTaskKt.loadNote(activity, id, continuation)
          );
        } else {
          activity.finish();
        }
        break;
    }
  }
}
