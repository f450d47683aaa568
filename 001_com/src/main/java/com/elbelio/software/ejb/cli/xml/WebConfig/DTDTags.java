/*
 * Maps XML element names to the Java classes that implement them, and names the root element and
 * its ten child tags. The only registered name is the root tag, so get returns null for every
 * child tag.
 */
package com.elbelio.software.ejb.cli.xml.WebConfig;

import com.elbelio.software.ejb.cli.xml.WebConfig.elements.HitachiWebConfig;

import java.util.Hashtable;

/**
 * Table holding the association between elements of the
 * webconpool configuration and their Java implementation.
 */


public class DTDTags
{
  /* The element Tags */
  public static final String DATABASE_ID = "DatabaseID";
  public static final String CLASS_NAME = "ClassName";
  public static final String URL = "URL";
  public static final String USER_COUNT = "UserCount";
  public static final String USER_ID = "UserID";
  public static final String PASSWORD = "Password";
  public static final String MINIMUMSIZE = "MinimumSize";
  public static final String MAXIMUMSIZE = "MaximumSize";
  public static final String RETRY_INTERVAL = "RetryInterval";
  public static final String RETRY_COUNT = "RetryCount";
  public static final String HITACHI_WEBCONPOOL_CONFIGURATION = "hitachi-webconpool-configuration";

  private static Hashtable tagsTable = new Hashtable();
  /**
   * Each row is a name/class pair, and the static block below copies each pair into tagsTable when
   * the class loads. A new element implementation is registered by adding a row here. If two rows
   * share a name, the later row wins.
   */
  private static Object[][]  tags = {
          {HITACHI_WEBCONPOOL_CONFIGURATION, HitachiWebConfig.class}
  };

  static
  {
    for (int i = 0; i < tags.length; ++i) {
      tagsTable.put(tags[i][0], tags[i][1]);
    }
  }

  /**
   * Returns null for any unregistered name. EJBElementFactory takes null to mean it should build a
   * plain ElementNode.
   */
  static Class get(String aTagName) {
    return (Class)tagsTable.get(aTagName);
  }

}
