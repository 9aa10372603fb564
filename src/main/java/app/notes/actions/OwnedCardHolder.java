/*
 * Passes the ChipCardBinding's card view, cast to a card, to MaterialCardHolder. A view that is not
 * a card fails the cast at construction.
 */
package app.notes.actions;

import com.google.android.material.card.MaterialCardView;

import adapters.MaterialCardHolder;
import bindings.ChipCardBinding;

/**
 * List row holder whose root view is the binding's card, keeping a reference
 * to the adapter that created it.
 */
public final class OwnedCardHolder extends MaterialCardHolder {

  public final NoteAdapter owner;
  public final ChipCardBinding binding;

  public OwnedCardHolder(NoteAdapter adapter, ChipCardBinding binding) {
    super((MaterialCardView) binding.getCard());
    owner = adapter;
    this.binding = binding;
  }
}
