package app.functions;

import io.reactivex.functions.BiFunction;

import kotlin.Pair;

/**
 * Joins the latest values of two streams into one pair (first, second), as combineLatest callers
 * need them together.
 */
public final class PairCombiner<A, B> implements BiFunction<A, B, Pair<A, B>> {
    public static final PairCombiner INSTANCE = new PairCombiner();

    @Override
    public Pair<A, B> apply(A first, B second) {
        return new Pair<>(first, second);
    }
}
