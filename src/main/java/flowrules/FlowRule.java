package flowrules;

import java.util.List;

/**
 * One layout rule of the feed: says whether the next feed items suit it, which group layout code it
 * gives them and how many items the group takes.
 */
public interface FlowRule {

    /** True when the head of the feed items can be laid out by this rule. */
    boolean matches(List list);

    /** Layout code of the group the rule builds. */
    int getCode();

    /** How many items the rule takes for its group. */
    int getMinCount();
}
