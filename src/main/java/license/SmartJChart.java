package license;

import java.io.Serializable;

/**
 * This class supplies methods to set and read the license key of the
 * component.
 */
public class SmartJChart implements Serializable {
    /**
     * One key is held per loaded class and shared by all callers. It stays null until set.
     */
    private static String licenseKey = null;

    /**
     * Informs the license key of the component. Only the first key set is kept.
     */
    public static final void setLicenseKey(String licenseKeyString) {
        // Once a non-null key is stored, later calls are ignored. A null argument leaves the slot
        // open.
        if (licenseKey == null) {
            licenseKey = licenseKeyString;
        }
    }

    // Retorna a licenseKey configurada
    public static final String getLicenseKey() {
        // Returns null if no key has been set yet.
        return licenseKey;
    }
}
