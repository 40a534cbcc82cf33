package callbacks;

/**
 * Action of a menu row that needs neither the view nor the row: the menu adapter calls it when the
 * row is clicked.
 */
public interface ClickCallback {
    void onClick();
}
