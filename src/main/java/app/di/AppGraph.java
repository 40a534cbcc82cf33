/*
 * Empty marker interface that the application component implements.
 */
package app.di;

public interface AppGraph {}
