package app.injection;

/**
 * The graph of the account screens (editing the personal info): it hands them the profile store.
 * Companion.component stays null until the application component has built one.
 */
public interface AccountsComponent {

    final class Companion {
        public static AccountsComponent component;
    }
}
