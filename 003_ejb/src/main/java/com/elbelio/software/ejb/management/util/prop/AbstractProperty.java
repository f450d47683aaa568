/*
 * Holds one configuration value read by key from a Properties set. The value is trimmed and may be
 * validated by a Checker, and the default is used when the value is absent, blank or rejected.
 * Subclasses supply the conversion and typed getters.
 */
package com.elbelio.software.ejb.management.util.prop;

import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;

import java.util.Properties;

public abstract class AbstractProperty implements Property
{
  private static final Logger LOG =
      LogUtil.getLogger();

  private String m_key;
  private Object m_def;
  private Checker m_chkr;
  private Object m_val;
  private boolean m_loaded = false;

  AbstractProperty(String key, Object def, Checker chkr)
  {
    if (key == null)
      throw new IllegalArgumentException("key is null");
    m_key = key;
    m_def = def;
    m_chkr = chkr;
  }

  @Override
  public final String getKey()
  {
    return m_key;
  }

  @Override
  public final boolean isLoaded()
  {
    return m_loaded;
  }

  @Override
  public final void load(Properties props)
  {
    if (props == null)
      return;

    // The property is marked loaded before reading, so a default-valued result still counts as
    // loaded and PropUtil.load will not reload it. load(null) leaves it unloaded.
    m_loaded = true;
    String tmpVal = props.getProperty(m_key);
    tmpVal = (tmpVal != null) ? tmpVal.trim() : tmpVal;

    if (tmpVal == null || tmpVal.length() == 0)
    {
      m_val = m_def;
    }
    else if (m_chkr == null)
    {
      // Without a checker the trimmed string is stored as is, and convert is never called.
      m_val = tmpVal;
    }
    else if (m_chkr.check(tmpVal))
    {
      m_val = convert(tmpVal);
    }
    else
    {
      // For example, " x " becomes "x"; if the checker rejects it, the default is kept and a
      // warning is logged with the key and default.
      m_val = m_def;
      LOG.msgErr("KDJE53800-W", m_key, m_def);
    }
  }

  @Override
  public final void load()
  {
    load(System.getProperties());
  }

  @Override
  public Object getValue()
  {
    if (!m_loaded)
    {
      throw new IllegalStateException("Value is not loaded.");
    }
    return m_val;
  }

  @Override
  public Object getDefault()
  {
    return m_def;
  }

  protected abstract Object convert(String value);
}
