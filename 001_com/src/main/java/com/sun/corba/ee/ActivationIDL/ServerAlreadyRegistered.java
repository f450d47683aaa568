/*
 * CORBA user exception holding a single int serverId. Its message begins with
 * ServerAlreadyRegisteredHelper's repository id. toString lists the class name and serverId on
 * separate lines. equals looks only at serverId and ignores the message, so two instances built
 * with different reasons but the same serverId compare equal.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyRegistered extends org.omg.CORBA.UserException {
    public int serverId;
    public ServerAlreadyRegistered() {
        super(ServerAlreadyRegisteredHelper.id());
    } // ctor
    public ServerAlreadyRegistered(int _serverId) {
        super(ServerAlreadyRegisteredHelper.id());
        serverId = _serverId;
    } // ctor
    public ServerAlreadyRegistered(String _reason, int _serverId) {
        // The reason is joined after a space. For example, reason "r" yields
        // "IDL:ActivationIDL/ServerAlreadyRegistered:1.0 r".
        super(ServerAlreadyRegisteredHelper.id() + " " + _reason);
        serverId = _serverId;
    } // ctor

    public String toString() {

        StringBuffer _buffer = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.ServerAlreadyRegistered {");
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

        if ( (_obj) instanceof ServerAlreadyRegistered) {

            ServerAlreadyRegistered _instance = (ServerAlreadyRegistered) _obj;
            boolean _result;

            // serverId is the only field compared.
            _result = _instance.serverId == serverId;
            return _result;

        } else {
            return false;
        }

   }

}
