/*
 * Every call returns D1.i.a and has no other effect.
 */
package app.notes.actions;

import O1.a_2;

/**
 * No-argument callback that does nothing and returns the unit value.
 */
public final class UnitLambda implements a_2 {
  @Override
  public final Object invoke() {
    return D1.i.a;
  }
}
