package app.mapping;

import androidx.lifecycle.MutableLiveData;

import app.common.Result;

public final class LiveDataUtils {
   /**
    * Posts an Idle result, which is the "nothing loaded" state used by reset().
    */
   public static void postEmpty(MutableLiveData liveData) {
      liveData.postValue(new Result.Idle<>());
   }
}
