package app.collections.ui2;

/**
 * The collections picker dialog; only its host contract is needed so far.
 */
public final class CollectionsDialog {

    /** Receives the collection chosen in the dialog (the dialog hands it to its host when a pick closes it). */
    public interface Host {
    }
}
