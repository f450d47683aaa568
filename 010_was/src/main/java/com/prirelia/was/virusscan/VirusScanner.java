/*
 * Defines a scanning engine. newSource wraps an input stream and a file name into a
 * VirusScanSource, and scan takes such a source and returns a VirusScanResult.
 */
package com.prirelia.was.virusscan;

import java.io.IOException;
import java.io.InputStream;

public interface VirusScanner {

  /* *****************************************************  */
  /* * Method declaration                                * */
  /* *****************************************************  */
  public VirusScanResult scan(VirusScanSource source)
    throws IllegalArgumentException, IOException, VirusScanException;
  public VirusScanSource newSource(InputStream is, String filename)
    throws IllegalArgumentException;
  public Object getProperty(String name);

}
