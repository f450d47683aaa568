package com.sun.corba.ee.ActivationIDL;

/**
 * ServerNotActive is thrown when operations are performed which 
 * expect servers to be in an active (running) state, but the 
 * server is in a different state.
 */
public final class ServerNotActive
    extends org.omg.CORBA.UserException
{
    /**
     * Carried on the wire after the repository id; equals compares only this field.
     */
    public int serverId;  // Server identifier of inactive server

    public ServerNotActive() { 
        super(ServerNotActiveHelper.id()); 
    }

    public ServerNotActive(int _serverId) {
        this();
        serverId = _serverId; 
    }

    /**
     * The message is the repository id, a space, then the reason, e.g.
     * "IDL:ActivationIDL/ServerNotActive:1.0 down".
     */
    public ServerNotActive(String reason, int _serverId) {
        super(ServerNotActiveHelper.id() + " " + reason);
        serverId = _serverId; 
    }

    public String toString() {
        StringBuffer _s = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.ServerNotActive {");
        _s.append("\n"); _s.append("int serverId="); _s.append(serverId);
        _s.append("\n"); _s.append("}");
        return _s.toString();
    }

    /**
     * Equality depends on serverId alone; messages and reasons are ignored.
     */
    public boolean equals(Object _o) {
        if (this == _o)
            return true;
        if (_o == null)
            return false;
        if (_o instanceof ServerNotActive) {
            ServerNotActive sa = (ServerNotActive) _o;
            boolean _c = true;
            _c = (_c && (serverId == sa.serverId)); return _c;
        } else { 
            return false;
        }
    }
};
