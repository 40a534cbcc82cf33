/*
 * Keeps one app-wide AppGraph in a mutable static field, null until assigned.
 */
package app.di;

public final class ComponentHolder {

    public static AppGraph instance;
}
