/*
 * Payment screen modes; SingleIssue is forced when no payment plans exist.
 */
package app.account.navigation;

public enum ContentType {
    Landing,
    PaymentOptions,
    SingleIssue
}
