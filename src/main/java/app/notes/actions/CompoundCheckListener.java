/*
 * Copies a checked-state change into the editor's starred flag (index 0) or pinned flag (index 1).
 */
package app.notes.actions;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.example.notes.ui.EditNoteActivity;

public final class CompoundCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final int action;
  public final KeyEvent.Callback target;

  public CompoundCheckListener(KeyEvent.Callback target, int idx) {
    action = idx; this.target = target;
  }

  @Override
  public void onCheckedChanged(CompoundButton v, boolean checked) {
    switch (action) {
      case 0:
        ((EditNoteActivity) target).starred = checked;
        break;
      case 1:
        ((EditNoteActivity) target).pinned = checked;
        break;
    }
  }
}
