/*
 * Tie skeleton for the IDL Server interface whose shutdown, install and uninstall each call the
 * same no-argument method on a ServerOperations delegate.
 */
package com.sun.corba.ee.ActivationIDL;

public class _tie_Server
    extends _ServerImplBase
{

    public _tie_Server(ServerOperations delegate,
                       String poaName)
    {
        super(poaName);
        _delegate = delegate;
    }

    public _tie_Server(ServerOperations delegate) {
        super();
        _delegate = delegate;
    }

    public ServerOperations _delegate() {
        return _delegate;
    }

    /**
     * Set once by a constructor and used by all three operations.
     */
    private ServerOperations _delegate;

    public void shutdown() {
        _delegate.shutdown();
    }

    public void install() {
        _delegate.install();
    }

    public void uninstall() {
        _delegate.uninstall();
    }

}
