package mirovik;

/**
 * Supplies the state of a button.
 */
public interface ButtonProvider {

    /**
     * Returns the current ButtonState, which as shown carries no fields.
     */
    ButtonState getState();
}
