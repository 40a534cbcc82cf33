/*
 * Callback that receives a result Bundle together with the key it was delivered under.
 */
package app.results;

import android.os.Bundle;

public interface ResultListener {
    void onResult(String key, Bundle result);
}
