package callbacks;

/** What a menu item does when it is clicked. */
public interface ClickCallback {
    void onClick();
}
