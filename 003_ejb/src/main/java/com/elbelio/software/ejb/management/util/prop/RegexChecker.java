/*
 * Accepts a string only when all of it matches the pattern compiled at construction, e.g. "\\d+"
 * rejects "12a".
 */
package com.elbelio.software.ejb.management.util.prop;

import java.util.regex.Pattern;

public class RegexChecker implements Checker
{
  private Pattern m_pattern;

  RegexChecker(String regex)
  {
    m_pattern = Pattern.compile(regex);
  }

  @Override
  public final boolean check(String value)
  {
    return (value != null) && m_pattern.matcher(value).matches();
  }
}
