/*
 * Moves a new notes list into the adapter's differ state. create copies the activity and the list
 * into a fresh instance, and invoke runs it at once. A null list clears through p(0, n), and a
 * list arriving when the current one is null inserts through o(0, size). Otherwise the old and new
 * lists go to an executor task that carries the bumped counter g.
 */
package app.notes.actions;

import com.example.notes.ui.MainActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

// Hands each emitted list to the notes adapter's list differ.
public final class ItemsUpdateCoroutine extends I1.i implements O1.p_2 {
  public Object value;
  public final MainActivity activity;

  public ItemsUpdateCoroutine(MainActivity host, G1.d_2 continuation) {
    super(2, continuation);
    activity = host;
  }

  @Override
  public G1.d_2 create(Object value, G1.d_2 continuation) {
    ItemsUpdateCoroutine coroutine = new ItemsUpdateCoroutine(activity, continuation);
    coroutine.value = value;
    return coroutine;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    ItemsUpdateCoroutine coroutine = (ItemsUpdateCoroutine) create((List) p1, (G1.d_2) p2);
    coroutine.invokeSuspend(D1.i.a);
    return D1.i.a;
  }

  @Override
  public Object invokeSuspend(Object result) {
    a.a_2.c0(result);
    List v = (List) this.value;
    i0.f_2 diff = activity.notesAdapter.d_3;
    int max = ++diff.g;
    List cur = diff.e;
    // The comparison is by reference only: passing the same list object again does nothing, even
    // if its contents changed.
    if (v != cur) {
      i0.c_2 notifier = diff.a;
      if (v == null) {
        int n = cur.size();
        diff.e = null;
        diff.f = Collections.emptyList();
        notifier.p(0, n);
        diff.a();
      } else if (cur == null) {
        diff.e = v;
        diff.f = Collections.unmodifiableList(v);
        notifier.o(0, v.size());
        diff.a();
      } else {
        ((ExecutorService) diff.b.b).execute(new i0.e(diff, cur, v, max));
      }
    }
    return D1.i.a;
  }
}
