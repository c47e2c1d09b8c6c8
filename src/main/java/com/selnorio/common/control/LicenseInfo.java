/*
 * Holds license fields as public strings, each null until assigned.
 */
package com.selnorio.common.control;

public class LicenseInfo {
  public  String     licensedTo;
  public  String     product;
  public  String     version;
  public  String     email;
  public  String     company;
  public  String     expiredOn;
}
