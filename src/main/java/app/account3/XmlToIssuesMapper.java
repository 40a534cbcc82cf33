package app.account3;

/**
 * The mapper of get-issues replies that PurchaseService is built with; IssuesResponseMapper does the
 * mapping of the reply's products and bundles itself.
 */
public final class XmlToIssuesMapper {
}
