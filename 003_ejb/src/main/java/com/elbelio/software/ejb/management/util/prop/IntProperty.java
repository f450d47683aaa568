/*
 * Integer configuration value whose string must pass an IntChecker built from min and max before
 * convert parses it.
 */
package com.elbelio.software.ejb.management.util.prop;

public class IntProperty extends AbstractProperty
{
  public IntProperty(String key, int def, int min, int max)
  {
    super(key, def, new IntChecker(min, max));
  }

  @Override
  protected final Object convert(String value)
  {
    return new Integer(value);
  }

  @Override
  public Integer getValue()
  {
    return (Integer) super.getValue();
  }

  @Override
  public Integer getDefault()
  {
    return (Integer) super.getDefault();
  }
}
