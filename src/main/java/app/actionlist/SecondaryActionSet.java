package app.actionlist;

import android.content.Context;
import android.graphics.Point;

import customrules.CustomFlowRule;

import flowrules.ExtendedFlowRule;

/**
 * Combines extended rules 23 to 29 with custom rules 0 to 2 as primary rules, and uses custom rule
 * 3 as the secondary rule.
 */
public final class SecondaryActionSet extends ActionQueue{
    public SecondaryActionSet(Context c, Point size) {
        super();
        // Extended rules are tried before custom ones until rotation moves the used rules to the
        // back.
        addPrimary(
                new ExtendedFlowRule(c, 24),
                new ExtendedFlowRule(c, 23),
                new ExtendedFlowRule(c, 25),
                new ExtendedFlowRule(c, 26),
                new ExtendedFlowRule(c, 27),
                new ExtendedFlowRule(c, 28),
                new ExtendedFlowRule(c, 29),
                new CustomFlowRule(c, 0),
                new CustomFlowRule(c, 1),
                new CustomFlowRule(c, 2)
        );
        addSecondary(
                new CustomFlowRule(c, 3)
        );
    }
}
