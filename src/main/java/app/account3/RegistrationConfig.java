package app.account3;

/**
 * The registration form's configuration object the application graph provides
 * (RegistrationConfigFactory makes it); no caller reads members of it.
 */
public final class RegistrationConfig {
}
