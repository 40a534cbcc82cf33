/*
 * Empty value type returned by ButtonProvider.getState, with no fields or behaviour.
 */
package mirovik;

public class ButtonState {

}
