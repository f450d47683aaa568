/*
 * Server-side skeleton for Repository. The instance _invoke maps an incoming operation name to a
 * pair of indexes through a static table. The static _invoke then decodes the arguments, calls the
 * matching RepositoryOperations method and writes either a normal reply or an exception reply.
 * Subclasses supply the operations themselves.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDef;
import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDefHelper;
import com.sun.corba.ee.ActivationIDL.RepositoryPackage.StringSeqHelper;

import org.omg.PortableServer.POA;

public abstract class RepositoryPOA
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, RepositoryOperations
{
    public Repository _this() {
        return RepositoryHelper.narrow(super._this_object());
    }

    public Repository _this(org.omg.CORBA.ORB orb) {
        return RepositoryHelper.narrow(super._this_object(orb));
    }

    /**
     * Both _ids and _all_interfaces return this shared array without copying it, so callers must
     * not modify it.
     */
    private static String[] __ids = {
        "IDL:ActivationIDL/Repository:1.0"
    };

    public String[] _ids() {
        return __ids;
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    // operation name -> {interface index, operation index}
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        // The second number of each entry is the case label the static _invoke switches on, so
        // adding an operation means adding both a table entry and a matching case.
        _methods.put("registerServer", new int[] {0, 0});
        _methods.put("unregisterServer", new int[] {0, 1});
        _methods.put("getServer", new int[] {0, 2});
        _methods.put("isInstalled", new int[] {0, 3});
        _methods.put("install", new int[] {0, 4});
        _methods.put("uninstall", new int[] {0, 5});
        _methods.put("listRegisteredServers", new int[] {0, 6});
        _methods.put("getApplicationNames", new int[] {0, 7});
        _methods.put("getServerID", new int[] {0, 8});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                       org.omg.CORBA.portable.InputStream input,
                                                       org.omg.CORBA.portable.ResponseHandler handler) 
    {
        org.omg.CORBA.portable.OutputStream output = null;
		// An unknown operation name gets BAD_OPERATION before anything is read from the input.
		int[] $method = (int[])_methods.get(method);
		if($method == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		// The table holds only interface index 0, so this switch has a single live case and
		// rejects anything else.
		switch($method[0])
		{
			case 0:
			{
				output = _invoke(this, $method[1], input, handler);
				break;
			}
			default:
			{
	            throw new org.omg.CORBA.BAD_OPERATION();
			}
		}
        return output;
    }

	public static org.omg.CORBA.portable.OutputStream _invoke(final RepositoryOperations obj,
													   	      final int method,
													          final org.omg.CORBA.portable.InputStream in,
													          final org.omg.CORBA.portable.ResponseHandler response) {
		
        // In every case the arguments are read before the call, and createReply runs only after
        // the call returns. A declared user exception therefore switches to an exception reply
        // carrying that exception. Exceptions that are not caught here propagate out of this
        // method.
        org.omg.CORBA.portable.OutputStream out = null;
        switch (method) {
            case 0: {
				try {
					// ServerDefHelper decodes the ServerDef argument, and the returned server id
					// goes back as a long.
					int result = obj.registerServer(ServerDefHelper.read(in));
					out = response.createReply();
					out.write_long(result);
				} catch (ServerAlreadyRegistered e) {
                    out = response.createExceptionReply();
                    ServerAlreadyRegisteredHelper.write(out, e);
				} catch (BadServerDefinition e) {
                    out = response.createExceptionReply();
                    BadServerDefinitionHelper.write(out, e);
				}
                break;
            }

            case 1: {
				try {
					obj.unregisterServer(in.read_long());
					out = response.createReply();
				} catch (ServerNotRegistered e) {
                    out = response.createExceptionReply();
                    ServerNotRegisteredHelper.write(out, e);
				}
                break;
            }

            case 2: {
				try {
					// For example, getServer maps to {0, 2}: the server id is read as a long, and
					// the returned ServerDef is written after the reply header.
					ServerDef result = obj.getServer(in.read_long());
					out = response.createReply();
					ServerDefHelper.write(out, result);
				} catch (ServerNotRegistered e) {
                    out = response.createExceptionReply();
                    ServerNotRegisteredHelper.write(out, e);
				}
                break;
            }

            case 3: {
				try {
					boolean result = obj.isInstalled(in.read_long());
					out = response.createReply();
					out.write_boolean(result);
				} catch (ServerNotRegistered e) {
                    out = response.createExceptionReply();
                    ServerNotRegisteredHelper.write(out, e);
				}
                break;
            }

            case 4: {
				try {
					obj.install(in.read_long());
					out = response.createReply();
				} catch (ServerNotRegistered e) {
                    out = response.createExceptionReply();
                    ServerNotRegisteredHelper.write(out, e);
				} catch (ServerAlreadyInstalled e) {
                    out = response.createExceptionReply();
                    ServerAlreadyInstalledHelper.write(out, e);
				}
                break;
            }
                
            case 5: {
				try {
					obj.uninstall(in.read_long());
					out = response.createReply();
				} catch (ServerNotRegistered e) {
                    out = response.createExceptionReply();
                    ServerNotRegisteredHelper.write(out, e);
				} catch (ServerAlreadyUninstalled e) {
                    out = response.createExceptionReply();
                    ServerAlreadyUninstalledHelper.write(out, e);
				}
                break;
            }
                
            case 6: {
				// listRegisteredServers and getApplicationNames take no arguments and catch no
				// user exceptions, so these two cases have no try block.
				int[] result = obj.listRegisteredServers();
				out = response.createReply();
				ServerIdsHelper.write(out, result);
                break;
            }

            case 7: {
                String[] result = obj.getApplicationNames();
                out = response.createReply();
                StringSeqHelper.write(out, result);
                break;
            }
                
            case 8: {
				try {
					// The name arrives as a string and the matching id goes back as a long; if the
					// call throws ServerNotRegistered, an exception reply is sent instead.
					int result = obj.getServerID(in.read_string());
					out = response.createReply();
					out.write_long(result);
				} catch (ServerNotRegistered e) {
                    out = response.createExceptionReply();
                    ServerNotRegisteredHelper.write(out, e);
				}
                break;
            }

            // Reached only when an operation index has no case, which the table above never
            // produces while its indexes 0 to 8 match these cases.
            default:
				throw new org.omg.CORBA.BAD_OPERATION();
        }

        return out;
    }

} // class RepositoryPOA
