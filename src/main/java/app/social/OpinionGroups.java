package app.social;

import java.util.ArrayList;
import java.util.List;

import opinion.Opinion;

/**
 * Opinions split for the opinion picker: the user's own (the ones the user follows) and the related
 * ones, each in the order given.
 */
public class OpinionGroups {
    public final List<Opinion> myOpinions = new ArrayList<>();
    public final List<Opinion> relatedOpinions = new ArrayList<>();

    public OpinionGroups(List<Opinion> opinions) {
        if (opinions == null) {
            return;
        }
        for (Opinion opinion : opinions) {
            (opinion.followedByCurrentUser ? myOpinions : relatedOpinions).add(opinion);
        }
    }

    public boolean hasMyOpinions() {
        return !myOpinions.isEmpty();
    }
}
