// Stand-in for the ORB product's API (com.mivotro.vbroker): the options of a bind; the served
// glassfish ORB connects on first use, so they are kept and passed along as given.
package com.mivotro.vbroker.CORBA;

public class BindOptions implements org.omg.CORBA.portable.IDLEntity {
    /** Defer the connection until the first request. */
    public boolean defer_bind;
    /** Rebind when the connection to the server is lost. */
    public boolean enable_rebind;
    /** Milliseconds to wait for a send, 0 for no limit. */
    public int send_timeout;
    /** Milliseconds to wait for a reply, 0 for no limit. */
    public int receive_timeout;
    /** Milliseconds to wait for a connection, 0 for no limit. */
    public int connection_timeout;

    public BindOptions() {
    }

    public BindOptions(boolean defer_bind, boolean enable_rebind) {
        this.defer_bind = defer_bind;
        this.enable_rebind = enable_rebind;
    }
}
