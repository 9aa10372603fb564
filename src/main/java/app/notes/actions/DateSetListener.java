/*
 * Stores the picked date as the editor's due date, at local midnight, then refreshes the date
 * text.
 */
package app.notes.actions;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.example.notes.ui.EditNoteActivity;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
  public final EditNoteActivity activity;

  public DateSetListener(EditNoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker v, int year, int month, int day) {
    EditNoteActivity host = activity;
    Calendar c = Calendar.getInstance();
    c.set(year, month, day, 0, 0, 0);
    // The six-argument set leaves the milliseconds that getInstance read from the clock. Zeroing
    // them makes the same picked day always give the same value.
    c.set(14 /* MILLISECOND field */, 0);
    host.dueDate = c.getTimeInMillis();
    host.updateDateText();
  }
}
