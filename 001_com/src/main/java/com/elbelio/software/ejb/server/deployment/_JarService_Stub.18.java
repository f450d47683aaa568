package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client-side RMI-IIOP stub for JarService. Each method sends the call over IIOP when the target
 * is remote, or calls the servant directly when it lives in the same ORB.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations
{
	/**
	 * Caches the JarDescriptor Class on first use so later reply reads skip the lookup.
	 */
	static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

	// begin stub for importUrlCfgs
    public JarDescriptor importUrlCfgs(JarDescriptor jarDesc)
			 throws java.rmi.RemoteException 
			{
			try {
			try { // Code for converting exception
				// The loop ends only by return or throw. It goes round again when the ORB asks for
				// a remarshal, or when no local servant is available on this pass.
				while (true) { // Code for retry
					if (!_is_local()) {
						// use a remote stub.
						InputStream $in = null;
						try {
							OutputStream $out = _request("importUrlCfgs", true);
							((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
							$in = _invoke($out);
							// read_value needs the expected value class to unmarshal the returned
							// JarDescriptor.
							JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
							return $result;
						} catch (ApplicationException $ex) {
							// A user exception from the server is reported as UnexpectedException
							// with its repository id, since the method declares none.
							$ex.getInputStream ();
							String $id = $ex.getId ();
							throw new UnexpectedException ("Unexpected User Exception: " + $id);
						} catch (RemarshalException $rm) {
							// A remarshal means the request must be rebuilt and sent again.
							// Passing through finally first releases any reply stream.
							continue;
						} finally {
							// $in is still null if the request failed before _invoke returned.
							_releaseReply($in);
						}
					} else { // local stub.
						// A null result means the servant cannot be used locally right now. The
						// loop retries, and _is_local() may then send the call remotely.
						ServantObject $so = _servant_preinvoke("importUrlCfgs", _opsClass);
						if( $so == null ) {
							continue;
						}
						JarServiceOperations servant = (JarServiceOperations)$so.servant;

						try {
							JarDescriptor $result = servant.importUrlCfgs(jarDesc);
							// Only ServantObjectExt receives completion notices. A plain
							// ServantObject gets only the postinvoke.
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).normalCompletion();
							}
							return $result;
						} catch( RemoteException remoteEx ) {
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).exceptionalCompletion( remoteEx );
							}
							throw remoteEx;
						} catch( RuntimeException runtimeEx ) {
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).exceptionalCompletion( runtimeEx );
							}
							throw runtimeEx;
						} catch( Error errorEx ) {
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).exceptionalCompletion( errorEx );
							}
							throw errorEx;
						} finally {
							// Every successful preinvoke must be paired with postinvoke, whether
							// the call returns or throws, so it sits in finally.
							_servant_postinvoke($so);
						}
					} // end of local stub.
				} // end of while loop (retry).
			} catch(UnknownException ex) {
				// UnknownException wraps a non-CORBA throwable from the server. A RuntimeException
				// is rethrown as is, another Exception is wrapped in ServerException, and anything
				// else is treated as an Error and wrapped in ServerError.
				Throwable t = ex.originalEx;
				if (t instanceof RuntimeException) {
					throw (RuntimeException)t;
				} else if (t instanceof Exception) {
					throw new ServerException(ex.getMessage(), (Exception)t);
				} else {
					throw new ServerError(ex.getMessage(), (Error)t);
				}
			} catch(SystemException ex) {
				// Converts a CORBA system exception into its RemoteException counterpart, so
				// callers see only java.rmi types.
				throw Util.mapSystemException(ex);
			}
			} catch (Throwable undeclared$) {
				// Anything not handled above is passed through rethrow$ and thrown from this
				// method.
				throw rethrow$(undeclared$);
			}
		} // end of stub for importUrlCfgs
        
	// begin stub for importWarJar
    public JarDescriptor importWarJar(JarDescriptor jarDesc) throws java.rmi.RemoteException 
		{
		try {
		try { // Code for converting exception
			while (true) { // Code for retry
				if (!_is_local()) {
					// use a remote stub.
					InputStream $in = null;
					try {
						// importWarJar is overloaded, so the operation name carries the parameter
						// types. It must match the server side exactly, or the call reaches the
						// wrong overload or fails.
						OutputStream $out = _request("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", true);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
						$in = _invoke($out);
						JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
						return $result;
					} catch (ApplicationException $ex) {
						$ex.getInputStream ();
						String $id = $ex.getId ();
						throw new UnexpectedException ("Unexpected User Exception: " + $id);
					} catch (RemarshalException $rm) {
						continue;
					} finally {
						_releaseReply($in);
					}
				} else { // local stub.
					ServantObject $so = _servant_preinvoke("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", _opsClass);
					if( $so == null )  {
						continue;
					}
					JarServiceOperations servant = (JarServiceOperations)$so.servant;

					try {
						JarDescriptor $result = servant.importWarJar(jarDesc);
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).normalCompletion();
						}
						return $result;
					} catch( RemoteException remoteEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( remoteEx );
						}
						throw remoteEx;
					} catch( RuntimeException runtimeEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( runtimeEx );
						}
						throw runtimeEx;
					} catch( Error errorEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( errorEx );
						}
						throw errorEx;
					} finally {
						_servant_postinvoke($so);
					}
				} // end of local stub
			} // end of while loop (retry).
		} catch(UnknownException ex) {
			Throwable t = ex.originalEx;
			if (t instanceof RuntimeException) {
				throw (RuntimeException)t;
			} else if (t instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception)t);
			} else {
				throw new ServerError(ex.getMessage(), (Error)t);
			}
		} catch(SystemException ex) {
			throw Util.mapSystemException(ex);
		}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	} // end of stub for importWarJar

	// begin stub for importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo
    public JarDescriptor importWarJar(JarDescriptor jarDesc, CommandInfo cmdInfo) throws java.rmi.RemoteException 
		{
		try {
		try { // Code for converting exception
			while (true) { // Code for retry
				if (!_is_local()) {
					// use a remote stub.
					InputStream $in = null;
					try {
						// This is the two-argument overload, so its name also carries the
						// CommandInfo type. It must stay distinct from the one-argument name.
						OutputStream $out = _request("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(cmdInfo);
						$in = _invoke($out);
						JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
						return $result;
					} catch (ApplicationException $ex) {
						$ex.getInputStream ();
						String $id = $ex.getId ();
						throw new UnexpectedException ("Unexpected User Exception: " + $id);
					} catch (RemarshalException $rm) {
						continue;
					} finally {
						_releaseReply($in);
					}
				} else { // local stub.
					ServantObject $so = _servant_preinvoke("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
					if( $so == null ) {
						continue;
					}
					JarServiceOperations servant = (JarServiceOperations)$so.servant;

					try {
						JarDescriptor $result = servant.importWarJar(jarDesc, cmdInfo);
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).normalCompletion();
						}
						return $result;
					} catch( RemoteException remoteEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( remoteEx );
						}
						throw remoteEx;
					} catch( RuntimeException runtimeEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( runtimeEx );
						}
						throw runtimeEx;
					} catch( Error errorEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( errorEx );
						}
						throw errorEx;
					} finally {
						_servant_postinvoke($so);
					}

				} // end of local stub.
			}  // end of while loop (retry).
		} catch(UnknownException ex) {
			Throwable t = ex.originalEx;
			if (t instanceof RuntimeException) {
				throw (RuntimeException)t;
			} else if (t instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception)t);
			} else {
				throw new ServerError(ex.getMessage(), (Error)t);
			}
		} catch(SystemException ex) {
			throw Util.mapSystemException(ex);
		}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	} // end of stub for importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo

} // class _JarService_Stub
