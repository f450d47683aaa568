/*
 * Describes the input handed to a scan: the data as an input stream, the file name it belongs to,
 * and named settings written with setProperty and queried with getProperty. DO_PREVIEW and
 * NO_CONTENT_RESPONSE_ALLOWED are the setting names declared here.
 */
package com.prirelia.was.virusscan;

import java.io.InputStream;

public interface VirusScanSource {

  /* *****************************************************  */
  /* * Method Declaration                                * */
  /* *****************************************************  */
  public void setProperty(String name, Object value)
    throws IllegalArgumentException, VirusScanException;
  public Object getProperty(String name);
  public String getFilename();
  public InputStream getInputStream();

  /* *****************************************************  */
  /* * Property                                           * */
  /* *****************************************************  */
  public static final String DO_PREVIEW = "doPreview";
  public static final String NO_CONTENT_RESPONSE_ALLOWED = "noContentResponseAllowed"; 
}
