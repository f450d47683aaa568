/*
 * Pairs a file with a last-modified time supplied by the caller and compares two such pairs by
 * that time alone, where a larger value counts as newer.
 */
package com.elbelio.software.ejb.logger.mplog;

import java.io.File;

class HntrFileOrderInfo {
  public File m_file;
  public long m_lastModifiedTime;

  /**
   * The time is stored as given and is not read from the file here.
   */
  public  HntrFileOrderInfo (File file, long lastModifiedTime) {
    m_file = file;
    m_lastModifiedTime = lastModifiedTime;
  }
  public boolean isSameTime (HntrFileOrderInfo fOrderInfo) {
    return (m_lastModifiedTime == fOrderInfo.m_lastModifiedTime);
  }
  public boolean isNewer (HntrFileOrderInfo fOrderInfo) {
    return (m_lastModifiedTime > fOrderInfo.m_lastModifiedTime);
  }
  public boolean isOlder (HntrFileOrderInfo fOrderInfo) {
    return (m_lastModifiedTime < fOrderInfo.m_lastModifiedTime);
  }
}
