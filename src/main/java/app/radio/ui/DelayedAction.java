/*
 * Runnable that carries one fragment action, chosen by kind when it is built, for later use as a
 * callback. Kinds 0 and 2 call installTtsData with request codes 10001 and 10000. Kinds 1 and 3
 * finish the controller, and every other kind sends the force-English command. LiveDataObserver
 * passes kinds 2, 3 and 4 to the fragment's choice dialog.
 */
package app.radio.ui;

import app.controller.BaseController;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedAction implements Runnable {
   public final int kind;
   public final RadioListenFragment fragment;

   public DelayedAction(RadioListenFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            RadioListenFragment fragment = this.fragment;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            fragment.installTtsData(10001);
            return;
         }
         case 1: {
            BaseController controller = this.fragment;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");
            controller.finish();
            return;
         }
         case 2: {
            RadioListenFragment fragment = this.fragment;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            fragment.installTtsData(10000);
            return;
         }
         case 3: {
            BaseController controller = this.fragment;
            Intrinsics.checkParameterIsNotNull(controller, "this$0");
            controller.finish();
            return;
         }
         // Kind 4 from the TTS language dialog lands here, as does any kind above 3.
         default: {
            RadioListenFragment fragment = this.fragment;
            Intrinsics.checkParameterIsNotNull(fragment, "this$0");
            fragment.sendForceEnglishCommand();
            return;
         }
      }
   }
}
