/*
 * Holds one RemoteNotificationListener reference in a public field so it can be passed as an out
 * or inout argument and streamed. Reading, writing and the type code are all delegated to
 * RemoteNotificationListenerHelper.
 */
package com.sun.enterprise.tools.deployment.backend;

public final class RemoteNotificationListenerHolder implements org.omg.CORBA.portable.Streamable {
    public RemoteNotificationListener value;

    public RemoteNotificationListenerHolder() {
    }

    public RemoteNotificationListenerHolder(RemoteNotificationListener _a) {
        value = _a;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = RemoteNotificationListenerHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type() {
        return RemoteNotificationListenerHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        RemoteNotificationListenerHelper.write(out,value);
    }
}
