/*
 * Resolves message keys to their texts from a ResourceBundle that is loaded once, when the class
 * is initialized. The constants are the keys callers pass to getValue. getValue reads the shared
 * static bundle and returns the text. It returns null when the bundle is null or the lookup
 * throws, and writes the throwable to the exception log instead of passing it to the caller. The
 * static initializer runs before any static method is first called, so the bundle is already
 * loaded when a lookup starts.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.ResourceBundle;

public class JdbcMessageUtil{
  /** ResourceBundle 名 */
  private static final String RESOURCEBUNDLE_SOURCE = "com.elbelio.software.ejb.support.enterprise.resource.bundle.JdbcResource";
  /**
   * Public and not final, so other code may replace it. getValue re-reads it on every call and
   * treats null as no bundle, which returns null for every key.
   */
  public static ResourceBundle bundle = null;

  static{
    // getBundle uses the default locale. If no bundle of this base name is found it throws
    // MissingResourceException and class initialization fails: the first use of the class throws
    // ExceptionInInitializerError and later uses throw NoClassDefFoundError.
    bundle = ResourceBundle.getBundle(RESOURCEBUNDLE_SOURCE);
  }

  /**
   * Each field holds a bundle key, and its name is the key without the hyphen, e.g. KDJE49000W
   * holds "KDJE49000-W". These are compile-time constants, so their values are copied into calling
   * classes, and changing one needs those callers rebuilt.
   */
  public static final String KDJE49000W = "KDJE49000-W";
  public static final String KDJE49001W = "KDJE49001-W";
  public static final String KDJE49002W = "KDJE49002-W";
  public static final String KDJE49003W = "KDJE49003-W";
  public static final String KDJE29000I = "KDJE29000-I";
  public static final String KDJE29001I = "KDJE29001-I";
  public static final String KDJE29002D = "KDJE29002-D";
  public static final String KDJE29003D = "KDJE29003-D";
  public static final String KDJE29004E = "KDJE29004-E";
  public static final String KDJE29005W = "KDJE29005-W";
  public static final String KDJE29006I = "KDJE29006-I";
  public static final String KDJE29007D = "KDJE29007-D";
  public static final String KDJE29008E = "KDJE29008-E";
  public static final String KDJE29009E = "KDJE29009-E";
  public static final String KDJE29010E = "KDJE29010-E";
  public static final String KDJE29011E = "KDJE29011-E";
  public static final String KDJE29012E = "KDJE29012-E";
  public static final String KDJE29013E = "KDJE29013-E";
  public static final String KDJE29014E = "KDJE29014-E";
  public static final String KDJE29015E = "KDJE29015-E";
  public static final String KDJE29016E = "KDJE29016-E";
  public static final String KDJE29017E = "KDJE29017-E";
  public static final String KDJE29018E = "KDJE29018-E";
  public static final String KDJE29019E = "KDJE29019-E";
  public static final String KDJE29020E = "KDJE29020-E";
  public static final String KDJE29021E = "KDJE29021-E";
  public static final String KDJE29022E = "KDJE29022-E";
  public static final String KDJE29023E = "KDJE29023-E";
  public static final String KDJE29024E = "KDJE29024-E";
  public static final String KDJE29025E = "KDJE29025-E";
  public static final String KDJE29026E = "KDJE29026-E";
  public static final String KDJE29027E = "KDJE29027-E";
  public static final String KDJE29028E = "KDJE29028-E";
  public static final String KDJE29029E = "KDJE29029-E";
  public static final String KDJE29030E = "KDJE29030-E";
  public static final String KDJE29031E = "KDJE29031-E";
  public static final String KDJE29032E = "KDJE29032-E";
  public static final String KDJE29033E = "KDJE29033-E";
  public static final String KDJE29034E = "KDJE29034-E";
  public static final String KDJE29035E = "KDJE29035-E";
  public static final String KDJE29036E = "KDJE29036-E";
  public static final String KDJE29037E = "KDJE29037-E";
  public static final String KDJE29038E = "KDJE29038-E";
  public static final String KDJE29039E = "KDJE29039-E";
  public static final String KDJE29040E = "KDJE29040-E";
  public static final String KDJE29041E = "KDJE29041-E";
  public static final String KDJE29042E = "KDJE29042-E";
  public static final String KDJE29043E = "KDJE29043-E";
  public static final String KDJE29044E = "KDJE29044-E";
  public static final String KDJE29045E = "KDJE29045-E";
  public static final String KDJE29046E = "KDJE29046-E";
  public static final String KDJE29047E = "KDJE29047-E";
  public static final String KDJE29048E = "KDJE29048-E";
  public static final String KDJE29049E = "KDJE29049-E";
  public static final String KDJE29050E = "KDJE29050-E";
  public static final String KDJE29051E = "KDJE29051-E";
  public static final String KDJE29052E = "KDJE29052-E";
  public static final String KDJE29053E = "KDJE29053-E";
  public static final String KDJE29054E = "KDJE29054-E";
  public static final String KDJE29055E = "KDJE29055-E";
  public static final String KDJE29056E = "KDJE29056-E";
  public static final String KDJE29057E = "KDJE29057-E";
  public static final String KDJE29058E = "KDJE29058-E";
  public static final String KDJE29059E = "KDJE29059-E";

    /**
     * リクエストされたキーの値を取得する。<br>
     * @param key String 取得要求キー
     * @return String リクエストされたキーに対応する値
     */
    public static String getValue(String key){
        String value = null;
        try{
            // With a null bundle the lookup is skipped and the initial null is returned.
            if(bundle != null)
                value = bundle.getString(key);
        }catch(Throwable t){
            // getString throws MissingResourceException for an absent key, NullPointerException
            // for a null key and ClassCastException for a value that is not a String. Each is
            // logged here and the method returns null, so callers must check for null.
            ExceptionLog.putStackTraceLog(t);
        }
        return value;
    }
}
