/*
 * Resolves message keys to texts from its own ResourceBundle, which is loaded once during class
 * initialization and kept in a shared static field. It works like JdbcMessageUtil but reads a
 * separate bundle, so a key is found only if this bundle or one of its locale parents defines it.
 * The constants are the keys callers pass to getValue. getValue returns the text, or null when the
 * bundle is null or the lookup throws, and logs the throwable to the exception log. Callers
 * therefore handle a null result rather than catch exceptions.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.ResourceBundle;

/**
 * All members are static. The class declares no constructor, so the default public no-argument one
 * exists, but an instance holds no state of its own.
 */
public class PoolMessageUtil{
  /** ResourceBundle 名 */
  private static final String RESOURCEBUNDLE_SOURCE = "com.elbelio.software.ejb.support.enterprise.resource.bundle.PoolResource";
  /**
   * Shared by all callers, public and not final. Code that assigns it changes what every later
   * getValue call reads, and assigning null makes every lookup return null.
   */
  public static ResourceBundle bundle = null;

  static{
    // Runs before the first static access. getBundle uses the default locale and searches its
    // fallback chain. If no bundle is found it throws MissingResourceException: the first use of
    // the class then fails with ExceptionInInitializerError and later uses fail with
    // NoClassDefFoundError.
    bundle = ResourceBundle.getBundle(RESOURCEBUNDLE_SOURCE);
  }

  /**
   * Each field is a bundle key whose name is the key without its hyphen, e.g. KDJE49500E holds
   * "KDJE49500-E". The values are compile-time constants, so classes that use them keep a copy,
   * and changing a value needs those classes recompiled.
   */
  public static final String KDJE49500E = "KDJE49500-E";
  public static final String KDJE49501W = "KDJE49501-W";
  public static final String KDJE49502W = "KDJE49502-W";
  public static final String KDJE49510I = "KDJE49510-I";
  public static final String KDJE49511I = "KDJE49511-I";
  public static final String KDJE49512I = "KDJE49512-I";
  public static final String KDJE49513W = "KDJE49513-W";
  /**
   * The numbers are not contiguous: after 29511 the next constant is 29523, so a missing constant
   * means only that none is declared here. Any key string can still be passed to getValue
   * directly, and a key the bundle lacks yields null.
   */
  public static final String KDJE29500I = "KDJE29500-I";
  public static final String KDJE29501I = "KDJE29501-I";
  public static final String KDJE29502I = "KDJE29502-I";
  public static final String KDJE29503I = "KDJE29503-I";
  public static final String KDJE29504D = "KDJE29504-D";
  public static final String KDJE29505D = "KDJE29505-D";
  public static final String KDJE29506D = "KDJE29506-D";
  public static final String KDJE29507D = "KDJE29507-D";
  /**
   * The letter after the hyphen is part of the key, so "KDJE29508-E" and a "KDJE29508-W" would be
   * two different bundle entries.
   */
  public static final String KDJE29508E = "KDJE29508-E";
  public static final String KDJE29509W = "KDJE29509-W";
  public static final String KDJE29510I = "KDJE29510-I";
  public static final String KDJE29511D = "KDJE29511-D";
  public static final String KDJE29523D = "KDJE29523-D";
  public static final String KDJE29524E = "KDJE29524-E";
  public static final String KDJE29525E = "KDJE29525-E";
  public static final String KDJE29526W = "KDJE29526-W";
  public static final String KDJE29527W = "KDJE29527-W";
  public static final String KDJE29528E = "KDJE29528-E";
  public static final String KDJE29529E = "KDJE29529-E";
  public static final String KDJE29530E = "KDJE29530-E";
  public static final String KDJE29531E = "KDJE29531-E";
  public static final String KDJE29532E = "KDJE29532-E";
  public static final String KDJE29533W = "KDJE29533-W";
  public static final String KDJE29534W = "KDJE29534-W";
  public static final String KDJE29535E = "KDJE29535-E";
  public static final String KDJE29536E = "KDJE29536-E";
  public static final String KDJE29537W = "KDJE29537-W";
  public static final String KDJE29538W = "KDJE29538-W";
  public static final String KDJE29539E = "KDJE29539-E";
  public static final String KDJE29540D = "KDJE29540-D";
  public static final String KDJE29541E = "KDJE29541-E";
  public static final String KDJE29542W = "KDJE29542-W";
  public static final String KDJE29543E = "KDJE29543-E";
  public static final String KDJE29544E = "KDJE29544-E";
  public static final String KDJE29545E = "KDJE29545-E";
  public static final String KDJE29546E = "KDJE29546-E";
  public static final String KDJE29547D = "KDJE29547-D";
  public static final String KDJE29548W = "KDJE29548-W";
  public static final String KDJE29549W = "KDJE29549-W";
  public static final String KDJE29550E = "KDJE29550-E";
  public static final String KDJE29551E = "KDJE29551-E";
  public static final String KDJE29552E = "KDJE29552-E";
  public static final String KDJE29553W = "KDJE29553-W";
  public static final String KDJE29554W = "KDJE29554-W";
  public static final String KDJE29555W = "KDJE29555-W";
  public static final String KDJE29556D = "KDJE29556-D";
  /**
   * Within each number series the constants run in ascending order with gaps, e.g. 29556 is
   * followed by 29560, so a new key can be placed by its number.
   */
  public static final String KDJE29560E = "KDJE29560-E";
  public static final String KDJE29561E = "KDJE29561-E";
  public static final String KDJE29562E = "KDJE29562-E";
  public static final String KDJE29563E = "KDJE29563-E";
  public static final String KDJE29566W = "KDJE29566-W";
  public static final String KDJE29567W = "KDJE29567-W";
  public static final String KDJE29568D = "KDJE29568-D";
  public static final String KDJE29569D = "KDJE29569-D";
  public static final String KDJE29570D = "KDJE29570-D";
  public static final String KDJE29571E = "KDJE29571-E";
  public static final String KDJE29572E = "KDJE29572-E";
  public static final String KDJE29580W = "KDJE29580-W";
  public static final String KDJE29581D = "KDJE29581-D";
  public static final String KDJE29582D = "KDJE29582-D";
  public static final String KDJE29583D = "KDJE29583-D";
  public static final String KDJE29590W = "KDJE29590-W";
  public static final String KDJE29591W = "KDJE29591-W";
  public static final String KDJE29592W = "KDJE29592-W";
  public static final String KDJE29593W = "KDJE29593-W";
  public static final String KDJE29594E = "KDJE29594-E";
  public static final String KDJE29595E = "KDJE29595-E";
  public static final String KDJE29600W = "KDJE29600-W";
  public static final String KDJE29601D = "KDJE29601-D";
  public static final String KDJE29602E = "KDJE29602-E";
  public static final String KDJE29603D = "KDJE29603-D";
  public static final String KDJE29604E = "KDJE29604-E";
  public static final String KDJE29605D = "KDJE29605-D";
  public static final String KDJE29606D = "KDJE29606-D";
  public static final String KDJE29610D = "KDJE29610-D";
  public static final String KDJE29611D = "KDJE29611-D";
  public static final String KDJE29612D = "KDJE29612-D";
  public static final String KDJE29620W = "KDJE29620-W";
  public static final String KDJE29621W = "KDJE29621-W";
  public static final String KDJE29622W = "KDJE29622-W";
  public static final String KDJE29623E = "KDJE29623-E";
  public static final String KDJE29624E = "KDJE29624-E";
  public static final String KDJE29625E = "KDJE29625-E";
  public static final String KDJE29626E = "KDJE29626-E";
  public static final String KDJE29627E = "KDJE29627-E";
  public static final String KDJE29630E = "KDJE29630-E";
  public static final String KDJE29631E = "KDJE29631-E";
  public static final String KDJE29632E = "KDJE29632-E";
  public static final String KDJE29633E = "KDJE29633-E";
  public static final String KDJE29634E = "KDJE29634-E";
  public static final String KDJE29635E = "KDJE29635-E";
  public static final String KDJE29640E = "KDJE29640-E";
  public static final String KDJE29641E = "KDJE29641-E";
  public static final String KDJE29642W = "KDJE29642-W";
  public static final String KDJE29643E = "KDJE29643-E";
  public static final String KDJE29644E = "KDJE29644-E";
  public static final String KDJE29645E = "KDJE29645-E";
  public static final String KDJE29650E = "KDJE29650-E";
  public static final String KDJE29651E = "KDJE29651-E";
  public static final String KDJE29652E = "KDJE29652-E";
  public static final String KDJE29660E = "KDJE29660-E";
  public static final String KDJE29661E = "KDJE29661-E";
  public static final String KDJE29662W = "KDJE29662-W";
  public static final String KDJE29670E = "KDJE29670-E";
  public static final String KDJE29671E = "KDJE29671-E";
  public static final String KDJE29672E = "KDJE29672-E";
  public static final String KDJE29673E = "KDJE29673-E";
  public static final String KDJE29674E = "KDJE29674-E";
  public static final String KDJE29675E = "KDJE29675-E";
  public static final String KDJE29676E = "KDJE29676-E";
  public static final String KDJE29680D = "KDJE29680-D";
  public static final String KDJE29681D = "KDJE29681-D";
  public static final String KDJE29682D = "KDJE29682-D";
  public static final String KDJE29690W = "KDJE29690-W";
  public static final String KDJE29691E = "KDJE29691-E";
  public static final String KDJE29692E = "KDJE29692-E";
  public static final String KDJE29696I = "KDJE29696-I";
  public static final String KDJE29697I = "KDJE29697-I";
  public static final String KDJE29698E = "KDJE29698-E";
  public static final String KDJE29699I = "KDJE29699-I";
  public static final String KDJE29710W = "KDJE29710-W";
  public static final String KDJE29711W = "KDJE29711-W";
  public static final String KDJE29712W = "KDJE29712-W";
  public static final String KDJE29713W = "KDJE29713-W";
  public static final String KDJE29714W = "KDJE29714-W";
  public static final String KDJE29715W = "KDJE29715-W";
  public static final String KDJE29750E = "KDJE29750-E";
  public static final String KDJE29751E = "KDJE29751-E";
  public static final String KDJE29752D = "KDJE29752-D";
  public static final String KDJE29753D = "KDJE29753-D";
  public static final String KDJE29754D = "KDJE29754-D";
  public static final String KDJE29755D = "KDJE29755-D";
  public static final String KDJE29756D = "KDJE29756-D";
  public static final String KDJE29757D = "KDJE29757-D";
  public static final String KDJE29758D = "KDJE29758-D";
  public static final String KDJE29759D = "KDJE29759-D";
  public static final String KDJE29760D = "KDJE29760-D";
  public static final String KDJE29761D = "KDJE29761-D";
  public static final String KDJE29762D = "KDJE29762-D";
  public static final String KDJE29763D = "KDJE29763-D";
  public static final String KDJE29764D = "KDJE29764-D";
  public static final String KDJE29765D = "KDJE29765-D";
  public static final String KDJE29766D = "KDJE29766-D";
  public static final String KDJE29767D = "KDJE29767-D";
  public static final String KDJE29768I = "KDJE29768-I";
  public static final String KDJE29769W = "KDJE29769-W";
  public static final String KDJE29780D = "KDJE29780-D";
  public static final String KDJE29781D = "KDJE29781-D";
  public static final String KDJE29782D = "KDJE29782-D";
  public static final String KDJE29783I = "KDJE29783-I";
  public static final String KDJE29784I = "KDJE29784-I";
  public static final String KDJE29785I = "KDJE29785-I";
  public static final String KDJE29786I = "KDJE29786-I";
  public static final String KDJE29787I = "KDJE29787-I";
  public static final String KDJE29788I = "KDJE29788-I";
  public static final String KDJE29789W = "KDJE29789-W";
  public static final String KDJE29790I = "KDJE29790-I";
  public static final String KDJE29791I = "KDJE29791-I";
  public static final String KDJE29792I = "KDJE29792-I";
  public static final String KDJE29793W = "KDJE29793-W";
  public static final String KDJE29800W = "KDJE29800-W";
  public static final String KDJE29801W = "KDJE29801-W";
  public static final String KDJE29802I = "KDJE29802-I";
  public static final String KDJE29803I = "KDJE29803-I";
  public static final String KDJE29804W = "KDJE29804-W";
  public static final String KDJE29805D = "KDJE29805-D";
  public static final String KDJE29806D = "KDJE29806-D";
  public static final String KDJE29807W = "KDJE29807-W";
  public static final String KDJE29808D = "KDJE29808-D";
  public static final String KDJE29809D = "KDJE29809-D";
  public static final String KDJE29810E = "KDJE29810-E";
  public static final String KDJE29811D = "KDJE29811-D";
  public static final String KDJE29812E = "KDJE29812-E";
  public static final String KDJE29813W = "KDJE29813-W";
  public static final String KDJE29814E = "KDJE29814-E";
  public static final String KDJE29815W = "KDJE29815-W";
  public static final String KDJE29816W = "KDJE29816-W";
  public static final String KDJE29817W = "KDJE29817-W";
  public static final String KDJE29818D = "KDJE29818-D";
  public static final String KDJE29819D = "KDJE29819-D";
  public static final String KDJE29820I = "KDJE29820-I";
  public static final String KDJE29821I = "KDJE29821-I";
  public static final String KDJE29822I = "KDJE29822-I";
  public static final String KDJE29823I = "KDJE29823-I";
  public static final String KDJE29850W = "KDJE29850-W";
  public static final String KDJE29851W = "KDJE29851-W";
  public static final String KDJE29852W = "KDJE29852-W";
  public static final String KDJE29853W = "KDJE29853-W";
  public static final String KDJE29854W = "KDJE29854-W";
  public static final String KDJE29855W = "KDJE29855-W";
  public static final String KDJE29856W = "KDJE29856-W";
  public static final String KDJE29857W = "KDJE29857-W";
  public static final String KDJE29858W = "KDJE29858-W";
  /**
   * These two keys belong to another number series but are read from the same bundle as the rest.
   */
  public static final String KDJE34662W = "KDJE34662-W";
  public static final String KDJE34663W = "KDJE34663-W";

  /**
   * リクエストされたキーの値を取得する。<br>
   * @param key String 取得要求キー
   * @return String リクエストされたキーに対応する値
   */
  public static String getValue(String key){
    // Starts as null, which is the result whenever the bundle is null or the lookup fails.
    String value = null;
    try{
      // Checked on every call because the public field can be set to null after initialization.
      if(bundle != null)
        value = bundle.getString(key);
    }catch(Throwable t){
        // getString throws MissingResourceException for an absent key, NullPointerException for a
        // null key and ClassCastException when the stored value is not a String. Catching
        // Throwable also catches any Error raised during the lookup. Each is logged and null is
        // returned.
        ExceptionLog.putStackTraceLog(t);
    }
    // A non-null result is the text exactly as stored in the bundle; no placeholders are filled in
    // here.
    return value;
  }
}
