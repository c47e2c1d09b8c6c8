/*
 * Stores one license key in a static field shared across the class.
 */
package license;

import java.io.Serializable;

public class SmartJPdfWriter implements Serializable {
    private static String licenseKey = null;

    public static final void setLicenseKey(String licenseKeyString) {
        // Passing null leaves it unset for a later call.
        if (licenseKey == null) {
            licenseKey = licenseKeyString;
        }
    }

    // Retorna a licenseKey configurada
    public static final String getLicenseKey() {
        return licenseKey;
    }
}
