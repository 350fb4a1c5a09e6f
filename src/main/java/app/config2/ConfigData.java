/*
 * A plain value holder for a config id, type and version; equality, hashing and the string form
 * all use all three fields.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;
public final class ConfigData {
    public final String configId;
    public final int configType;
    /**
     * Public and not final, so it can change after construction. Because equals and hashCode read
     * it, changing it while the object sits in a hash-based collection leaves the object filed
     * under its old hash.
     */
    public int configVersion;

    public ConfigData(String configId, int configType, int configVersion) {
        Intrinsics.checkNotNullParameter(configId, "configId");
        this.configId = configId;
        this.configType = configType;
        this.configVersion = configVersion;
    }

    public String getConfigId() {
        return configId;
    }

    public int getConfigType() {
        return configType;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConfigData) {
                ConfigData configData = (ConfigData) obj;
                return Intrinsics.areEqual(this.configId, configData.configId) && this.configType == configData.configType && this.configVersion == configData.configVersion;
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String str = this.configId;
        // Example: with configType 2 and configVersion 3, the result is (h * 31 + 2) * 31 + 3 =
        // 961h + 65, where h is the id's hash.
        return ((((str != null ? str.hashCode() : 0) * 31) + Integer.hashCode(this.configType)) * 31) + Integer.hashCode(this.configVersion);
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder b = android.support.v4.media.b_2.b("ConfigData(configId=");
        b.append(this.configId);
        b.append(", configType=");
        b.append(this.configType);
        b.append(", configVersion=");
        return d.Helpers.appendToString(b, this.configVersion, ")");
    }
}
