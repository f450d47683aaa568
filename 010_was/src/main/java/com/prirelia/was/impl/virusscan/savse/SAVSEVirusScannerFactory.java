/*
 * Builds a configured SAVSEVirusScanner from the factory's properties. newVirusScanner reads and
 * validates host and port before creating the scanner, then applies timeout and
 * optionsRequestHeaders and calls init, so a bad property stops creation with a
 * VirusScanException. getPropertyAsString and getOptReqHeaders only check the type of a property
 * value, and a missing property comes back as null.
 */
package com.prirelia.was.impl.virusscan.savse;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.virusscan.LogUtil;
import com.prirelia.was.virusscan.VirusScanException;
import com.prirelia.was.virusscan.VirusScanner;
import com.prirelia.was.virusscan.VirusScannerFactory;

import java.io.IOException;
import java.util.Map;

/**
 * <code>VirusScannerFactory</code> implementation for Symantec Anti Virus Scan Engine.
 */
public class SAVSEVirusScannerFactory
  extends VirusScannerFactory
{

  private static final String CLASSNAME =
    SAVSEVirusScannerFactory.class.getName();

  /**
   * Used when no timeout property is set; per the inline note the value is in milliseconds, and it
   * is passed to setTimeout unchanged.
   */
  private static final int DEFAULT_TIMEOUT = 30000; // 30 seconds

  @Override
  public VirusScanner newVirusScanner()
    throws IOException, VirusScanException
  {
    final String METHODNAME = "newVirusScanner";
    if (Log.TRACE.isInformationEnabled()) {
      Log.entering(CLASSNAME, METHODNAME, 4L);
    }

    // Get 'host' (mandatory) and 'port'
    String host = getHost();
    int port = getPort();

    LogUtil.logBeforeNewScanner();
    SAVSEVirusScanner scanner = new SAVSEVirusScanner(host, port);

    // ファクトリ内のプロパティを取得してスキャナに設定する。
    int timeout = getTimeout();
    scanner.setTimeout(timeout);
    Map/*<String,List<String>>*/ optReqHdrs = getOptReqHeaders();
    scanner.setOptReqHeaders(optReqHdrs);

    // スキャナを初期化する。
    scanner.init();
    LogUtil.logAfterNewScanner();

    if (Log.TRACE.isInformationEnabled()) {
      Log.exiting(CLASSNAME, METHODNAME, 4L);
    }
    return scanner;
  }

  private String getPropertyAsString(String name)
    throws VirusScanException
  {
    final String METHODNAME = "getPropertyAsString";
    Log.entering(CLASSNAME, METHODNAME);

    Object obj = getProperty(name);

    String str;
    try {
      // Null passes the cast and is returned as null; only a non-String value, such as an Integer,
      // is rejected with message 00200.
      str = (String) obj;
    } catch (ClassCastException e) {
      Message msg = Message.get("00200");
      String text = msg.text(name);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text, e);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return str;
  }

  private int getPort()
    throws VirusScanException
  {
    final String METHODNAME = "getPort";
    Log.entering(CLASSNAME, METHODNAME);

    Message msg = Message.get("00211");
    String pt = getPropertyAsString("port");
    // -1 stands for an unset port and is returned as is; a set value must parse and lie in 0 to
    // 65535, so "70000" and "abc" both fail with message 00211.
    int port = -1;
    try {
      if (pt != null) {
        port = Integer.parseInt(pt);
        if (port < 0 || 65535 < port) {
          String text = msg.text(pt);
          Log.MESSAGE.error(msg.id(), text);
          Log.TRACE.error(msg.id(), text);
          throw new VirusScanException(text);
        }
      }
    } catch (NumberFormatException e) {
      String text = msg.text(pt);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return port;
  }

  private String getHost()
    throws VirusScanException
  {
    final String METHODNAME = "getHost";
    Log.entering(CLASSNAME, METHODNAME);

    // Get host
    String host = getPropertyAsString("host");
    // Host is the one mandatory property: null fails with 00212, and an empty string fails with
    // the same 00210 message the scanner uses when the URL cannot be built.
    if (host == null) {
      Message msg = Message.get("00212");
      String text = msg.text("host");
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    } else if ("".equals(host)) {
      Message msg = Message.get("00210");
      String text = msg.text(host);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return host;
  }

  private int getTimeout()
    throws VirusScanException
  {
    final String METHODNAME = "getTimeout";
    Log.entering(CLASSNAME, METHODNAME);

    Message msg = Message.get("00213");
    String tout = getPropertyAsString("timeout");
    // An unset timeout keeps 30000; a set one must parse as a non-negative int, so "0" passes
    // while "-1" or "10s" fail with 00213.
    int timeout = DEFAULT_TIMEOUT;
    try {
      if (tout != null) {
        timeout = Integer.parseInt(tout);
        if (timeout < 0) {
          String text = msg.text(tout);
          Log.MESSAGE.error(msg.id(), text);
          Log.TRACE.error(msg.id(), text);
          throw new VirusScanException(text);
        }
      }
    } catch (NumberFormatException e) {
      String text = msg.text(tout);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return timeout;
  }

  private Map/*<String,List<String>>*/ getOptReqHeaders()
    throws VirusScanException
  {
    final String METHODNAME = "getOptReqHeaders";
    Log.entering(CLASSNAME, METHODNAME);

    // Get optionsRequestHeaders
    Object o = getProperty("optionsRequestHeaders");
    Map optReqHdrs;
    try {
      // Only the type is checked; the map's entries are not examined here, and null is returned as
      // is.
      optReqHdrs = (Map) o;
    } catch (ClassCastException e) {
      Message msg = Message.get("00200");
      String text = msg.text("optionsRequestHeaders");
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text, e);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return optReqHdrs;
  }

}
