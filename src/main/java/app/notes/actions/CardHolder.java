/*
 * Passes the CardItemBinding's card, cast to a card, as the root view. Anything else fails the cast
 * at construction.
 */
package app.notes.actions;

import com.google.android.material.card.MaterialCardView;

import adapters.MaterialCardHolder;
import bindings.CardItemBinding;

/**
 * List row holder whose root view is the binding's card.
 */
public final class CardHolder extends MaterialCardHolder {

  public final CardItemBinding binding;

  public CardHolder(CardItemBinding b) {
    super((MaterialCardView) b.getCard());
    binding = b;
  }
}
