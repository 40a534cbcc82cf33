package app.actionlist;

import android.content.Context;
import android.graphics.Point;

import flowrules.ExtendedFlowRule;

/**
 * Uses extended rules with codes 9 to 21 in a custom priority order, with code 22 as the only
 * secondary rule.
 */
public final class ExtraActionSet extends ActionQueue{
    public ExtraActionSet(Context c, Point size) {
        super();
        // The order is significant because the first matching rule wins and is then rotated to the
        // back.
        addPrimary(
                new ExtendedFlowRule(c, 11),
                new ExtendedFlowRule(c, 18),
                new ExtendedFlowRule(c, 19),
                new ExtendedFlowRule(c, 20),
                new ExtendedFlowRule(c, 21),
                new ExtendedFlowRule(c, 17),
                new ExtendedFlowRule(c, 13),
                new ExtendedFlowRule(c, 14),
                new ExtendedFlowRule(c, 15),
                new ExtendedFlowRule(c, 16),
                new ExtendedFlowRule(c, 10),
                new ExtendedFlowRule(c, 9),
                new ExtendedFlowRule(c, 12)
        );
        addSecondary(
                new ExtendedFlowRule(c, 22)
        );
    }
}
