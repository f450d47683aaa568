/*
 * Serves as the POA skeleton for Activator. An incoming request name is looked up in a static
 * table that maps it to a dispatch number. The static _invoke then reads the arguments for that
 * number, calls the matching operation, and writes either a normal reply or a typed exception
 * reply. Subclasses supply the operations, and _ids tells the POA which single repository id this
 * servant supports.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.BAD_OPERATION;

public abstract class ActivatorPOA extends org.omg.PortableServer.Servant 
	implements org.omg.CORBA.portable.InvokeHandler, ActivatorOperations {
    /**
     * Narrows the reference the POA gives for this servant; with no ORB argument, the servant must
     * already be active for this to succeed.
     */
    public Activator _this() {
        return ActivatorHelper.narrow(_this_object());
    }

    public Activator _this(org.omg.CORBA.ORB orb) {
        return ActivatorHelper.narrow(_this_object(orb));
    }

    /**
     * This is the only repository id returned by both _ids and _all_interfaces, whatever POA or
     * object id is passed.
     */
    private static String[] __ids = {"IDL:ActivationIDL/Activator:1.0"};

    public String[] _ids() {
        return __ids;
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] oid) {
        return __ids;
    }

    /**
     * Each entry maps an operation name to a pair: the first number picks the interface and the
     * second picks the case in the static _invoke. For example, "shutdown" maps to {0, 4}, so it
     * reaches case 4.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        _methods.put("active", new int[] {0, 0});
        _methods.put("registerEndpoints", new int[] {0, 1});
        _methods.put("getActiveServers", new int[] {0, 2});
        _methods.put("activate", new int[] {0, 3});
        _methods.put("shutdown", new int[] {0, 4});
        _methods.put("install", new int[] {0, 5});
        _methods.put("getORBNames", new int[] {0, 6});
        _methods.put("uninstall", new int[] {0, 7});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
        // A name missing from the table gives BAD_OPERATION.
        int[] entry = (int[])_methods.get(method);
        if (entry == null)
            throw new BAD_OPERATION();
        // Only interface 0 exists, so any other first number also ends in BAD_OPERATION.
        switch (entry[0]) {
        case 0:
            return _invoke(this, entry[1], in, rh);
        }

        throw new BAD_OPERATION();
    }

    /**
     * Takes any ActivatorOperations implementation, so dispatch does not depend on this servant
     * class. For each case, the arguments are read in declared order before the call, and the
     * reply stream is created only after the call returns. A declared exception can then get an
     * exception reply instead of a normal one. Exceptions that are not declared are not caught
     * here and propagate to the caller.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(ActivatorOperations that, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
	Throwable exception = null;
        org.omg.CORBA.portable.OutputStream out;
        switch (method) {
            case 6: { // getORBNames
            	try {
                    int serverId = in.read_long();
                    String[] result = that.getORBNames(serverId);
                	out = rh.createReply();
                    // The result array is written only after the reply header is created.
                    ORBidListHelper.write(out, result);
					} catch (ServerNotRegistered e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerNotRegisteredHelper.write(out,(ServerNotRegistered)exception);
					}
                } return out;
            
            case 7: { // uninstall
            	try {
                    int serverId = in.read_long();
                    that.uninstall(serverId);
                	// Nothing is written to a successful reply for a void operation; only the
                	// reply header is created.
                	out = rh.createReply();
					} catch (ServerNotRegistered e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerNotRegisteredHelper.write(out,(ServerNotRegistered)exception);
                    } 
					catch (ServerHeldDown e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerHeldDownHelper.write(out,(ServerHeldDown)exception);
					} catch (ServerAlreadyUninstalled e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerAlreadyUninstalledHelper.write(out,(ServerAlreadyUninstalled)exception);
					}
					} return out;
            
            case 3: { // activate
            	try {
                    int serverId = in.read_long();
                    that.activate(serverId);
                	out = rh.createReply();
					} catch (ServerAlreadyActive e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerAlreadyActiveHelper.write(out,(ServerAlreadyActive)exception);
						} catch (ServerNotRegistered e) {
							exception = e;
		                	out = rh.createExceptionReply();
							ServerNotRegisteredHelper.write(out,(ServerNotRegistered)exception);
						} catch (ServerHeldDown e) {
							exception = e;
		                	out = rh.createExceptionReply();
							ServerHeldDownHelper.write(out,(ServerHeldDown)exception);
						}
					} return out;
            
            case 0: { // active
            	try {
                    int serverId = in.read_long();
                    // The second argument is an object reference, read right after the server id
                    // in the same order the client wrote them.
                    Server serverObj = ServerHelper.read(in);
                    that.active(serverId, serverObj);
                	out = rh.createReply();
					} catch (ServerNotRegistered e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerNotRegisteredHelper.write(out,(ServerNotRegistered)exception);
					}
					} return out;
            
            case 4: { // shutdown
            	try {
                    int serverId = in.read_long();
                    that.shutdown(serverId);
                	out = rh.createReply();
					} catch (ServerNotActive e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerNotActiveHelper.write(out,(ServerNotActive)exception);
						} catch (ServerNotRegistered e) {
							exception = e;
		                	out = rh.createExceptionReply();
							ServerNotRegisteredHelper.write(out,(ServerNotRegistered)exception);
						}
					} return out;
            
            case 1: { // registerEndpoints
            	try {
                    int serverId = in.read_long();
                    String orbId = in.read_string();
                    // Arguments are read in the order id, ORB id, then endpoint list; a different
                    // order would misread the stream.
                    EndPointInfo[] endPointInfoList = EndpointInfoListHelper.read(in);
                    that.registerEndpoints(serverId, orbId, endPointInfoList);
                	out = rh.createReply();
					} catch (ServerNotRegistered e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerNotRegisteredHelper.write(out,(ServerNotRegistered)exception);
					} catch (NoSuchEndPoint e) {
						exception = e;
	                	out = rh.createExceptionReply();
						NoSuchEndPointHelper.write(out,(NoSuchEndPoint)exception);
						} catch (ORBAlreadyRegistered e) {
							exception = e;
		                	out = rh.createExceptionReply();
							ORBAlreadyRegisteredHelper.write(out,(ORBAlreadyRegistered)exception);
						}
					} return out;
            
            case 5: { // install
            	try {
                    int serverId = in.read_long();
                    that.install(serverId);
                	out = rh.createReply();
					} catch (ServerNotRegistered e) {
						exception = e;
	                	out = rh.createExceptionReply();
						ServerNotRegisteredHelper.write(out,(ServerNotRegistered)exception);
						} catch (ServerHeldDown e) {
							exception = e;
		                	out = rh.createExceptionReply();
							ServerHeldDownHelper.write(out,(ServerHeldDown)exception);
						} catch (ServerAlreadyInstalled e) {
							exception = e;
		                	out = rh.createExceptionReply();
							ServerAlreadyInstalledHelper.write(out,(ServerAlreadyInstalled)exception);
						}
					} return out;
            
            case 2: { // getActiveServers
                // This operation declares no user exceptions, so it has no try block, and any
                // error propagates.
                int[] result = that.getActiveServers();
            	out = rh.createReply();
                ServerIdsHelper.write(out, result);
                } return out;
            
            default:
                // Reached only when the table holds a number without a matching case.
                throw new BAD_OPERATION();
        }
    }
}
