/*
 * Passes the c_2 binding's c field, cast to a card, as the root view. Anything else fails the cast
 * at construction.
 */
package app.notes.actions;

import com.google.android.material.card.MaterialCardView;

import A1.c_2;
import i0.t0_2;

/**
 * List row holder whose root view is the binding's card.
 */
public final class CardHolder extends t0_2 {

  public final c_2 binding;

  public CardHolder(c_2 b) {
    super((MaterialCardView) b.c);
    binding = b;
  }
}
