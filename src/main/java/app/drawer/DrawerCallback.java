package app.drawer;

/**
 * The owner of a reader's drawer listener (DrawerSlideListener): the listener holds it while the
 * drawer is opened past its threshold.
 */
public interface DrawerCallback {
}
