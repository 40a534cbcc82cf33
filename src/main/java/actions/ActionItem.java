package actions;

import java.util.List;

/**
 * One layout rule of the feed's rows: says whether the next feed items suit it, which group layout
 * code (the row's layout id) it gives them and how many items the group takes.
 */
public interface ActionItem {

    /** True when the head of the feed items can be laid out by this rule. */
    boolean matches(List list);

    /** Layout code of the group the rule builds. */
    int getCode();

    /** How many items the rule takes for its group. */
    int getMinCount();

    /** As matches: the items can fill this row layout. */
    default boolean canFill(List list) {
        return matches(list);
    }

    /** As getMinCount: the articles the row takes. */
    default int getArticleCount() {
        return getMinCount();
    }

    /** As getCode: the row layout's id. */
    default int getId() {
        return getCode();
    }
}
