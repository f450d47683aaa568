/*
 * Picks the descriptor converter by path: a path containing DBConnector anywhere,
 * case-sensitively, gets a DBConnectorDDConverter, and any other path gets a
 * ResourceAdapterDDConverter.
 */
package com.elbelio.software.ejb.rarupdate;

public class ResourceAdapterDDConverterFactory {
  public static ResourceAdapterDDConverter createResouceAdapterDDConverter(
      String rarPublicDirectory) {
    if (rarPublicDirectory.indexOf(RarUpDateStarter.DBCONNECTOR_DIR) == -1) {
      return new ResourceAdapterDDConverter();
    } else {
      return new DBConnectorDDConverter();
    }
  }
}
