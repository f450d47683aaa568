/*
 * CORBA user exception that carries one int serverId. Its message starts with the repository id
 * from ServerAlreadyInstalledHelper. toString prints the class name and serverId on separate
 * lines. equals compares serverId alone, so two instances with different reason strings but the
 * same serverId are equal.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ServerAlreadyInstalled extends org.omg.CORBA.UserException {
    public int serverId;
    public ServerAlreadyInstalled() {
        super(ServerAlreadyInstalledHelper.id());
    } // ctor
    public ServerAlreadyInstalled(int _serverId) {
        super(ServerAlreadyInstalledHelper.id());
        serverId = _serverId;
    } // ctor
    public ServerAlreadyInstalled(String _reason, int _serverId) {
        // The reason follows the id after one space. For example, reason "x" gives the message
        // "IDL:ActivationIDL/ServerAlreadyInstalled:1.0 x".
        super(ServerAlreadyInstalledHelper.id() + " " + _reason);
        serverId = _serverId;
    } // ctor

    public String toString() {

        StringBuffer _buffer = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.ServerAlreadyInstalled {");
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

        if ( (_obj) instanceof ServerAlreadyInstalled) {

            ServerAlreadyInstalled _instance = (ServerAlreadyInstalled) _obj;
            boolean _result;

            // The message text plays no part in equality.
            _result = _instance.serverId == serverId;
            return _result;

        } else {
            return false;
        }

   }

}
