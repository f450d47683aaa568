/*
 * Client-side proxy for a remote HTTP web service object, speaking RMI over IIOP: each public
 * method forwards one remote operation and hands back its result or exception. Every method
 * follows one pattern. When _is_local() is false it marshals the arguments into a request stream,
 * invokes it and unmarshals the reply; otherwise it gets the servant in the same process through
 * _servant_preinvoke and calls it directly. ORB-level failures are turned into RMI exceptions in
 * an outer catch shared by both branches. The stub keeps no per-instance state of its own beyond
 * what it inherits, and it adds no required order between the calls.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.service._Service_Stub;

import javax.rmi.PortableRemoteObject;

/**
 * Implementing HttpWebServiceOperations as well as HttpWebService keeps the stub's method
 * signatures the same as the ones the colocated servant is called through.
 */
public class _HttpWebService_Stub extends _Service_Stub implements com.elbelio.software.ejb.http.HttpWebService, com.elbelio.software.ejb.http.HttpWebServiceOperations {

	// repository ids of the remote interface and its super interfaces
	private static String[] __ids = {
			"RMI:com.elbelio.software.ejb.http.HttpWebService:0000000000000000",
			"RMI:com.elbelio.software.ejb.service.Service:0000000000000000",
			"RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000",
			"RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"
	};

	/**
	 * The ORB uses these ids as the type list of this reference, for example when checking _is_a
	 * during narrowing, so the array must stay in step with the interfaces the stub claims.
	 */
	public String[] _ids() {
		return __ids;
	}

	/**
	 * _servant_preinvoke gets this class as the type the local servant must have, and the cast of
	 * _so.servant to HttpWebServiceOperations in every local branch relies on that.
	 */
	public static final java.lang.Class _opsClass = com.elbelio.software.ejb.http.HttpWebServiceOperations.class;
	/**
	 * Reads the documentDir attribute; a get and set pair maps to a read-write attribute, so the
	 * getter travels as the _get_documentDir operation rather than under the method name.
	 */
	public String getDocumentDir()
		throws java.rmi.RemoteException {
		try {
		// _is_local() decides on each call whether the target lives in this ORB process: a remote
		// reference takes the marshalling branch and a colocated one takes the direct servant call
		// below.
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				// The second argument true asks for a reply, so _invoke waits until the server
				// answers or fails and returns the reply stream.
				org.omg.CORBA.portable.OutputStream _out = _request("_get_documentDir",true);
				_in = _invoke(_out);
				// Java strings travel as boxed wide-string values, which is why WStringValueHelper
				// reads the result and why a null directory name can come back as null.
				String __return = org.omg.CORBA.WStringValueHelper.read(_in);
				return __return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				// This operation declares no application exception, so any user exception id the
				// server sends is reported by its id only and its body is not unmarshalled.
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				// the ORB asked for the request to be sent again
				return getDocumentDir();
			} finally {
				// The finally block runs on every exit, including after a retry has returned, so
				// this attempt's reply is handed back to the ORB; _in is still null if _invoke
				// threw before a reply arrived.
				_releaseReply(_in);
			}
		}
		else {
			// _servant_preinvoke hands back the colocated servant, checked against _opsClass, or
			// null when it cannot be used in this process for this call.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_documentDir", _opsClass);
			// On null the method calls itself again; that call re-evaluates _is_local() and can
			// end up on the remote branch instead.
			if (_so == null)   
			return getDocumentDir();	
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				String __return = _self.getDocumentDir();
				// ServantObjectExt is checked at run time because only ORBs that support it expect
				// to be told how a colocated call ended; a plain ServantObject gets no such
				// notice.
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
				return __return;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				// The servant's own exception is rethrown after the ORB has been told about it, so
				// a local caller sees the same object the servant threw.
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				// Every successful _servant_preinvoke must be matched by _servant_postinvoke, so
				// the call sits in finally and runs even when the servant throws.
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			// UnknownException carries a non-CORBA throwable raised on the server or on the
			// colocated path: runtime exceptions are thrown as they are, other exceptions become
			// ServerException and errors become ServerError, both keeping the original as detail.
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			// Remaining CORBA system exceptions, such as communication or object-not-exist
			// failures, are converted by Util.mapSystemException into the matching RMI exception,
			// which is thrown here.
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Reads the httpBindAddress attribute; with a getter and no setter it is read-only, so only a
	 * _get_ operation exists for it.
	 */
	public java.net.InetAddress getHttpBindAddress()
		throws java.rmi.RemoteException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("_get_httpBindAddress",true);
				_in = _invoke(_out);
				// InetAddress is serializable, so it comes back as a value type, rebuilt by
				// read_value from the reply stream using the expected class.
				java.net.InetAddress __return = (java.net.InetAddress)
				((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(java.net.InetAddress.class);
				return __return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				// A RemarshalException means the ORB wants the request sent again, for example
				// after a location forward, so the method starts over with a new request.
				return getHttpBindAddress();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_httpBindAddress", _opsClass);
			if (_so == null)   
			return getHttpBindAddress();	
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				java.net.InetAddress __return = _self.getHttpBindAddress();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
				return __return;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Reads the port attribute; a Java int maps to an IDL long, a 32-bit value, so a port such as
	 * 8080 is read back with read_long.
	 */
	public int getPort()
		throws java.rmi.RemoteException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("_get_port",true);
				_in = _invoke(_out);
				// The result is taken straight from the stream as a primitive with no value
				// header, so unlike the string and object getters it can never be null.
				int __return = _in.read_long();
				return __return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				return getPort();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_port", _opsClass);
			if (_so == null)   
			return getPort();	
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				int __return = _self.getPort();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
				return __return;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Returns a reference to another remote object rather than a copy of its data.
	 */
	public com.sun.web.server.ServletDeployer getServletDeployer()
		throws java.rmi.RemoteException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("_get_servletDeployer",true);
				_in = _invoke(_out);
				// The reply holds an object reference, read with read_Object and the expected
				// class; PortableRemoteObject.narrow then checks it and gives back a usable
				// ServletDeployer, throwing ClassCastException for a reference of the wrong type.
				com.sun.web.server.ServletDeployer __return = (com.sun.web.server.ServletDeployer)
				PortableRemoteObject.narrow(_in.read_Object(com.sun.web.server.ServletDeployer.class), com.sun.web.server.ServletDeployer.class);
				return __return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				// The retry builds a fresh request with _request, so nothing from the abandoned
				// attempt is reused.
				return getServletDeployer();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_servletDeployer", _opsClass);
			if (_so == null)   
			return getServletDeployer();	
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				// In the colocated case the servant's own ServletDeployer is returned directly,
				// without the read_Object and narrow steps of the remote branch.
				com.sun.web.server.ServletDeployer __return = _self.getServletDeployer();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
				return __return;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Fetches the servletReloader attribute; unlike the deployer it is passed by value, not as a
	 * remote reference.
	 */
	public com.elbelio.software.ejb.http.ServletReloader getServletReloader()
		throws java.rmi.RemoteException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("_get_servletReloader",true);
				_in = _invoke(_out);
				// read_value with the class rebuilds the reloader from its serialized form, so
				// ServletReloader has to be serializable and present on both sides.
				com.elbelio.software.ejb.http.ServletReloader __return = (com.elbelio.software.ejb.http.ServletReloader)
				((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(com.elbelio.software.ejb.http.ServletReloader.class);
				return __return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				return getServletReloader();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_servletReloader", _opsClass);
			// A null servant here restarts the call through the full local or remote check, the
			// same way as in the other methods.
			if (_so == null)   
			return getServletReloader();	
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				com.elbelio.software.ejb.http.ServletReloader __return = _self.getServletReloader();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
				return __return;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Asks the service whether the given client address may use its internal HTTP service; besides
	 * RemoteException it can raise the declared illegal-state exception.
	 */
	public boolean isPermittedHostForHttpInternalService(java.net.InetAddress client)
		throws java.rmi.RemoteException, com.sun.web.server.HttpServiceIllegalStateException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				// Unlike the attribute calls this is a plain operation, so the request carries the
				// method name unchanged and the address argument is written after it.
				org.omg.CORBA.portable.OutputStream _out = _request("isPermittedHostForHttpInternalService",true);
				((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(client);
				_in = _invoke(_out);
				boolean __return = _in.read_boolean();
				return __return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				// A user exception arrives with its repository id; under the Java-to-IDL mapping a
				// class name ending in Exception appears in that id with the suffix shortened to
				// Ex, so this string has to match the declared class exactly.
				org.omg.CORBA.portable.InputStream _exIn = _ex.getInputStream();
				String _id = _ex.getId();
				if (_id.equals("IDL:com/sun/web/server/HttpServiceIllegalStateEx:1.0")) {
					// The exception body begins with the repository id as a string, which is
					// skipped so that read_value can rebuild the exception object that is then
					// thrown.
					_exIn.read_string();
					throw (com.sun.web.server.HttpServiceIllegalStateException) ((org.omg.CORBA_2_3.portable.InputStream) _exIn).read_value();
				}
				 else { 
					// Any other id does not match a declared exception and is reported as
					// UnexpectedException.
					throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);				
				}
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				// The retry sends the same client address again.
				return isPermittedHostForHttpInternalService(client);
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("isPermittedHostForHttpInternalService", _opsClass);
			if (_so == null)   
			return isPermittedHostForHttpInternalService(client);	
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				// The address object is handed to the servant as it is; only the remote branch
				// serializes it with write_value.
				boolean __return = _self.isPermittedHostForHttpInternalService(client);
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
				return __return;
			} catch (java.rmi.RemoteException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (com.sun.web.server.HttpServiceIllegalStateException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Writes the documentDir attribute as the _set_documentDir operation; the new name travels as
	 * a boxed wide string, so null can be sent.
	 */
	public void setDocumentDir(String newDirName)
		throws java.rmi.RemoteException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("_set_documentDir",true);
				// The argument must be written after _request and before _invoke, because _invoke
				// sends whatever the stream holds at that point.
				org.omg.CORBA.WStringValueHelper.write(_out,newDirName);
				_in = _invoke(_out);
				// The void operation still waits for the reply, which tells the caller that the
				// server finished the update or failed.
				return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				// After the retry returns, control leaves through finally and the method ends with
				// nothing to pass on.
				setDocumentDir(newDirName);
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_set_documentDir", _opsClass);
			// The braces let the retry be followed by return; without it the code would go on to
			// read the servant from the null _so.
			if (_so == null) {
				setDocumentDir(newDirName);
				return;
			}
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				_self.setDocumentDir(newDirName);
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Sets the port attribute through _set_port; the int goes out as a 32-bit IDL long written
	 * with write_long.
	 */
	public void setPort(int newPort)
		throws java.rmi.RemoteException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("_set_port",true);
				_out.write_long(newPort);
				_in = _invoke(_out);
				return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				setPort(newPort);
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_set_port", _opsClass);
			if (_so == null) {
				setPort(newPort);
				return;
			}
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				// The stub passes the int on to the servant without checking its range.
				_self.setPort(newPort);
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Forwards startHttpService; besides RemoteException it may end with IOException, which comes
	 * back as a user exception.
	 */
	public void startHttpService()
		throws java.rmi.RemoteException, java.io.IOException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("startHttpService",true);
				_in = _invoke(_out);
				return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				org.omg.CORBA.portable.InputStream _exIn = _ex.getInputStream();
				String _id = _ex.getId();
				if (_id.equals("IDL:java/io/IOEx:1.0")) {
					_exIn.read_string();
					// read_value returns whatever exception object the reply holds, cast to
					// IOException before it is thrown.
					throw (java.io.IOException) ((org.omg.CORBA_2_3.portable.InputStream) _exIn).read_value();
				}
				 else { 
					throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);				
				}
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				startHttpService();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("startHttpService", _opsClass);
			if (_so == null) {
				startHttpService();
				return;
			}
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			// RemoteException is caught before IOException because it is a subclass of
			// IOException; in the reverse order the RemoteException catch could never be reached
			// and the code would not compile.
			try {
				_self.startHttpService();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
			} catch (java.rmi.RemoteException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.io.IOException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Forwards startWebContainerService; its throws clause names java.lang.Exception, so any
	 * checked exception the servant raises may reach the caller.
	 */
	public void startWebContainerService()
		throws java.rmi.RemoteException, java.lang.Exception {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("startWebContainerService",true);
				_in = _invoke(_out);
				return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				org.omg.CORBA.portable.InputStream _exIn = _ex.getInputStream();
				String _id = _ex.getId();
				// Because the declared type is java.lang.Exception itself, only that id is
				// matched, and whatever exception value follows it is thrown unchanged.
				if (_id.equals("IDL:java/lang/Ex:1.0")) {
					_exIn.read_string();
					throw (java.lang.Exception) ((org.omg.CORBA_2_3.portable.InputStream) _exIn).read_value();
				}
				 else { 
					throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);				
				}
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				startWebContainerService();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("startWebContainerService", _opsClass);
			if (_so == null) {
				startWebContainerService();
				return;
			}
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			// One catch of Exception covers RemoteException, runtime and checked failures alike,
			// so each one is reported to the ORB and rethrown unchanged.
			try {
				_self.startWebContainerService();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
			} catch (java.lang.Exception _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Forwards stopHttpService; no application exception is declared, so a failure reaches the
	 * caller as a RemoteException subclass or an unchecked exception.
	 */
	public void stopHttpService()
		throws java.rmi.RemoteException {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("stopHttpService",true);
				_in = _invoke(_out);
				return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				_ex.getInputStream();
				String _id = _ex.getId();
				throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				// The retry re-enters the whole method, so the _is_local() decision is made again
				// as well.
				stopHttpService();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("stopHttpService", _opsClass);
			if (_so == null) {
				stopHttpService();
				return;
			}
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				_self.stopHttpService();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
			} catch (java.rmi.RemoteException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.RuntimeException _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}

	/**
	 * Forwards stopWebContainerService with the same exception handling as the start call: a
	 * declared java.lang.Exception comes back as its own object, and any other user exception id
	 * becomes UnexpectedException.
	 */
	public void stopWebContainerService()
		throws java.rmi.RemoteException, java.lang.Exception {
		try {
		if (!this._is_local()) {
			org.omg.CORBA.portable.InputStream _in = null;
			try {
				org.omg.CORBA.portable.OutputStream _out = _request("stopWebContainerService",true);
				_in = _invoke(_out);
				return;
			}
			catch (org.omg.CORBA.portable.ApplicationException _ex) {
				org.omg.CORBA.portable.InputStream _exIn = _ex.getInputStream();
				String _id = _ex.getId();
				// The id check mirrors the one in startWebContainerService, so a change to the
				// declared exception type has to be made in both methods.
				if (_id.equals("IDL:java/lang/Ex:1.0")) {
					_exIn.read_string();
					throw (java.lang.Exception) ((org.omg.CORBA_2_3.portable.InputStream) _exIn).read_value();
				}
				 else { 
					throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);				
				}
			}
			catch (org.omg.CORBA.portable.RemarshalException _rm) {
				stopWebContainerService();
			} finally {
				_releaseReply(_in);
			}
		}
		else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("stopWebContainerService", _opsClass);
			if (_so == null) {
				stopWebContainerService();
				return;
			}
			HttpWebServiceOperations _self = (HttpWebServiceOperations) _so.servant;
			try {
				_self.stopWebContainerService();
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
				}
			} catch (java.lang.Exception _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			} catch (java.lang.Error _e) {
				if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
					((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_e);
				}
				throw _e;
			}	finally {
				_servant_postinvoke(_so);
			}
		}
		}catch (org.omg.CORBA.portable.UnknownException _ex) {
			if (_ex.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) _ex.originalEx;
			} else if (_ex.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(_ex.getMessage(), (java.lang.Exception) _ex.originalEx);
			} else {
				throw new java.rmi.ServerError(_ex.getMessage(), (java.lang.Error) _ex.originalEx);
				
			}
		} catch(org.omg.CORBA.SystemException _ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(_ex);
		}
	}
}
