/*
 * Verifies a bundled license resource for one product and returns the licensee details it holds.
 * checkSecurity first reads a system property that can end the check early with placeholder data.
 * Otherwise it Base64-decodes its stored field strings in place, picks the component name, version
 * and resource path from the product code, and runs LicenseVerifier on the resource stream. The
 * verifier parses the file, decodes its signature, checks expiry, then product name plus version,
 * then the key, and returns a status code. checkSecurity turns each failure code into an Exception
 * with the matching message, or returns the LicenseInfo the verifier stored.
 */
package com.selnorio.common.control;

import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.Base64;

import java.io.InputStream;
import java.util.StringTokenizer;

class LicenseSecurityChecker
{
    /**
     * Keeps the LicenseInfo from a successful verification, which checkSecurity reads back through
     * getPP after verifyLicense returns.
     */
    protected class LicenseVerifier
    {
		/**
		 * @return the info
		 */
		LicenseInfo getPP() {
			// Still null unless verifyLicense reached its VALID branch.
			return info;
		}

	LicenseInfo info;

        /**
         * Checks run in a fixed order: missing stream, missing key, expiry, product mismatch,
         * missing file data, key mismatch. The first failing check decides the returned code, and
         * only a full pass fills info.
         */
        private int verifyLicense(InputStream licenseFileIn, String componentName, String key)
            throws Throwable
        {
            if(licenseFileIn == null)
            {
                return FILE_NOT_FOUND;
            }
            // An empty key is treated the same as a null key.
            if(key == null || key.equalsIgnoreCase(""))
            {
                    return KEY_NOT_SET;
            }
            LicenseParser parser = null;
            // The parser gets the corruption message and a CRLF separator; getUserData derives
            // from the caller's key the data that is later compared with the file.
            parser = new LicenseParser(licenseFileIn, lk_corrupted, "\r\n");
            String keyData = parser.getUserData(key);
            String keyData_from_file = null;
            byte kchar[] = parser.getSignatureBytes();
            byte key_chars[] = new byte[kchar.length];
            // signature bytes are stored shifted up by 10
            for(int i = 0; kchar != null && i < kchar.length; i++)
            {
                // Ten decrements undo the stored shift, so a stored byte of 75 becomes 65; byte
                // arithmetic wraps, so a stored -128 becomes 118.
                byte c = kchar[i];
                --c;
                c--;
                c--;
                c--;
                c--;
                c--;
                c--;
                c--;
                c--;
                c--;
                key_chars[i] = c;
            }

            kchar = key_chars;
            // The unshifted bytes are Base64 text, decoded with the platform default charset into
            // the key data recorded in the file.
            String str = new String(kchar);
            byte c2[] = Base64.decode(str);
            keyData_from_file = new String(c2);
            String expireDate = parser.getValue(expiryDateKey);
            // notExpiring must already be decoded, which checkSecurity does before calling, and
            // getValue must return non-null here or equals throws.
            if(!expireDate.equals(notExpiring))
            {
                // Only the first space-separated token is used, split on "/" as month, day and
                // year; the month drops by one because Calendar months start at 0, so month 3
                // becomes index 2.
                StringTokenizer tokenizer = new StringTokenizer(expireDate, " ");
                String dateStr = tokenizer.nextToken();
                StringTokenizer dateTokenizer = new StringTokenizer(dateStr, "/");
                int month = Integer.parseInt(dateTokenizer.nextToken()) - 1;
                int day = Integer.parseInt(dateTokenizer.nextToken());
                int year = Integer.parseInt(dateTokenizer.nextToken());
                // Fields 1, 2 and 5 are Calendar YEAR, MONTH and DAY_OF_MONTH. Setting them on the
                // calendar that produced todayDate keeps the current time of day. The expiry day
                // itself therefore still passes, and the following day fails.
                java.util.Calendar cal0 = java.util.Calendar.getInstance();
                java.util.Date todayDate = cal0.getTime();
                cal0.set(1, year);
                cal0.set(2, month);
                cal0.set(5, day);
                java.util.Date expiryDate = cal0.getTime();
                boolean isExpired = expiryDate.before(todayDate);
                if(isExpired)
                {
                    return EXPIRED;
                }
            }
            // The file's product name and version are joined and must equal componentName, which
            // checkSecurity builds the same way, with a missing entry counting as empty; name
            // "Abc" and version "2" give "Abc2".
            String pnFromFile = parser.getValue(productNameKey);
            String pvFromFile = parser.getValue(productVersionKey);
            pnFromFile = (pnFromFile != null ? pnFromFile : "") + (pvFromFile != null ? pvFromFile : "");
            if(!pnFromFile.equals(componentName))
            {
                return CORRUPTED;
            }
            if(keyData_from_file == null)
            {
                return CORRUPTED;
            }
            boolean allOK = isKeyMatching(keyData_from_file, keyData);
            if(!allOK)
            {
                return KEY_INVALID;
            } else
            {
                info = new LicenseInfo();
                info.product = parser.getValue(productNameKey);
                info.version = parser.getValue(productVersionKey);
                info.licensedTo = parser.getValue(userNameKey);
                info.email = parser.getValue(userEmailKey);
                info.company = parser.getValue(userCompanyKey);
                info.expiredOn = parser.getValue(expiryDateKey);
                return VALID;
            }
        }

        /**
         * Compares only over the length of the file's key data, so trailing characters in keyData
         * are not compared, and keyData must be at least that long or charAt throws
         * StringIndexOutOfBoundsException.
         */
        protected boolean isKeyMatching(String keyData_from_file, String keyData)
        {
            for(int i = 0; keyData_from_file != null && i < keyData_from_file.length(); i++)
            {
                char c1 = keyData_from_file.charAt(i);
                char c2 = keyData.charAt(i);
                if(c1 != c2)
                {
                    return false;
                }
            }

            return true;
        }

      

    }


    /**
     * verifyLicense returns these status values, and checkSecurity's second switch matches them by
     * literal (5, 6, 7, 10, 11), so changing one here breaks that mapping; VALID (12) is not
     * matched and falls through to the return.
     */
    LicenseSecurityChecker()
    {
        FILE_NOT_FOUND = 5;
        KEY_INVALID = 6;
        KEY_NOT_SET = 7;
        EXPIRED = 10;
        CORRUPTED = 11;
        VALID = 12;
        // The key, name, path and message fields start Base64-encoded and are decoded in place by
        // checkSecurity. The version fields are empty, so without a caller version only the
        // component name is compared.
        productNameKey = "cHJvZHVjdC5uYW1l";
        productVersionKey = "cHJvZHVjdC52ZXJzaW9u";
        expiryDateKey = "ZGF0ZS5leHBpcmVz";
        userNameKey = "dXNlci5uYW1l";
        userEmailKey = "dXNlci5lbWFpbA==";
        userCompanyKey = "dXNlci5jb21wYW55";
        swingProductKey = "U21hcnRKU3dpbmc=";
        swingProductVersion = "";
        printProductVersion = "";
        rtfProductKey = "U21hcnRKUnRm";
        rtfProductVersion = "";
        graphProductKey = "U21hcnRKR3JhcGg=";
        graphProductVersion = "";
        reportProductKey = "U21hcnRKUmVwb3J0";
        reportProductVersion = "";
        tiffProductKey = "U21hcnRKVGlmZg==";
        tiffProductVersion = "";
        chartProductKey = "U21hcnRKQ2hhcnQ=";
        chartProductVersion = "";
        pdfWriterProductKey = "U21hcnRKUGRmV3JpdGVy";
        pdfWriterProductVersion = "";
        printServerLicenseFile = "L3NtYXJ0anByaW50X3NlcnZlci5saWNlbnNl";
        printViewerLicenseFile = "L3NtYXJ0anByaW50X3ZpZXdlci5saWNlbnNl";
        printBrowserLicenseFile = "L3NtYXJ0anByaW50X2Jyb3dzZXIubGljZW5zZQ==";
        printSdkLicenseFile = "L3NtYXJ0anByaW50X3Nkay5saWNlbnNl";
        printLicenseFile = "L3NtYXJ0anByaW50LmxpY2Vuc2U=";
        printServerName = "U21hcnRKUHJpbnRTZXJ2ZXI=";
        printViewerName = "U21hcnRKUHJpbnRWaWV3ZXI=";
        printBrowserName = "U21hcnRKUHJpbnRCcm93c2Vy";
        printSdkName = "U21hcnRKUHJpbnRTZGs=";
        printName = "U21hcnRKUHJpbnQ=";
        swingLicenseFile = "L3NtYXJ0anN3aW5nLmxpY2Vuc2U=";
        rtfLicenseFile = "L3NtYXJ0anJ0Zi5saWNlbnNl";
        graphLicenseFile = "L3NtYXJ0amdyYXBoLmxpY2Vuc2U=";
        reportLicenseFile = "L3NtYXJ0anJlcG9ydC5saWNlbnNl";
        tiffLicenseFile = "L3NtYXJ0anRpZmYubGljZW5zZQ==";
        chartLicenseFile = "L3NtYXJ0amNoYXJ0LmxpY2Vuc2U=";
        pdfWriterLicenseFile = "L3NtYXJ0anBkZndyaXRlci5saWNlbnNl";
        notExpiring = "Tm90IGV4cGlyaW5n";
        not_licensed = "Tm90IInaT6Xgx9TwVzISUHzbBFCwIPMskkYcV1TiTIA5dJRxRNLdCOzfMY0oAcWfbTV5fZyqU5p1ei5xH9PclgU6tdGxMiAmnSv=";
        l_expired = "TGljZW5zZSBleHBpcmVkLiAKUGxlYXNlIGNvbnRhY3QgQWN0aXZlVHJlZSwgSW5jLiAoaHR0cDovL3d3dy5hY3RpdmV0cmVlLmNvbSk=";
        lk_corrupted = "TGljZW5zZSBjb3JydXB0ZWQgb3IgaW52YWxpZCBsaWNlbnNlIGtleSB1c2VkLiAKUGxlYXNlIGNvbnRhY3QgQWN0aXZlVHJlZSwgSW5jLiAoaHR0cDovL3d3dy5hY3RpdmV0cmVlLmNvbSk=";
        lk_invalid = "SW52YWxpZCBsaWNlbnNlIGtleSB1c2VkLiBQbGVhc2UgY29udGFjdCBBY3RpdmVUcmVlLCBJbmMuIChodHRwOi8vd3d3LmFjdGl2ZXRyZWUuY29tKQ==";
        lk_not_set = "TGljZW5zZSBrZXkgbm90IGZvdW5kLiBTZXQgeW91ciBsaWNlbnNlIGtleSBhbmQgdHJ5IGFnYWluLiAodmlzaXQ6IGh0dHA6Ly93d3cuYWN0aXZldHJlZS5jb20p";
    }

    protected LicenseInfo checkSecurity(int productCode, String keyCode, String version)
        throws Throwable
    {
        // The property name is decoded when the call runs. A failure while reading the property,
        // such as a SecurityException, is swallowed and leaves the value null, so the normal check
        // runs.
        String disableLicenseCheckingStr = null;
        String prop_disable_license = "RElTQUJMRV9TTUFSVEpfTElDRU5TRV9DSEVDSw==";
        byte b1[] = Base64.decode(prop_disable_license.getBytes());
        String prop_disable_license_decode = new String(b1);
        try
        {
            disableLicenseCheckingStr = System.getProperty(prop_disable_license_decode);
        }
        catch(Throwable t) { }
        // When the property equals "true" in any case, no resource is read and a LicenseInfo with
        // every field set to "Unknown" is returned.
        if(disableLicenseCheckingStr != null && disableLicenseCheckingStr.equalsIgnoreCase("true"))
        {
            LicenseInfo info = new LicenseInfo();
            info.product = "Unknown";
            info.version = "Unknown";
            info.licensedTo = "Unknown";
            info.email = "Unknown";
            info.company = "Unknown";
            info.expiredOn = "Unknown";
            return info;
        }
        String componentName = null;
        String version1 = "";
        String filePath = null;
        // Each field is overwritten with its decoded text, so it holds plain values from here on;
        // LicenseChain creates a new checker per check, so each instance normally passes through
        // this once.
        byte b2[] = Base64.decode(swingProductKey.getBytes());
        swingProductKey = new String(b2);
        byte b3[] = Base64.decode(printName.getBytes());
        printName = new String(b3);
        byte b4[] = Base64.decode(printServerName.getBytes());
        printServerName = new String(b4);
        byte b5[] = Base64.decode(printViewerName.getBytes());
        printViewerName = new String(b5);
        byte b6[] = Base64.decode(printBrowserName.getBytes());
        printBrowserName = new String(b6);
        byte b7[] = Base64.decode(printSdkName.getBytes());
        printSdkName = new String(b7);
        byte b8[] = Base64.decode(rtfProductKey.getBytes());
        rtfProductKey = new String(b8);
        byte b9[] = Base64.decode(graphProductKey.getBytes());
        graphProductKey = new String(b9);
        byte b10[] = Base64.decode(reportProductKey.getBytes());
        reportProductKey = new String(b10);
        byte b11[] = Base64.decode(tiffProductKey.getBytes());
        tiffProductKey = new String(b11);
        byte b12[] = Base64.decode(chartProductKey.getBytes());
        chartProductKey = new String(b12);
        byte b13[] = Base64.decode(pdfWriterProductKey.getBytes());
        pdfWriterProductKey = new String(b13);
        byte b14[] = Base64.decode(productNameKey.getBytes());
        productNameKey = new String(b14);
        byte b15[] = Base64.decode(productVersionKey.getBytes());
        productVersionKey = new String(b15);
        byte b16[] = Base64.decode(expiryDateKey.getBytes());
        expiryDateKey = new String(b16);
        byte b17[] = Base64.decode(userNameKey.getBytes());
        userNameKey = new String(b17);
        byte b18[] = Base64.decode(userEmailKey.getBytes());
        userEmailKey = new String(b18);
        byte b19[] = Base64.decode(userCompanyKey.getBytes());
        userCompanyKey = new String(b19);
        byte b30[] = Base64.decode(swingLicenseFile.getBytes());
        swingLicenseFile = new String(b30);
        byte b31[] = Base64.decode(printLicenseFile.getBytes());
        printLicenseFile = new String(b31);
        byte b32[] = Base64.decode(printServerLicenseFile.getBytes());
        printServerLicenseFile = new String(b32);
        byte b33[] = Base64.decode(printViewerLicenseFile.getBytes());
        printViewerLicenseFile = new String(b33);
        byte b34[] = Base64.decode(printBrowserLicenseFile.getBytes());
        printBrowserLicenseFile = new String(b34);
        byte b35[] = Base64.decode(printSdkLicenseFile.getBytes());
        printSdkLicenseFile = new String(b35);
        byte b36[] = Base64.decode(rtfLicenseFile.getBytes());
        rtfLicenseFile = new String(b36);
        byte b37[] = Base64.decode(graphLicenseFile.getBytes());
        graphLicenseFile = new String(b37);
        byte b38[] = Base64.decode(reportLicenseFile.getBytes());
        reportLicenseFile = new String(b38);
        byte b39[] = Base64.decode(tiffLicenseFile.getBytes());
        tiffLicenseFile = new String(b39);
        byte b40[] = Base64.decode(chartLicenseFile.getBytes());
        chartLicenseFile = new String(b40);
        byte b41[] = Base64.decode(pdfWriterLicenseFile.getBytes());
        pdfWriterLicenseFile = new String(b41);
        byte b42[] = Base64.decode(notExpiring.getBytes());
        notExpiring = new String(b42);
        byte b43[] = Base64.decode(not_licensed.getBytes());
        not_licensed = new String(b43);
        byte b44[] = Base64.decode(l_expired.getBytes());
        l_expired = new String(b44);
        byte b45[] = Base64.decode(lk_corrupted.getBytes());
        lk_corrupted = new String(b45);
        byte b46[] = Base64.decode(lk_invalid.getBytes());
        lk_invalid = new String(b46);
        byte b47[] = Base64.decode(lk_not_set.getBytes());
        lk_not_set = new String(b47);
        // Codes 1 to 8 and 21 to 24 map to a component name, default version and resource path;
        // any other code leaves filePath null, so the method throws with not_licensed.
        switch(productCode)
        {
        case 1: // '\001'
            componentName = swingProductKey;
            // A version passed by the caller, even an empty one, takes precedence over the stored
            // default.
            version1 = version != null ? version : swingProductVersion;
            filePath = swingLicenseFile;
            break;

        case 2: // '\002'
            componentName = printName;
            version1 = version != null ? version : printProductVersion;
            filePath = printLicenseFile;
            break;

        case 3: // '\003'
            componentName = rtfProductKey;
            version1 = version != null ? version : rtfProductVersion;
            filePath = rtfLicenseFile;
            break;

        case 4: // '\004'
            componentName = graphProductKey;
            version1 = version != null ? version : graphProductVersion;
            filePath = graphLicenseFile;
            break;

        case 5: // '\005'
            componentName = reportProductKey;
            version1 = version != null ? version : reportProductVersion;
            filePath = reportLicenseFile;
            break;

        case 7: // '\007'
            componentName = chartProductKey;
            version1 = version != null ? version : chartProductVersion;
            filePath = chartLicenseFile;
            break;

        case 6: // '\006'
            componentName = tiffProductKey;
            version1 = version != null ? version : tiffProductVersion;
            filePath = tiffLicenseFile;
            break;

        case 8: // '\b'
            componentName = pdfWriterProductKey;
            version1 = version != null ? version : pdfWriterProductVersion;
            filePath = pdfWriterLicenseFile;
            break;

        case 22: // '\026'
            componentName = printViewerName;
            version1 = version != null ? version : printProductVersion;
            filePath = printViewerLicenseFile;
            break;

        case 23: // '\027'
            componentName = printServerName;
            version1 = version != null ? version : printProductVersion;
            filePath = printServerLicenseFile;
            break;

        case 21: // '\025'
            componentName = printBrowserName;
            version1 = version != null ? version : printProductVersion;
            filePath = printBrowserLicenseFile;
            break;

        case 24: // '\030'
            componentName = printSdkName;
            version1 = version != null ? version : printProductVersion;
            filePath = printSdkLicenseFile;
            break;
        }
        AtDebug.debug("[" + componentName + "] [" + filePath + "]");
        if(componentName != null)
        {
            // Only these three messages get the component name as a prefix; lk_invalid and
            // lk_not_set keep their plain text.
            not_licensed = "[" + componentName + "] " + not_licensed;
            l_expired = "[" + componentName + "] " + l_expired;
            lk_corrupted = "[" + componentName + "] " + lk_corrupted;
        }
        if(filePath == null)
        {
            throw new Exception(not_licensed);
        }
        // The path is resolved relative to this class; an absent resource gives null, which
        // verifyLicense reports as FILE_NOT_FOUND.
        InputStream fileIn = getClass().getResourceAsStream(filePath);
        LicenseVerifier lv = new LicenseVerifier();
        // Name plus version, in the same form verifyLicense builds from the file's entries.
        String pv1 = componentName + version1;
        int status = lv.verifyLicense(fileIn, pv1, keyCode);
        // Each listed failure code becomes an Exception carrying its message; VALID and any
        // unlisted code fall through to getPP.
        switch(status)
        {
        case 5: // '\005'
            throw new Exception(not_licensed);

        case 7: // '\007'
            throw new Exception(lk_not_set);

        case 6: // '\006'
            throw new Exception(lk_invalid);

        case 10: // '\n'
            throw new Exception(l_expired);

        case 11: // '\013'
            throw new Exception(lk_corrupted);

        }
        return lv.getPP();
    }

    private final int FILE_NOT_FOUND;
    private final int KEY_INVALID;
    private final int KEY_NOT_SET;
    private final int EXPIRED;
    private final int CORRUPTED;
    private final int VALID;
    private static final String NEWLINE = "\r\n";
    private static final String UNKNOWN = "Unknown";
    /**
     * These fields hold encoded text until checkSecurity decodes them, so verifyLicense depends on
     * that decoding having run first.
     */
    private String productNameKey;
    private String productVersionKey;
    private String expiryDateKey;
    private String userNameKey;
    private String userEmailKey;
    private String userCompanyKey;
    private String swingProductKey;
    private String swingProductVersion;
    private String printProductVersion;
    private String rtfProductKey;
    private String rtfProductVersion;
    private String graphProductKey;
    private String graphProductVersion;
    private String reportProductKey;
    private String reportProductVersion;
    private String tiffProductKey;
    private String tiffProductVersion;
    private String chartProductKey;
    private String chartProductVersion;
    private String pdfWriterProductKey;
    private String pdfWriterProductVersion;
    private String printServerLicenseFile;
    private String printViewerLicenseFile;
    private String printBrowserLicenseFile;
    private String printSdkLicenseFile;
    private String printLicenseFile;
    private String printServerName;
    private String printViewerName;
    private String printBrowserName;
    private String printSdkName;
    private String printName;
    private String swingLicenseFile;
    private String rtfLicenseFile;
    private String graphLicenseFile;
    private String reportLicenseFile;
    private String tiffLicenseFile;
    private String chartLicenseFile;
    private String pdfWriterLicenseFile;
    private String notExpiring;
    private String not_licensed;
    private String l_expired;
    private String lk_corrupted;
    private String lk_invalid;
    private String lk_not_set;
}
