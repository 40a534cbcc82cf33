package app.injection;

/**
 * Module of the application component that holds no bindings of its own: the component only takes it
 * as a constructor argument.
 */
public final class Extras {
}
