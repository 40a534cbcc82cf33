package app.mapping;

import androidx.lifecycle.MutableLiveData;

import app.common.Result;

public final class LiveDataUtils {
   /**
    * Puts the "nothing loaded" state (an Idle resource) on the live data at once; call it on the
    * main thread.
    */
   public static <T> void reset(MutableLiveData<Result<T>> liveData) {
      liveData.setValue(new Result.Idle<>());
   }

   /**
    * Posts an Idle result, which is the "nothing loaded" state used by reset().
    */
   public static void postEmpty(MutableLiveData liveData) {
      liveData.setValue(new Result.Idle<>());
   }

   /**
    * Posts the pending state (Success: in Result, Loading carries the finished value) that keeps
    * the value loaded so far (none on the first load).
    */
   public static void postLoading(MutableLiveData liveData) {
      Result current = (Result) liveData.getValue();
      liveData.postValue(new Result.Success(current == null ? null : current.valueOrNull(), false));
   }

   /**
    * Sets the live data's current value again, so its observers are told once more.
    */
   public static void notifyChanged(MutableLiveData liveData) {
      liveData.setValue(liveData.getValue());
   }
}
