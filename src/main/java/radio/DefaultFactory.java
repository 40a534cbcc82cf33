package radio;

import am.j_2;

import app.dispatch.ActionDispatcher;

import nl.a0_2;
import nl.v_2;
import nl.z_2;

/**
 * Shared stateless factory that wraps an observable in j_2 on the default dispatcher.
 */
public final class DefaultFactory implements a0_2 {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    @Override
    public final z_2 a(v_2 observable) {
        ActionDispatcher scheduler = ActionDispatcher.DEFAULT_SCHEDULER;
        return new j_2<>(observable, scheduler);
    }
}
