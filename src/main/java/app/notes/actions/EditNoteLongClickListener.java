/*
 * A long press clears the editor's due date and refreshes its date text. Returning true consumes
 * the press, so no ordinary click follows it.
 */
package app.notes.actions;

import android.view.View;

import com.example.notes.ui.EditNoteActivity;

public final class EditNoteLongClickListener implements View.OnLongClickListener {
  public final EditNoteActivity activity;

  public EditNoteLongClickListener(EditNoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    EditNoteActivity host = activity;
    host.dueDate = null;
    host.updateDateText();
    return true;
  }
}
