/*
 * Moves a new notes list into the adapter's differ state. create copies the activity and the list
 * into a fresh instance, and invoke runs it at once. AsyncListDiffer.submitList does the rest: a
 * null list clears, a list arriving when the current one is null inserts, and otherwise the old and
 * new lists are compared off the main thread.
 */
package app.notes.actions;

import com.example.notes.ui.MainActivity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Hands each emitted list to the notes adapter's list differ.
public final class ItemsUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object value;
  public final MainActivity activity;

  public ItemsUpdateCoroutine(MainActivity host, Continuation continuation) {
    super(2, continuation);
    activity = host;
  }

  @Override
  public Continuation create(Object value, Continuation continuation) {
    ItemsUpdateCoroutine coroutine = new ItemsUpdateCoroutine(activity, continuation);
    coroutine.value = value;
    return coroutine;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    ItemsUpdateCoroutine coroutine = (ItemsUpdateCoroutine) create(p1, (Continuation) p2);
    coroutine.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    List v = (List) this.value;
    // The comparison is by reference only: passing the same list object again does nothing, even
    // if its contents changed.
    activity.getNotesAdapter().submitList(v);
    return Unit.INSTANCE;
  }
}
