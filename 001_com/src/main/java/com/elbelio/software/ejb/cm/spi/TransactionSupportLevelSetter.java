/*
 * Gives an implementer an int transaction support level; constants 0, 1 and 2 name the levels.
 */
package com.elbelio.software.ejb.cm.spi;

public interface TransactionSupportLevelSetter {
    public static final int NO_TRANSACTION = 0;
    public static final int LOCAL_TRANSACTION = 1;
    public static final int XA_TRANSACTION = 2;

    public void setTransactionSupportLevel(int level);
}
