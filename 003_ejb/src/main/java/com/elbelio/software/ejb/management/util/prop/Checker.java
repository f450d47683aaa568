/*
 * Tests a trimmed, non-blank property string; false makes the property keep its default.
 */
package com.elbelio.software.ejb.management.util.prop;

public interface Checker
{
  public boolean check(String value);
}
