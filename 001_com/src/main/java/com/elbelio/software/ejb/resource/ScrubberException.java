/*
 * Checked exception for resource-handling failures, built from a reason string. The PS_ constants
 * hold ready message texts, such as the one for a negative seconds value, for callers to pass in.
 */
package com.elbelio.software.ejb.resource;

public class ScrubberException
		extends Exception {
  public final static String PS_INAPPLICABLE_MODE = "Only Basic mode is applied.";
  public final static String PS_ILLARG_SECONDS    = "Condition seconds >= 0 is not satisfied.";
  public final static String PS_ILLARG_RESOURCE   = "Cannot approve null resource.";
  public final static String PS_RESOURCE_NOTEXIST = "Resource does not exist.";
  public final static String PS_NOSUCH_RESOURCE   = "No such resource.";
  public final static String PS_CID_NOTFOUND      = "Connection ID is not found.";
  public ScrubberException(String reason) {
    super(reason);
  }
}
