/*
 * A BroadcastReceiver that either forwards every broadcast to a wrapped receiver or invokes a
 * Kotlin Function0 on an audio-becoming-noisy broadcast. The constructor used decides which.
 */
package receiver;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DelegatingReceiver extends BroadcastReceiver {
    // 0: forwards to another receiver, otherwise runs a callback when audio becomes noisy
    public final int kind;
    public final Object target;

    public DelegatingReceiver(BroadcastReceiver connectivityReceiverBase) {
        this.kind = 0;
        this.target = connectivityReceiverBase;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                ((BroadcastReceiver) this.target).onReceive(context, intent);
                return;
            default:
                // Null intents and any other action are ignored.
                if (Intrinsics.areEqual(intent == null ? null : intent.getAction(), "android.media.AUDIO_BECOMING_NOISY")) {
                    ((Function0) this.target).invoke();
                }
                return;
        }
    }

    public DelegatingReceiver(Function0 function0) {
        // Kind 1 falls into the default branch of onReceive.
        this.kind = 1;
        this.target = function0;
    }
}
