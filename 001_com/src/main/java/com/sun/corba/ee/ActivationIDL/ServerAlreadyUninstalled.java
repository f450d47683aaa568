/*
 * CORBA user exception with a single int serverId. Its message starts with the repository id from
 * ServerAlreadyUninstalledHelper. toString shows the class name and serverId on separate lines.
 * equals depends only on serverId, so two instances whose reason strings differ but whose serverId
 * matches are equal.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyUninstalled extends org.omg.CORBA.UserException {
    public int serverId;
    public ServerAlreadyUninstalled() {
        super(ServerAlreadyUninstalledHelper.id());
    } // ctor
    public ServerAlreadyUninstalled(int _serverId) {
        super(ServerAlreadyUninstalledHelper.id());
        serverId = _serverId;
    } // ctor
    public ServerAlreadyUninstalled(String _reason, int _serverId) {
        // A space separates id and reason. For example, reason "r" gives
        // "IDL:ActivationIDL/ServerAlreadyUninstalled:1.0 r".
        super(ServerAlreadyUninstalledHelper.id() + " " + _reason);
        serverId = _serverId;
    } // ctor

    public String toString() {

        StringBuffer _buffer = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.ServerAlreadyUninstalled {");
        _buffer.append("\n");
        _buffer.append("int serverId=");
        _buffer.append(serverId);
        _buffer.append("\n");
        _buffer.append("}");

        return _buffer.toString();

    }
    public boolean equals( Object _obj ) {

        if ( this == _obj ) { return true; }
        if ( _obj == null ) { return false; }

        if ( (_obj) instanceof ServerAlreadyUninstalled) {

            ServerAlreadyUninstalled _instance = (ServerAlreadyUninstalled) _obj;
            boolean _result;

            // Only serverId decides equality; the message is ignored.
            _result = _instance.serverId == serverId;
            return _result;

        } else {
            return false;
        }

   }

}
