/*
 * Plain holder of license details as public, non-final string fields, with no validation or
 * parsing.
 */
package license.license;

//*************************************************
//** Dados de uma licenca.
//**
//*************************************************
public class LicenseInfo {
    public String product;
    public String licensedTo;
    public String version;
    public String email;
    public String company;
    public String expiredOn;
}
