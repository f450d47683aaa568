package com.elbelio.software.ejb.management.util.prop;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Static registry of Property objects keyed by property key; all access is synchronized on the
 * class.
 */
public class PropUtil
{
  private PropUtil()
  {
  }

  public static final String PRFX_MNGMNT = "ejbserver.management.";

  public static final String PRFX_STATS = PRFX_MNGMNT + "statistics.";
  public static final String PRFX_SFILE = PRFX_MNGMNT + "stats_file.";

  public static final String KEY_STATS_ENABLED = PRFX_STATS + "enabled";
  public static final String KEY_STATS_UPDT_INTERVAL = PRFX_STATS + "update_interval";
  public static final String KEY_STATS_INTERVAL = PRFX_STATS + "interval";

  public static final String KEY_SFILE_ENABLED = PRFX_SFILE + "enabled";
  public static final String KEY_SFILE_DIR = PRFX_SFILE + "dir";
  public static final String KEY_SFILE_NUM = PRFX_SFILE + "num";
  public static final String KEY_SFILE_PERIOD = PRFX_SFILE + "period";
  public static final String KEY_SFILE_BASETIME = PRFX_SFILE + "base_time";

  /**
   * Format keys with two %s slots, filled by String.format before lookup.
   */
  public static final String KEYFMT_STATSMON_ENABLED =
      PRFX_MNGMNT + "%s.stats_monitor.%s.enabled";
  public static final String KEYFMT_STATSMON_THRESHOLD =
      PRFX_MNGMNT + "%s.stats_monitor.%s.threshold";
  public static final String KEYFMT_STATSMON_OFFSET =
      PRFX_MNGMNT + "%s.stats_monitor.%s.offset";
  public static final String KEYFMT_STATSMON_INTERVAL =
      PRFX_MNGMNT + "%s.stats_monitor.%s.interval";

  public static final String KEYFMT_STATS_LEVEL =
      PRFX_MNGMNT + "statistics.%s.level";
  public static final String KEYFMT_STATS_ENABLED =
      PRFX_MNGMNT + "statistics.%s.enabled";

  private static Map<String, Property> m_propMap =
      new HashMap<String, Property>();

  /**
   * Propertyを追加します。
   * 
   * @param p 追加するProperty
   */
  public static final synchronized void add(Property p)
  {
    // A second Property with the same key replaces the earlier one.
    m_propMap.put(p.getKey(), p);
  }

  /**
   * 全てのPropertyを読み込みます。
   */
  public static final synchronized void load()
  {
    load(System.getProperties());
  }

  /**
   * 指定されたプロパティを元に全てのPropertyを読み込みます。
   * 
   * @param props プロパティ
   */
  public static final synchronized void load(Properties props)
  {
    // A null or empty Properties loads nothing, so properties stay unloaded.
    if (props == null || props.isEmpty())
      return;

    for (Property prop : m_propMap.values())
    {
      // Properties that are already loaded are skipped, so a later load never overwrites an
      // earlier value.
      if (!prop.isLoaded())
      {
        prop.load(props);
      }
    }
  }

  /**
   * 指定されたキーに対応するPropertyを返します。
   * 
   * @param key キー
   * @return key に対応するProperty
   * @exception IllegalArgumentException key が null の場合。
   */
  public static final synchronized Property getProperty(String key)
  {
    if (key == null)
      throw new IllegalArgumentException("key is null.");

    return m_propMap.get(key);
  }

  /**
   * 指定されたキーに対応するStrPropertyを返します。
   * key に対応する Property がない場合は、指定されたパラメータでStrPropertyを生成して
   * Propertyマップに格納し、生成したStrPropertyを返します。
   * 
   * @param key キー
   * @param dft デフォルト値
   * @param regex 文字列チェック用の正規表現
   * @return key に対応するStrProperty
   */
  public static final synchronized StrProperty getStrProperty(
      String key, String dft, String regex)
  {
    // Throws ClassCastException if the key is registered as a different Property type.
    StrProperty prop = (StrProperty) getProperty(key);
    if (prop == null)
    {
      prop = new StrProperty(key, dft, regex);
      // Loaded from the system properties before it is registered, so the returned property is
      // always loaded.
      prop.load();
      add(prop);
    }
    return prop;
  }

  /**
   * 指定されたキーに対応するBoolPropertyを返します。
   * <p>
   * key に対応する Property がない場合は、指定されたパラメータでBoolPropertyを生成して
   * Propertyマップに格納し、生成したBoolPropertyを返します。
   * </p>
   * 
   * @param key キー
   * @param dft デフォルト値
   * @param ignCase プロパティ値の大文字小文字を無視するかどうか
   * @return key に対応するBoolProperty
   */
  public static final synchronized BoolProperty getBoolProperty(
      String key, boolean dft, boolean ignCase)
  {
    BoolProperty prop = (BoolProperty) getProperty(key);
    if (prop == null)
    {
      prop = new BoolProperty(key, dft, ignCase);
      prop.load();
      add(prop);
    }
    return prop;
  }

  /**
   * 指定されたキーに対応するBoolPropertyを返します。
   * 読み込まれたプロパティ値の大文字小文字を区別しません。
   * <p>
   * key に対応する Property がない場合は、指定されたパラメータでBoolPropertyを生成して
   * Propertyマップに格納し、生成したBoolPropertyを返します。
   * </p>
   * 
   * @param key キー
   * @param dft デフォルト値
   * @return key に対応するBoolProperty
   */
  public static final synchronized BoolProperty getBoolProperty(
      String key, boolean dft)
  {
    return getBoolProperty(key, dft, true);
  }

  /**
   * 指定されたキーに対応するIntPropertyを返します。
   * <p>
   * key に対応する Property がない場合は、指定されたパラメータでIntPropertyを生成して
   * Propertyマップに格納し、生成したIntPropertyを返します。
   * </p>
   * 
   * @param key キー
   * @param dft デフォルト値
   * @param min 最小値
   * @param max 最大値
   * @return key に対応するIntProperty
   */
  public static final synchronized IntProperty getIntProperty(
      String key, int dft, int min, int max)
  {
    // Same rules as getStrProperty: wrong type throws ClassCastException and the first min, max
    // and default win.
    IntProperty prop = (IntProperty) getProperty(key);
    if (prop == null)
    {
      prop = new IntProperty(key, dft, min, max);
      prop.load();
      add(prop);
    }
    return prop;
  }
}
