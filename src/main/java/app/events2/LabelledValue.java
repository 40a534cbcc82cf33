/*
 * Immutable pair of a String label and a FollowInfo value.
 */
package app.events2;

import social.FollowInfo;

public class LabelledValue {
    public final String label;
    public final FollowInfo value;

    public LabelledValue(String label, FollowInfo value) {
        this.label = label;
        this.value = value;
    }
}
