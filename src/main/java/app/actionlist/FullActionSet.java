package app.actionlist;

import android.content.Context;
import android.graphics.Point;

import flowrules.BasicFlowRule;
import flowrules.ExtendedFlowRule;

/**
 * List order sets match priority, and each matched rule rotates to the end. This set includes
 * ExtendedFlowRule 7, which CompactActionSet omits.
 */
public final class FullActionSet extends ActionQueue {
    public FullActionSet(Context c, Point size) {
        super();
        // Rules are tried in this order, so ones listed earlier win ties until they have been
        // rotated to the back.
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
                new ExtendedFlowRule(c, 7),
                new BasicFlowRule(c, 5)
        );
        addSecondary(
                new ExtendedFlowRule(c, 8)
        );
    }
}
