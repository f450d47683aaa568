/*
 * Concrete XA form of the HiRDB Type4 proxy factory: its constructor creates an XA inner factory
 * and gives it this proxy's logger, and canSupportXATransaction reports true.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.HiRDBType4XAManagedConnectionFactoryImpl;

public class HiRDBType4XAProxyMCFImpl extends HiRDBType4ProxyMCFImpl {
  
  /*--------------------------------------------------------------------------*
   * constructor
   *--------------------------------------------------------------------------*/
  public HiRDBType4XAProxyMCFImpl() {
    super();
    // innerMCF is assigned here, after super(), because every inherited property method casts and
    // calls it.
    innerMCF = new HiRDBType4XAManagedConnectionFactoryImpl();
    innerMCF.setLogger(logger);
  }
  
  /*--------------------------------------------------------------------------*
   * override method
   *--------------------------------------------------------------------------*/
  @Override
  protected boolean canSupportXATransaction() { return true; }
}
