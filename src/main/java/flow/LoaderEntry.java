package flow;

/** The loading row shown under the rows while the next page loads (view type -2). */
public class LoaderEntry extends FlowEntry {
    public LoaderEntry() {
        super(null, 2);
    }

    @Override
    public int getViewType() {
        return -2;
    }
}
