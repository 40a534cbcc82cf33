package flowrules;


/** A layout rule of the feed's rows (its members are ActionItem's). */
public interface FlowRule extends actions.ActionItem {
}
