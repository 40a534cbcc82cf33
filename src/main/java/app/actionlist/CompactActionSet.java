package app.actionlist;

import android.content.Context;
import android.graphics.Point;

import flowrules.BasicFlowRule;
import flowrules.ExtendedFlowRule;

/**
 * Identical to FullActionSet except that ExtendedFlowRule 7 is absent; keep the two lists in sync
 * when editing either one.
 */
public final class CompactActionSet extends ActionQueue {
    public CompactActionSet(Context c, Point size) {
        super();
        // Rules are tried in this order, and each rule moves to the end after it is used.
        addPrimary(
                new BasicFlowRule(c, 6),
                new ExtendedFlowRule(c, 5),
                new ExtendedFlowRule(c, 2),
                new ExtendedFlowRule(c, 0),
                new ExtendedFlowRule(c, 1),
                new ExtendedFlowRule(c, 3),
                new ExtendedFlowRule(c, 4),
                new ExtendedFlowRule(c, 6),
                new BasicFlowRule(c, 0),
                new BasicFlowRule(c, 1),
                new BasicFlowRule(c, 3),
                new BasicFlowRule(c, 2),
                new BasicFlowRule(c, 4),
                new BasicFlowRule(c, 5)
        );
        addSecondary(
                new ExtendedFlowRule(c, 8)
        );
    }
}
