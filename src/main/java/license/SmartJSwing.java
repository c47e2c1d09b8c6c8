/*
 * Stores a single license key in a static field; later sets are ignored once it is non-null.
 */
package license;

public class SmartJSwing {
    private static String licenseKey = null;

    public static final void setLicenseKey(String licenseKeyString) {
        if (licenseKey == null) {
            licenseKey = licenseKeyString;
        }
    }

    public static final String getLicenseKey() {
        return licenseKey;
    }
}
