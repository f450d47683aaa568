/*
 * Servant base for EJBServiceFactory. The ORB calls the instance _invoke with an operation name,
 * which is looked up in _methods and routed to the static _invoke. The static _invoke unmarshals
 * the arguments, calls the abstract getEJBService and marshals the result into a reply. Subclasses
 * supply only getEJBService.
 */
package com.elbelio.software.ejb.server.deployment;

public abstract class  EJBServiceFactoryPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, EJBServiceFactoryOperations {
    private static String _ids[] = {
        "RMI:com.elbelio.software.ejb.server.deployment.EJBServiceFactory:0000000000000000"
    };

    /**
     * Maps each operation name to {dispatch group, method index}. It must be declared before the
     * static block that fills it, because static initializers run in textual order.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
        _methods.put("getEJBService", new int[] {
                         0,
                         0
                     });
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte objectId[]) {
        return _ids;
    }

    /**
     * Arguments are read in the order the caller wrote them: first the address as a value type,
     * which needs a CORBA 2.3 stream, then the name as a wide string. The reply is created only
     * after getEJBService returns, so a failure leaves no reply. SystemExceptions pass through
     * unchanged, and any other Throwable, RemoteException included, becomes UnknownException.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(
        EJBServiceFactoryOperations target,
        int methodIndex,
        org.omg.CORBA.portable.InputStream in,
        org.omg.CORBA.portable.ResponseHandler handler) {
        org.omg.CORBA.portable.OutputStream out = null;

        try {
            switch (methodIndex) {
            case 0: {
                java.net.InetAddress address = (java.net.InetAddress)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$java$net$InetAddress != null ? class$java$net$InetAddress : (class$java$net$InetAddress = class$("java.net.InetAddress")));
                String name = org.omg.CORBA.WStringValueHelper.read(in);
                EJBService service =
                    target.getEJBService(address, name);
                out = handler.createReply();
                javax.rmi.CORBA.Util.writeRemoteObject(out, service);
                break;
            }

            default: {
                throw new org.omg.CORBA.BAD_OPERATION();
            }

            }
        }
        catch (org.omg.CORBA.SystemException ex) {
            throw ex;
        }
        catch (Throwable ex) {
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }
        return out;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(
        String method,
        org.omg.CORBA.portable.InputStream input,
        org.omg.CORBA.portable.ResponseHandler handler) {
        // An unknown operation name gives BAD_OPERATION. For getEJBService the entry {0, 0}
        // selects case 0 here and method index 0 in the static _invoke.
        int[] methodInfo = (int[])_methods.get(method);
        if (methodInfo == null) {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        switch (methodInfo[0]) {
        case 0:
            return _invoke(this, methodInfo[1], input, handler);
        default:
            throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    public EJBServiceFactory _this() {
        return EJBServiceFactoryHelper.narrow(super._this_object());
    }

    public EJBServiceFactory _this(org.omg.CORBA.ORB orb) {
        return EJBServiceFactoryHelper.narrow(super._this_object(orb));
    }

    static Class class$java$net$InetAddress;

    static Class class$(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public abstract com.elbelio.software.ejb.server.deployment.EJBService getEJBService(java.net.InetAddress address, java.lang.String name) throws java.rmi.RemoteException;
}
