/*
 * Every call returns Unit.INSTANCE and has no other effect.
 */
package app.notes.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-argument callback that does nothing and returns the unit value.
 */
public final class UnitLambda implements Function0 {
  @Override
  public final Object invoke() {
    return Unit.INSTANCE;
  }
}
