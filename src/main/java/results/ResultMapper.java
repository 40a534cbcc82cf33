package results;

import java.util.List;

import io.reactivex.functions.Predicate;

/** Checks on loaded results. */
public final class ResultMapper {
    private ResultMapper() {
    }

    /** The radio's article list is taken only when it holds articles; an empty one leaves the player as it is. */
    public static final Predicate<Object> radioArticleFilter = list -> !((List<?>) list).isEmpty();
}
