/*
 * CORBA user exception with one int serverId, whose message begins with ServerHeldDownHelper's
 * repository id. toString prints the class name and serverId on separate lines. equals checks
 * serverId alone, so instances with different reasons but equal serverId compare equal.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerHeldDown extends org.omg.CORBA.UserException {
    public int serverId;
    public ServerHeldDown() {
        super(ServerHeldDownHelper.id());
    } // ctor
    public ServerHeldDown(int _serverId) {
        super(ServerHeldDownHelper.id());
        serverId = _serverId;
    } // ctor
    public ServerHeldDown(String _reason, int _serverId) {
        // The reason is placed after a space. For example, reason "r" gives
        // "IDL:ActivationIDL/ServerHeldDown:1.0 r".
        super(ServerHeldDownHelper.id() + " " + _reason);
        serverId = _serverId;
    } // ctor

    public String toString() {

        StringBuffer _buffer = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.ServerHeldDown {");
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

        if ( (_obj) instanceof ServerHeldDown) {

            ServerHeldDown _instance = (ServerHeldDown) _obj;
            boolean _result;

            _result = _instance.serverId == serverId;
            return _result;

        } else {
            return false;
        }

   }

}
