package evaluation;

/** Evaluates the flags of one account's service; ActionHandler kind 20 lets through only that service's flags. */
public class Evaluator {
    /** The account's Service. */
    public final Object service;

    public Evaluator(Object service) {
        this.service = service;
    }
}
