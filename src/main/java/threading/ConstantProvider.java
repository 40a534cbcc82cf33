/*
 * An OkHttp EventListener.Factory that returns the same listener for every call, so one listener
 * observes all calls.
 */
package threading;

import okhttp3.Call;
import okhttp3.EventListener;

public final class ConstantProvider implements EventListener.Factory {
    public final EventListener provider;
    
    @Override
    public final EventListener create(final Call requestContext) {
        return this.provider;
    }
    
    public ConstantProvider(final EventListener provider) {
        this.provider = provider;
    }
}
