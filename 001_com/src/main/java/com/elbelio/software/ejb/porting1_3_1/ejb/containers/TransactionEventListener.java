package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

/**
 * A container the transaction manager tells when enlisting a component's resources in the
 * transaction failed, so that the container can fail the work it is doing in it (the
 * message-driven bean container fails the message delivery).
 */
public interface TransactionEventListener {

    /**
     * Receives the failure of the enlistment; the caller is the transaction manager.
     */
    public void enlistErrorOccurred(Throwable throwable);
}
