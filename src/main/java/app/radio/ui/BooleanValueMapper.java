/*
 * Gives back the same Boolean value it receives; a null input throws NullPointerException.
 */
package app.radio.ui;

import androidx.arch.core.util.Function;

public final class BooleanValueMapper implements Function<Boolean, Boolean> {
   @Override
   public final Boolean apply(Boolean value) {
      return value.booleanValue();
   }
}
