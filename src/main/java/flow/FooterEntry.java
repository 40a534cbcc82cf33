package flow;

/** The last row of a list whose source has no more items (view type -4). */
public class FooterEntry extends FlowEntry {
    public FooterEntry() {
        super(null, 2);
    }

    @Override
    public int getViewType() {
        return -4;
    }
}
