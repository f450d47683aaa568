package com.elbelio.software.ejb.management.util.prop;

public class BoolProperty extends AbstractProperty
{
  /**
   * Only "true" or "false" is accepted; with ignCase, in any mix of upper and lower case.
   */
  public BoolProperty(String key, boolean def, boolean ignCase)
  {
    super(key, Boolean.valueOf(def),
        new RegexChecker(ignCase ? "(?i)true|false" : "true|false"));
  }

  @Override
  protected final Object convert(String value)
  {
    // Boolean.valueOf ignores case, so "TRUE" gives true under ignCase, and any other text gives
    // false.
    return Boolean.valueOf(value);
  }

  @Override
  public Boolean getValue()
  {
    return (Boolean) super.getValue();
  }

  @Override
  public Boolean getDefault()
  {
    return (Boolean) super.getDefault();
  }
}
