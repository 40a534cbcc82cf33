/*
 * Attaches a new LiveDataObserver of the given kind to the data for the lifetime of the given
 * lifecycle owner.
 */
package app.radio.ui;

import androidx.lifecycle.LiveData;

import app.controller.ControllerLifecycleOwner;

public final class LiveDataBinder {
   public LiveDataBinder() {
      super();
   }

   public static void observe(RadioListenFragment fragment, int kind, LiveData data, ControllerLifecycleOwner owner) {
      data.observe(owner, new LiveDataObserver(fragment, kind));
   }
}
