/*
 * Describes the outcome of a scan. It reports whether the data was infected, gives an array of
 * InfectedInfo entries that each pair a virus name with an infected file name, and returns the
 * scanned data as a stream. Extra named values are read through getProperty, and release is
 * declared to throw IOException.
 */
package com.prirelia.was.virusscan;

import java.io.IOException;
import java.io.InputStream;

public interface VirusScanResult {

  /* *****************************************************  */
  /* * Method declaration                                * */
  /* *****************************************************  */
  public boolean isInfected();
  public InfectedInfo[] getInfectedInfo();
  public InputStream getScannedData();
  /**
   * The keys looked up here include VIRUS_DEFINITION_INFO, which is declared below.
   */
  public Object getProperty(String name);
  public void release() throws IOException;

  /* *****************************************************  */
  /* * Property                                           * */
  /* *****************************************************  */
  public static final String VIRUS_DEFINITION_INFO = "virusDefinitionInfo";

  /* *****************************************************  */
  /* * InfectedInfo                                      * */
  /* *****************************************************  */
  public static interface InfectedInfo {
    public String getVirusname();
    public String getInfectedFilename();
  }
}
