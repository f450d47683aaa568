package com.prirelia.was.impl.virusscan.savse;

import com.prirelia.was.impl.virusscan.AbstractVirusScanSource;

import java.io.InputStream;

/**
 * <code>VirusScanSource</code> implementation for Symantec Anti Virus Scan Engine.
 */
public class SAVSEVirusScanSource extends AbstractVirusScanSource {

  /**
   * コンストラクタ。
   *
   * @param is スキャン対象データを取得するためのInputStream
   * @param filename ファイル名。ない場合はnull
   */
  public SAVSEVirusScanSource(InputStream is, String filename) {
    // filename may be null; the processor then sends a default name.
    super(is, filename);
  }

}
