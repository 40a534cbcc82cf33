package app.mapping;

import androidx.lifecycle.q_2;

import app.common.Result;

public final class LiveDataUtils {
   /**
    * Posts an Idle result, which is the "nothing loaded" state used by reset().
    */
   public static void postEmpty(q_2 liveData) {
      liveData.k(new Result.Idle<>());
   }
}
