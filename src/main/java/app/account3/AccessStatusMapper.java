package app.account3;

/**
 * The mapper of an issue's access status that PurchaseService is built with (RequestFactory kind 1
 * supplies it).
 */
public final class AccessStatusMapper {
}
