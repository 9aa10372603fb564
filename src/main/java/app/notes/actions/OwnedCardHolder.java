/*
 * Passes the n1 binding's b field, cast to a card, to t0_2 as the row's root view. A b that is not
 * a card fails the cast at construction.
 */
package app.notes.actions;

import com.google.android.material.card.MaterialCardView;

import i0.t0_2;
import m.n1;

/**
 * List row holder whose root view is the binding's card, keeping a reference
 * to the adapter that created it.
 */
public final class OwnedCardHolder extends t0_2 {

  public final NoteAdapter owner;
  public final n1 binding;

  public OwnedCardHolder(NoteAdapter adapter, n1 binding) {
    super((MaterialCardView) binding.b);
    owner = adapter;
    this.binding = binding;
  }
}
