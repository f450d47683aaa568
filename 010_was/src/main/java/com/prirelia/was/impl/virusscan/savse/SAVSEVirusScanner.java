package com.prirelia.was.impl.virusscan.savse;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.protocol.icap.Handler;
import com.prirelia.was.impl.virusscan.AbstractVirusScanProcessor;
import com.prirelia.was.impl.virusscan.AbstractVirusScanner;
import com.prirelia.was.impl.virusscan.Utilities;
import com.prirelia.was.virusscan.VirusScanException;
import com.prirelia.was.virusscan.VirusScanSource;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;

/**
 * <code>VirusScanner</code> implementation for Symantec Anti Virus Scan Engine.
 */
public class SAVSEVirusScanner
  extends AbstractVirusScanner
{

  private static final String CLASSNAME = SAVSEVirusScanner.class.getName();

  /**
   * One handler instance is shared by every scanner; giving it to the URL constructor lets the
   * icap scheme work without a registered protocol handler.
   */
  private static final URLStreamHandler ICAP_HANDLER = new Handler();

  private URL url;

  /**
   * コンストラクタ。
   *
   * @param host ホスト名
   * @param port ポート番号
   * @throws VirusScanException URLの生成に失敗した場合
   */
  public SAVSEVirusScanner(String host, int port)
    throws VirusScanException
  {
    super(host, port);
    final String METHODNAME = "SAVSEVirusScanner";
    Log.entering(CLASSNAME, METHODNAME);

    try {
      // A port of -1, which the factory returns when none is configured, is the URL convention for
      // the scheme's default port.
      url = new URL("icap", host, port, "/avscan", ICAP_HANDLER);
    } catch (MalformedURLException e) {
      Message msg = Message.get("00210");
      String text = msg.text(host);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text, e);
    }
    Log.exiting(CLASSNAME, METHODNAME);
  }

  @Override
  public VirusScanSource newSource(InputStream is, String filename)
    throws IllegalArgumentException
  {
    final String METHODNAME = "newSource";
    Log.entering(CLASSNAME, METHODNAME);

    // 引数チェック
    Utilities.nullCheck(is, "is");

    SAVSEVirusScanSource source = new SAVSEVirusScanSource(is, filename);

    Log.exiting(CLASSNAME, METHODNAME);
    return source;
  }

  @Override
  protected AbstractVirusScanProcessor newProcessor() {
    final String METHODNAME = "newProcessor";
    Log.entering(CLASSNAME, METHODNAME);

    // A new processor per call keeps each scan's scanId and filename state separate.
    SAVSEVirusScanProcessor processor = new SAVSEVirusScanProcessor(this);

    Log.exiting(CLASSNAME, METHODNAME);
    return processor;
  }

  @Override
  public URL getURL() {
    // URLは設定されているはずである
    return url;
  }

}
