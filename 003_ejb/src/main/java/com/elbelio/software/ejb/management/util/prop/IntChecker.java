/*
 * Checks that a string holds a decimal int within an inclusive range; null, non-numeric text or a
 * number too large for an int fails.
 */
package com.elbelio.software.ejb.management.util.prop;

/**
 * Accepts a decimal int between min and max, both included.
 */
public class IntChecker implements Checker
{
  private int m_min;
  private int m_max;

  IntChecker(int min, int max)
  {
    m_min = min;
    m_max = max;
  }

  @Override
  public final boolean check(String value)
  {
    if (value == null)
      return false;
    int val;
    try
    {
      val = Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    // With min 1 and max 10, "1" and "10" pass, while "0" and "11" fail.
    return m_min <= val && val <= m_max;
  }
}
