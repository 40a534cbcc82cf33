package flow;

/** The loading row that fills an empty list during its first load (view type -3). */
public class InitialLoaderEntry extends LoaderEntry {
    @Override
    public int getViewType() {
        return -3;
    }
}
