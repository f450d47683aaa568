/*
 * String configuration value stored without conversion. With a null regex there is no checker, so
 * any non-blank trimmed value is accepted; otherwise the whole value must match.
 */
package com.elbelio.software.ejb.management.util.prop;

public class StrProperty extends AbstractProperty
{
  public StrProperty(String key, String def, String regex)
  {
    super(key, def, (regex != null) ? new RegexChecker(regex) : null);
  }

  @Override
  protected final Object convert(String value)
  {
    return value;
  }

  @Override
  public String getValue()
  {
    return (String) super.getValue();
  }

  @Override
  public String getDefault()
  {
    return (String) super.getDefault();
  }
}
