package handlers;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** A Callable that only completes, for chains whose work happens in the next step. */
public final class EmptyCallable implements Callable<Unit> {
    public static final EmptyCallable INSTANCE = new EmptyCallable();

    private EmptyCallable() {
    }

    @Override
    public Unit call() {
        return Unit.INSTANCE;
    }
}
