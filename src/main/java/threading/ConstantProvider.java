package threading;

import net.RequestContext;
import net.ResponseFactory;

/**
 * Hands back the same factory for every request; the request context is ignored.
 */
public final class ConstantProvider implements ResponseFactory.Provider {
    public final ResponseFactory provider;
    
    @Override
    public final ResponseFactory get(final RequestContext requestContext) {
        return this.provider;
    }
    
    public ConstantProvider(final ResponseFactory provider) {
        this.provider = provider;
    }
}
