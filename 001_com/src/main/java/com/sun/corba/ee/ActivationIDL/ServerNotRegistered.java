package com.sun.corba.ee.ActivationIDL;

/**
 * ServerNotRegistered is thrown when an operation
 * to list, locate, remove, or exercise other
 * registration-based operations is invoked
 * with a serverId that is not registered with
 * the activator.
 */
public final class ServerNotRegistered
    extends org.omg.CORBA.UserException
{
    /**
     * Carried on the wire after the repository id; it is the only field equals compares.
     */
    public int    serverId;       // ServerId of the unregistered server.

    public ServerNotRegistered() { 
        super(ServerNotRegisteredHelper.id()); 
    }

    public ServerNotRegistered(int _serverId) {
        this();
        serverId = _serverId; 
    }

    /**
     * Joins id and reason with one space, e.g. "IDL:ActivationIDL/ServerNotRegistered:1.0 gone".
     */
    public ServerNotRegistered(String reason, int _serverId) {
        super(ServerNotRegisteredHelper.id() + " " + reason);
        serverId = _serverId; 
    }

    public String toString() {
        StringBuffer _s = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.ServerNotRegistered {");
        _s.append("\n"); _s.append("int serverId="); _s.append(serverId);
        _s.append("\n"); _s.append("}");
        return _s.toString();
    }

    /**
     * Two instances with the same serverId are equal whatever their messages say.
     */
    public boolean equals(Object _o) {
        if (this == _o)
            return true;
        if (_o == null)
            return false;
        if (_o instanceof ServerNotRegistered) {
            ServerNotRegistered sr = (ServerNotRegistered) _o;
            boolean _c = true;
            _c = (_c && (serverId == sr.serverId)); return _c;
        } else { 
            return false;
        }
    }
};
