/*
 * Immutable value record of build and device details (code and app versions, manufacturer, model,
 * affiliation, service name, device user, network operator) plus a client number. Equality and the
 * string form compare and print all nine fields. Hashing mixes the same nine fields in the same
 * order. Every field is set once in the constructor and is never reassigned.
 */
package app.info;

import java.util.Objects;

public final class GeneralAppInfo {

    public final String codeVersion;
    public final String appVersion;
    public final String systemManufacturer;
    public final String systemModel;
    public final String affiliation;
    public final String serviceName;
    public final String deviceUserName;
    public final String networkOperatorName;
    public final int clientNumber;

    /**
     * Stores each argument exactly as passed; nothing is validated here.
     */
    public GeneralAppInfo(
            String codeVersion,
            String appVersion,
            String systemManufacturer,
            String systemModel,
            String affiliation,
            String serviceName,
            String deviceUserName,
            String networkOperatorName,
            int clientNumber) {

        this.codeVersion = codeVersion;
        this.appVersion = appVersion;
        this.systemManufacturer = systemManufacturer;
        this.systemModel = systemModel;
        this.affiliation = affiliation;
        this.serviceName = serviceName;
        this.deviceUserName = deviceUserName;
        this.networkOperatorName = networkOperatorName;
        this.clientNumber = clientNumber;
    }

    @Override
    public String toString() {
        // Produces a data-class style text such as GeneralAppInfo(codeVersion=…, …,
        // clientNumber=7); a null field prints as the text null.
        return new StringBuilder("GeneralAppInfo(codeVersion=").append(codeVersion)
                .append(", appVersion=").append(appVersion)
                .append(", systemManufacturer=").append(systemManufacturer)
                .append(", systemModel=").append(systemModel)
                .append(", affiliation=").append(affiliation)
                .append(", serviceName=").append(serviceName)
                .append(", deviceUserName=").append(deviceUserName)
                .append(", networkOperatorName=").append(networkOperatorName)
                .append(", clientNumber=").append(clientNumber)
                .append(')')
                .toString();
    }

    @Override
    public int hashCode() {
        // Polynomial hash with base 31: each field's hash is added to the running value, which is
        // then multiplied by 31, and clientNumber is added last without a multiply. Only
        // appVersion and deviceUserName have a null case here, each contributing 0. Int overflow
        // simply wraps.
        int result = codeVersion.hashCode() * 31;
        result = (result + (appVersion == null ? 0 : appVersion.hashCode())) * 31;
        result = (result + systemManufacturer.hashCode()) * 31;
        result = (result + systemModel.hashCode()) * 31;
        result = (result + affiliation.hashCode()) * 31;
        result = (result + serviceName.hashCode()) * 31;
        result = (result + (deviceUserName != null ? deviceUserName.hashCode() : 0)) * 31;
        result = (result + networkOperatorName.hashCode()) * 31;
        return result + clientNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut first; then any object that is not a GeneralAppInfo, null included, is
        // unequal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeneralAppInfo)) {
            return false;
        }
        GeneralAppInfo other = (GeneralAppInfo) o;
        // Fields are compared null-safely in declaration order, and the first mismatch returns
        // false; clientNumber is compared by value last.
        if (!Objects.equals(codeVersion, other.codeVersion)) {
            return false;
        }
        if (!Objects.equals(appVersion, other.appVersion)) {
            return false;
        }
        if (!Objects.equals(systemManufacturer, other.systemManufacturer)) {
            return false;
        }
        if (!Objects.equals(systemModel, other.systemModel)) {
            return false;
        }
        if (!Objects.equals(affiliation, other.affiliation)) {
            return false;
        }
        if (!Objects.equals(serviceName, other.serviceName)) {
            return false;
        }
        if (!Objects.equals(deviceUserName, other.deviceUserName)) {
            return false;
        }
        if (!Objects.equals(networkOperatorName, other.networkOperatorName)) {
            return false;
        }
        return clientNumber == other.clientNumber;
    }
}
