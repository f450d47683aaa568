package com.sun.jts.jtsxa;

/**
 * Operations of the IDL interface OTSResource: those of a CosTransactions Resource and the global
 * transaction id of the branch it stands for.
 */
public interface OTSResourceOperations extends org.omg.CosTransactions.ResourceOperations
{
  /**
   * Global id of the transaction branch, sent as an otid_t.
   */
  org.omg.CosTransactions.otid_t getGlobalTID();
}
