/*
 * Recomputes the storage flags and notifies the storage listeners for any intent it receives,
 * without reading the intent.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StorageMountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StorageUtils.onStorageStateChanged();
    }
}
