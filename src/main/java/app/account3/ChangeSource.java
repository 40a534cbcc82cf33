/*
 * Turns the attributes of an XML response's account-status child into a StoreReceiptInfo, copying
 * the joined name, logon name, photo URL and registered country into its fields.
 */
package app.account3;

import app.common.StoreReceiptInfo;

import xml.Config;

public final class ChangeSource implements XmlParser<StoreReceiptInfo> {
    @Override
    public StoreReceiptInfo parse(Config xmlNode) {
        StoreReceiptInfo dto = new StoreReceiptInfo();
        Config accountStatus = xmlNode.getChild("account-status");

        String firstName = accountStatus.attributes.get("first-name");
        String lastName = accountStatus.attributes.get("last-name");
        // Missing name parts become empty before the join and trim, so first-name "Jo" with no
        // last-name yields "Jo" rather than "Jo ".
        dto.token = String.format("%s %s", firstName == null ? "" : firstName, lastName == null ? "" : lastName).trim();
        String userName = accountStatus.attributes.get("user-name");
        dto.sku = accountStatus.attributes.get("logon-name");
        dto.userId = accountStatus.attributes.get("profile-photo-url");
        dto.bundleId = accountStatus.attributes.get("user-registered-country");
        return dto;
    }
}
