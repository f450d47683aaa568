/*
 * Two update operations over a list of servers, each with a force flag, each returning success.
 */
package com.elbelio.software.ejb.rarupdate;

import java.util.ArrayList;

public interface RarUpDate {
  public boolean updateResourceAdaptor(ArrayList servers,
      ArrayList files, boolean force);

  public boolean updateDBConnector(ArrayList servers, boolean force);
}
