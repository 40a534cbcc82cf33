package app.account3;

/**
 * The mapper that updates the stored card data from a profile response; UserInfoModel is built
 * with one (AccountFactoryTwo makes it).
 */
public final class StatusSource {
}
