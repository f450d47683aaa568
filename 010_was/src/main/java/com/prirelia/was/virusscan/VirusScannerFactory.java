package com.prirelia.was.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.virusscan.Utilities;
import com.prirelia.was.impl.virusscan.savse.SAVSEVirusScannerFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class VirusScannerFactory {

  /* *****************************************************  */
  /* * Field                                             * */
  /* *****************************************************  */
  private static final String CLASSNAME =
    VirusScannerFactory.class.getName();

  private static final String SYMANTEC = "symantec";

  /* *****************************************************  */
  /* * Property                                           * */
  /* *****************************************************  */

  /**
   * @see setProperty
   * @see getProperty
   */
  public static final String HOST = "host";

  /**
   * @see setProperty
   * @see getProperty
   */
  public static final String PORT = "port";

  /**
   * @see setProperty
   * @see getProperty
   */
  public static final String TIME_OUT = "timeout";

  /* *****************************************************  */
  /* * Field                                             * */
  /* *****************************************************  */
  private Map prop;

  /* *****************************************************  */
  /* * Constructor                                       * */
  /* *****************************************************  */
  protected VirusScannerFactory() {
    prop = new HashMap();
  }

  /* *****************************************************  */
  /* * Method Definition                                 * */
  /* *****************************************************  */
  /**
   * Get factory.
   * @see #newVirusScanner
   */
  public static VirusScannerFactory newInstance() throws VirusScanException {
    // Tracing code 4L is paired with the same code at exiting.
    final String METHODNAME = "newInstance";
    if (Log.TRACE.isInformationEnabled()) {
      Log.entering(CLASSNAME, METHODNAME, 4L);
    }
    VirusScannerFactory factory = null;

    // The vendor comes from the system property com.prirelia.was.virusscan.vendor and defaults
    // to "symantec" when it is unset.
    String type = System.getProperty(
                    "com.prirelia.was.virusscan.vendor", SYMANTEC);
    // Only "symantec" is supported; the match is exact and case-sensitive, so any other value,
    // including "Symantec", fails.
    if (SYMANTEC.equals(type)) {
      if (Log.TRACE.isInformationEnabled()) {
        Message msg = Message.get("00250");
        Log.TRACE.info(msg.id(), msg.text(type));
      }
      // Each call builds a new factory, so properties set on one factory never reach another.
      factory = new SAVSEVirusScannerFactory();
      if (Log.TRACE.isInformationEnabled()) {
        Log.exiting(CLASSNAME, METHODNAME, 4L);
      }
      return factory;
    }

    // An unknown vendor is logged to both the message and trace logs before the exception is
    // thrown, so the failure is recorded even when trace is off.
    Message msg = Message.get("00217");
    String text = msg.text(type);
    Log.MESSAGE.error(msg.id(), text);
    Log.TRACE.error(msg.id(), text);
    throw new VirusScanException(text);
  }

  public abstract VirusScanner newVirusScanner()
    throws IOException, VirusScanException;

  /**
   * Set property.<br>
   * [HOST]<BR>
   * - Virus-scanning server IP address or hostname<BR>
   * - using with [PORT]<BR> 
   *<BR>
   * [PORT]<BR>
   * - Port number<BR>
   * - using with [HOST].<BR> 
   *<BR>
   * [TIME_OUT]<BR>
   * - Timeout time
   * - using with HOST and PORT.<BR> 
   *<BR>
   * Throw exception 
   *  - When the property name is null.
   */
  public void setProperty(String name, Object value)
    throws IllegalArgumentException {
    final String METHODNAME = "setProperty";
    Log.entering(CLASSNAME, METHODNAME);
    // Rejects a null name; a null value is stored as given.
    Utilities.nullCheck(name, "name");
    // A later call with the same name replaces the earlier value.
    prop.put(name, value);
    Log.exiting(CLASSNAME, METHODNAME);
  }

  /**
   * Return value set by {@link #setProperty(String, Object)}.
   *<BR>
   * If its value has not been set or 
   * the undefined name is specified, it returns null.<BR> 
   */
  public Object getProperty(String name) {
    final String METHODNAME = "getProperty";
    Log.entering(CLASSNAME, METHODNAME);
    // Returns null both for a name never set and for a name explicitly set to null.
    Object obj = prop.get(name);
    Log.exiting(CLASSNAME, METHODNAME);
    return obj;
  }// getProperty()
}
