/*
 * Server-side skeleton for the lock service. An incoming request's operation name is looked up in
 * a static table to get a method index. The static _invoke then reads the arguments from the input
 * stream in a fixed order, calls the matching abstract method that a subclass implements, and
 * writes any result into a reply. The overloaded releaseLock methods are told apart by operation
 * names that carry their parameter types.
 */
package com.elbelio.software.ejb.server.deployment;

public abstract class LockServicePOA extends org.omg.PortableServer.Servant
		            implements LockServiceOperations, org.omg.CORBA.portable.InvokeHandler {
    /**
     * The single repository id this servant reports. It matches LockServiceHelper.id().
     */
    private static String [] __ids = { "RMI:com.elbelio.software.ejb.server.deployment.LockService:0000000000000000" };
    /**
     * Maps an operation name to an int pair: the first entry selects the dispatcher (only 0
     * exists) and the second selects the case in the static _invoke. For example, "createLock"
     * maps to {0, 2}.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    
    static {
	_methods.put("releaseLock__CORBA_WStringValue__long", new int[] { 0, 0 });	
	_methods.put("createPrivilegeLock", new int[] { 0, 1 });	
	_methods.put("createLock", new int[] { 0, 2 });	
	_methods.put("releaseLock__com_elbelio_software_ejb_tools_CommandInfo", new int[] { 0, 3 });	
	_methods.put("getLockedCommandInfo", new int[] { 0, 4 });	
    }
    
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
	return __ids;
    }
    
    /**
     * The reads in each case must match the order in which the caller wrote the arguments. For
     * case 2 that is a CommandInfo value, a long, then two booleans. Void operations (cases 0 and
     * 3) create an empty reply. Cases 1, 2 and 4 write the returned CommandInfo as a value type.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(LockServiceOperations that, int method, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler rh) {
	com.elbelio.software.ejb.tools.CommandInfo _r_com_elbelio_software_ejb_tools_CommandInfo =  null;
	org.omg.CORBA.portable.OutputStream out = null;
	java.lang.Object jobj0 = null;
	com.elbelio.software.ejb.tools.CommandInfo _p_com_elbelio_software_ejb_tools_CommandInfo = null;
	java.lang.String _p_CORBA_WStringValue = null;
	int _p_long = 0;
	boolean _p_boolean = false;
	try {
	    switch (method) {
		case 0:	
		    _p_CORBA_WStringValue = org.omg.CORBA.WStringValueHelper.read(input);	
		    _p_long = input.read_long();	
		    that.releaseLock(_p_CORBA_WStringValue, _p_long);	
		    out = rh.createReply();
                    break;
		case 1:	
			// The CommandInfo Class is loaded on first use and cached in commandInfoClass.
			jobj0 = ((org.omg.CORBA_2_3.portable.InputStream)input).read_value((commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo"))));	
		    _p_com_elbelio_software_ejb_tools_CommandInfo = (com.elbelio.software.ejb.tools.CommandInfo)jobj0;	
		    _r_com_elbelio_software_ejb_tools_CommandInfo = that.createPrivilegeLock(_p_com_elbelio_software_ejb_tools_CommandInfo);	
		    out = rh.createReply();
		    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value((java.io.Serializable)_r_com_elbelio_software_ejb_tools_CommandInfo);
                    break;
		case 2:	
			jobj0 = ((org.omg.CORBA_2_3.portable.InputStream)input).read_value((commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo"))));	
		    _p_com_elbelio_software_ejb_tools_CommandInfo = (com.elbelio.software.ejb.tools.CommandInfo)jobj0;	
		    _p_long = input.read_long();	
		    _p_boolean = input.read_boolean();	
		    // The second boolean is read into its own local because _p_boolean already holds the
		    // first.
		    boolean _p_boolean1 = input.read_boolean();
		    _r_com_elbelio_software_ejb_tools_CommandInfo = that.createLock(_p_com_elbelio_software_ejb_tools_CommandInfo, _p_long, _p_boolean, _p_boolean1);	
		    out = rh.createReply();	
		    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value((java.io.Serializable)_r_com_elbelio_software_ejb_tools_CommandInfo);
                    break;
		case 3:	
			jobj0 = ((org.omg.CORBA_2_3.portable.InputStream)input).read_value((commandInfoClass != null ? commandInfoClass : (commandInfoClass = loadClass("com.elbelio.software.ejb.tools.CommandInfo"))));	
		    _p_com_elbelio_software_ejb_tools_CommandInfo = (com.elbelio.software.ejb.tools.CommandInfo)jobj0;	
		    that.releaseLock(_p_com_elbelio_software_ejb_tools_CommandInfo);	
		    out = rh.createReply();
                    break;
		case 4:	
		    _p_long = input.read_long();	
		    _r_com_elbelio_software_ejb_tools_CommandInfo = that.getLockedCommandInfo(_p_long);	
		    out = rh.createReply();	
		    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value((java.io.Serializable)_r_com_elbelio_software_ejb_tools_CommandInfo);
                    break;
		// An index with no case, which the table does not produce, raises BAD_OPERATION.
		default:	
                    throw new org.omg.CORBA.BAD_OPERATION();
            }
        }
        catch (org.omg.CORBA.SystemException e) {
            throw e;
        }
        catch (Throwable e) {
            throw new org.omg.CORBA.portable.UnknownException(e);
        }
	return out;
    }
    
    /**
     * An operation name absent from the table, such as a bare "releaseLock" without its type
     * suffix, raises BAD_OPERATION before anything is read.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler rh) {
	int [] indexes = (int [])_methods.get(method);
	if (indexes == null)
    	    throw new org.omg.CORBA.BAD_OPERATION();
	switch (indexes[0]) {
	case 0:	
	    return _invoke((LockServiceOperations)this, indexes[1], input, rh);
        default:	
            throw new org.omg.CORBA.BAD_OPERATION();
	}
    }
    
	public abstract void releaseLock(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
	
    public abstract com.elbelio.software.ejb.tools.CommandInfo getLockedCommandInfo(int a0) throws java.rmi.RemoteException;
    
    public abstract void releaseLock(java.lang.String a0, int a1) throws java.rmi.RemoteException;
    
	public abstract com.elbelio.software.ejb.tools.CommandInfo createPrivilegeLock(com.elbelio.software.ejb.tools.CommandInfo a0) throws java.rmi.RemoteException;
	
	public abstract com.elbelio.software.ejb.tools.CommandInfo createLock(com.elbelio.software.ejb.tools.CommandInfo a0, int a1, boolean a2, boolean a3) throws java.rmi.RemoteException;
	
    static Class commandInfoClass;
    
    /**
     * Returns this servant's object reference as a LockService, narrowed through
     * LockServiceHelper. The second form binds the reference through the given ORB.
     */
    public LockService _this() {
	return LockServiceHelper.narrow(super._this_object());
    }
    
    public LockService _this(org.omg.CORBA.ORB orb) {
	return LockServiceHelper.narrow(super._this_object(orb));
    }

  /**
   * As in LockServiceHelper, a missing class becomes NoClassDefFoundError.
   */
  static Class loadClass(String className) {
	try {
	return Class.forName(className);
	} catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
	}

  }

}
