package app.di;

import app.navigation.BaseNavigator;

/**
 * This is a mutable holder. The navigator field is null until something assigns it.
 */
public final class SessionHolder {
  public BaseNavigator navigator;
}
