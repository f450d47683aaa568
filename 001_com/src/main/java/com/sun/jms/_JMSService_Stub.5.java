package com.sun.jms;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.jms.JMSException;
import javax.rmi.CORBA.Stub;

import org.omg.CORBA.portable.ServantObjectExt;

public class _JMSService_Stub extends Stub implements JMSService, JMSServiceOperations 
{
    /**
     * Returns a string read as a CORBA wide-string value, so a null result can be carried back
     * from a remote call.
     */
    public String getXaResourceMgrId()
        throws RemoteException, JMSException
    {
	try {
	try {
	// The loop only repeats when a RemarshalException is caught or no local servant is returned;
	// every other path returns or throws.
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    org.omg.CORBA.portable.OutputStream out = this._request("getXaResourceMgrId",true);

		    in = this._invoke(out);
		    String _result = org.omg.CORBA.WStringValueHelper.read(in);
		    return _result;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    // Only the JMSException repository id is recognised; any other user exception id
		    // becomes an UnexpectedException carrying that id.
		    String _id = ex.getId();
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			// The exception stream begins with the repository id, which must be read off before
			// the value can be unmarshalled.
			exIn.read_string();
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    // The reply is released on every path; in stays null if _invoke threw before assigning
		    // it.
		    this._releaseReply(in);
		}
	} else {
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getXaResourceMgrId",_opsClass);
	    // A null servant means the local shortcut is unavailable, so the loop runs again and
	    // _is_local() may now send the call remotely.
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    String _ret = _so.getXaResourceMgrId();
		    // Completion is reported only when the servant object supports the extended interface;
		    // the result is returned either way.
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return _ret;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    // Postinvoke runs on every exit from the local call, including rethrown exceptions,
		    // pairing with the preinvoke above.
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		// An UnknownException wraps a non-CORBA throwable from the server: runtime exceptions are
		// rethrown as they are, other checked exceptions become ServerException and anything left
		// is treated as an Error inside ServerError.
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		// Remaining CORBA system exceptions are mapped to their RMI equivalents, typically a
		// RemoteException subclass.
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
	} catch (Throwable thrown) {
		throw rethrow$(thrown);
	}
    }

    /**
     * Ping declares no JMSException, so every user exception from the server is turned into an
     * UnexpectedException.
     */
    public void ping()
        throws RemoteException
    {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    org.omg.CORBA.portable.OutputStream out = this._request("ping",true);

		    in = this._invoke(out);
		    return ;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    // The exception stream is fetched but not read, since no user exception is recognised
		    // here.
		    ex.getInputStream();
		    String _id = ex.getId();
		    throw new UnexpectedException("Unexpected User Exception: " + _id);
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("ping",_opsClass);
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    _so.ping();
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return ;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (RuntimeException  ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (Error ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} finally {
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
    }

    /**
     * Same call pattern as getXaResourceMgrId, with no arguments and no return value.
     */
    public void pingAllClients()
        throws RemoteException, JMSException
    {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    org.omg.CORBA.portable.OutputStream out = this._request("pingAllClients",true);

		    in = this._invoke(out);
		    return ;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    String _id = ex.getId();
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			exIn.read_string();
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("pingAllClients",_opsClass);
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    _so.pingAllClients();
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return ;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
    }

    /**
     * Same call pattern as pingAllClients, differing only in the operation name.
     */
    public void printDebugInfo()
        throws RemoteException, JMSException
    {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    org.omg.CORBA.portable.OutputStream out = this._request("printDebugInfo",true);

		    in = this._invoke(out);
		    return ;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    String _id = ex.getId();
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			exIn.read_string();
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("printDebugInfo",_opsClass);
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    _so.printDebugInfo();
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return ;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
    }

    /**
     * The arguments are written in declaration order and the server must read them in that order:
     * the destination as a wide-string value, the three ints as CORBA longs and the timeout as a
     * long long.
     */
    public MessageImpl receive(String jmsDestinationName, int ackMode, int prefetch, int limit, long receiveTimeout)
        throws RemoteException, JMSException
    {
	try {
	try {
	while(true) {
	if(!this._is_local()) {
		org.omg.CORBA.portable.InputStream in = null;
		try {
		    org.omg.CORBA.portable.OutputStream out = this._request("receive",true);
		    // Writing the name as a value type lets a null destination name be sent.
		    org.omg.CORBA.WStringValueHelper.write(out, jmsDestinationName);
		    out.write_long(ackMode);
		    out.write_long(prefetch);
		    out.write_long(limit);
		    out.write_longlong(receiveTimeout);

		    in = this._invoke(out);
		    // The result is read as a value of the cached MessageImpl class, which is looked up
		    // the first time and then reused.
		    MessageImpl _result = (MessageImpl)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$com$sun$jms$MessageImpl != null ? class$com$sun$jms$MessageImpl : (class$com$sun$jms$MessageImpl =  class$("com.sun.jms.MessageImpl")));
		    return _result;
		} catch(org.omg.CORBA.portable.ApplicationException ex) {
		    org.omg.CORBA.portable.InputStream exIn = ex.getInputStream();
		    String _id = ex.getId();
		    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
			exIn.read_string();
			throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)exIn).read_value();
		    } else {
			throw new UnexpectedException("Unexpected User Exception: " + _id);
		    }
		} catch(org.omg.CORBA.portable.RemarshalException rmEx) {
		    // RemarshalException means retry operation
		} finally {
		    this._releaseReply(in);
		}
	} else {
	    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("receive",_opsClass);
	    if (so == null) {	// servant not available locally; retry
	    } else {		// handle ServantObject case here
		JMSServiceOperations _so = (JMSServiceOperations)so.servant;
		try {
		    // In the local case the same arguments go straight to the servant without marshalling.
		    MessageImpl _ret = _so.receive(jmsDestinationName, ackMode, prefetch, limit, receiveTimeout);
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).normalCompletion();
		    }
		    return _ret;
		} catch (RemoteException ex1) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex1);
		    }
		    throw ex1;
		} catch (JMSException ex2) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex2);
		    }
		    throw ex2;
		} catch (RuntimeException  ex3) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex3);
		    }
		    throw ex3;
		} catch (Error ex4) {
		    if (so instanceof ServantObjectExt) {
			((ServantObjectExt)so).exceptionalCompletion(ex4);
		    }
		    throw ex4;
		} finally {
		    _servant_postinvoke(so);
		}
	    }
	}
	}
	} catch (org.omg.CORBA.portable.UnknownException e){
		if (e.originalEx instanceof java.lang.RuntimeException){
			throw (java.lang.RuntimeException) e.originalEx;
		} else if (e.originalEx instanceof java.lang.Exception){
			throw new java.rmi.ServerException (e.getMessage(), (java.lang.Exception) e.originalEx);
		} else {
			throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
		}
	} catch (org.omg.CORBA.SystemException ex){
		throw javax.rmi.CORBA.Util.mapSystemException(ex);
	}
	} catch (Throwable thrown) {
		throw rethrow$(thrown);
	}
    }

    /**
     * The operations interface is passed to _servant_preinvoke so the local servant is checked
     * against the type it is then cast to.
     */
    public static final Class _opsClass = _JMSService_Stub.class$com$sun$jms$JMSServiceOperations != null ? _JMSService_Stub.class$com$sun$jms$JMSServiceOperations : (_JMSService_Stub.class$com$sun$jms$JMSServiceOperations = _JMSService_Stub.class$("com.sun.jms.JMSServiceOperations"));
    /**
     * Filled lazily by the first receive call and kept for the later ones.
     */
    static Class class$com$sun$jms$MessageImpl;

}
