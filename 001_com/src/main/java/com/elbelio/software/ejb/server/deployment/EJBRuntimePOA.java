/*
 * Server-side skeleton for EJBRuntime. For an incoming operation name, _invoke(String, ...) looks
 * up a group and an index in _methods. The static _invoke then reads any argument from the input
 * stream, calls the matching EJBRuntimeOperations method and writes the result into a reply. The
 * names follow the _get_x and _set_x attribute form, so each getter and setter pair is served as
 * one IDL attribute. Subclasses supply the thirteen abstract operations, and _this narrows the
 * servant back to an EJBRuntime reference.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;

import org.omg.CORBA.portable.ResponseHandler;

public abstract class EJBRuntimePOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, EJBRuntimeOperations {
  /**
   * Shared by all instances and filled once in the static block. After that, dispatch only reads
   * from it.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
    // each entry holds {dispatch group, method index}
    static {
        // The index in each entry must match a case label in the static _invoke. All entries use
        // the single group 0.
        _methods.put("_get_activeTimeMax", new int[]{0, 0});
        _methods.put("_set_activeTimeMax", new int[]{0, 1});
        _methods.put("_get_instancePoolMaxSize", new int[]{0, 2});
        _methods.put("_set_instancePoolMaxSize", new int[]{0, 3});
        _methods.put("_get_activePoolMaxSize", new int[]{0, 4});
        _methods.put("_set_activePoolMaxSize", new int[]{0, 5});
        _methods.put("_get_instancePoolMinSize", new int[]{0, 6});
        _methods.put("_set_instancePoolMinSize", new int[]{0, 7});
        _methods.put("_get_status", new int[]{0, 8});
        _methods.put("_get_maxClient", new int[]{0, 9});
        _methods.put("_set_maxClient", new int[]{0, 10});
        _methods.put("_get_entityCacheOption", new int[]{0, 11});
        _methods.put("_set_entityCacheOption", new int[]{0, 12});
    }



    /**
     * Must equal EJBRuntimeHelper.id(), because _all_interfaces reports it to the POA.
     */
    private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBRuntime:0000000000000000"
    };
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Static, so it can serve any EJBRuntimeOperations and not only this servant. It returns the
     * reply stream created by the handler.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke (EJBRuntimeOperations _it,
                                        int _method_index,
                                        org.omg.CORBA.portable.InputStream _input,
                                        ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream o = null;
        try {
           switch (_method_index)
           {
           case 0: // _get_activeTimeMax
            {
                int value = _it.getActiveTimeMax();
                // The reply is created only after the call returns, so an exception from the
                // implementation leaves no partly written reply.
                o = handler.createReply();
                // An IDL long is 32 bits, the same size as a Java int.
                o.write_long(value);
                break;
            }
           case 1: // _set_activeTimeMax
            {
                // Each setter reads its single argument before calling the implementation, then
                // replies with an empty body.
                int value = _input.read_long();
                _it.setActiveTimeMax(value);
                o = handler.createReply();
                break;
            }
           case 2: // _get_instancePoolMaxSize
            {
                int value = _it.getInstancePoolMaxSize();
                o = handler.createReply();
                o.write_long(value);
                break;
            }
           case 3: // _set_instancePoolMaxSize
            {
                int value = _input.read_long();
                _it.setInstancePoolMaxSize(value);
                o = handler.createReply();
                break;
            }
           case 4: // _get_activePoolMaxSize
            {
                int value = _it.getActivePoolMaxSize();
                o = handler.createReply();
                o.write_long(value);
                break;
            }
           case 5: // _set_activePoolMaxSize
            {
                int value = _input.read_long();
                _it.setActivePoolMaxSize(value);
                o = handler.createReply();
                break;
            }
           case 6: // _get_instancePoolMinSize
            {
                int value = _it.getInstancePoolMinSize();
                o = handler.createReply();
                o.write_long(value);
                break;
            }
           case 7: // _set_instancePoolMinSize
            {
                int value = _input.read_long();
                _it.setInstancePoolMinSize(value);
                o = handler.createReply();
                break;
            }
           case 8: // _get_status
            {
                // EJBStatus is sent as a value type, and write_value needs the CORBA 2.3 stream
                // cast.
                EJBStatus value = _it.getStatus();
                o = handler.createReply();
                ((org.omg.CORBA_2_3.portable.OutputStream)o).write_value(value);
                break;
            }
           case 9: // _get_maxClient
            {
                int value = _it.getMaxClient();
                o = handler.createReply();
                o.write_long(value);
                break;
            }
           case 10: // _set_maxClient
            {
                int value = _input.read_long();
                _it.setMaxClient(value);
                o = handler.createReply();
                break;
            }
           case 11: // _get_entityCacheOption
            {
                char value = _it.getEntityCacheOption();
                o = handler.createReply();
                // The char travels as a wchar, so the client must read it with read_wchar.
                o.write_wchar(value);
                break;
            }
           case 12: // _set_entityCacheOption
            {
                char value = _input.read_wchar();
                _it.setEntityCacheOption(value);
                o = handler.createReply();
                break;
            }

           // An index with no matching case, such as a new table entry added without a case, gives
           // BAD_OPERATION.
           default:
              throw new org.omg.CORBA.BAD_OPERATION();
           }
        }
        catch (org.omg.CORBA.SystemException x) {
           // System exceptions, including BAD_OPERATION from the default case, pass through
           // unchanged.
           throw x;
        }
        catch (java.lang.Throwable x) {
           // Anything else, including a RemoteException from the implementation, is wrapped in an
           // UnknownException, which the ORB reports to the client as UNKNOWN.
           throw new org.omg.CORBA.portable.UnknownException(x);
        }

        return o;
    }

    public org.omg.CORBA.portable.OutputStream _invoke (String method,
                                  org.omg.CORBA.portable.InputStream in,
                                  ResponseHandler handler)
    {
       // Example: "_get_maxClient" maps to {0, 9}, so group 0 sends it to case 9, which calls
       // getMaxClient. A name missing from the table, such as "getMaxClient", gives BAD_OPERATION.
       int[] method_info = (int[])_methods.get(method);

       if (method_info == null)
           throw new org.omg.CORBA.BAD_OPERATION();
        switch (method_info[0])
        {
        case 0:
           return _invoke (this, method_info[1], in, handler);

        default:
           throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    public EJBRuntime _this() {
        // The narrow is checked, so the activated reference must report the EJBRuntime repository
        // id.
        return EJBRuntimeHelper.narrow(super._this_object());
    }

    public EJBRuntime _this(org.omg.CORBA.ORB orb) {
        // Passing an ORB lets a servant that is not yet active be activated implicitly on that
        // ORB.
        return EJBRuntimeHelper.narrow(super._this_object(orb));
    }

    public abstract int getActivePoolMaxSize()
        throws RemoteException;
    public abstract void setActivePoolMaxSize(int value)
        throws RemoteException;
    public abstract int getActiveTimeMax()
        throws RemoteException;
    public abstract void setActiveTimeMax(int value)
        throws RemoteException;
    public abstract char getEntityCacheOption()
        throws RemoteException;
    public abstract void setEntityCacheOption(char value)
        throws RemoteException;
    public abstract int getInstancePoolMaxSize()
        throws RemoteException;
    public abstract void setInstancePoolMaxSize(int value)
        throws RemoteException;
    public abstract int getInstancePoolMinSize()
        throws RemoteException;
    public abstract void setInstancePoolMinSize(int value)
        throws RemoteException;
    public abstract int getMaxClient()
        throws RemoteException;
    public abstract void setMaxClient(int value)
        throws RemoteException;
    public abstract EJBStatus getStatus()
        throws RemoteException;
}
