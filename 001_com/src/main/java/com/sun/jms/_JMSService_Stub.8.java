package com.sun.jms;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import javax.jms.JMSException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.transaction.xa.XAException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _JMSService_Stub
    extends Stub
    implements JMSService, JMSServiceOperations
{
    /**
     * Resolved lazily through the cached class$ field; this is the operations interface handed to
     * _servant_preinvoke, and the servant returned is cast to JMSServiceOperations, so the two
     * must stay the same type.
     */
    public static final Class _opsClass = (class$com$sun$jms$JMSServiceOperations != null) ? class$com$sun$jms$JMSServiceOperations : (class$com$sun$jms$JMSServiceOperations = class$("com.sun.jms.JMSServiceOperations"));
    /**
     * Cache for the XidImpl array class; it starts null and is filled on the first xaRecover
     * reply, so later replies reuse the same Class object.
     */
    static Class array$Lcom$sun$jms$XidImpl;

    /**
     * Asks the resource to prepare the transaction branch identified by xid and returns the int
     * vote the remote side reports; it is read from the reply as a CORBA long, which is 32 bits.
     */
    public int xaPrepare(XidImpl xid) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            // The object can change between local and remote while retrying, so this check is
            // repeated on every pass of the loop.
            if (!_is_local()) {
                InputStream _input = null;
                int _result = (int)0;
                try {
                    OutputStream _output = _request("xaPrepare", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(xid);
                    _input = _invoke(_output);
                    _result = _input.read_long();
                    return _result;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    // A declared user exception is recognised only by this repository id; any
                    // other id, even for a related type, falls through to UnexpectedException.
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        // The repository id string is written ahead of the exception value and has
                        // to be consumed first, or read_value would start at the wrong position.
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    // A remarshal request means the call should be sent again from scratch, so the
                    // loop builds a new request; the finally block has already released any reply
                    // by then.
                    continue;
                } finally {
                    // This runs on every exit from the remote path, including return and rethrow;
                    // _input is still null if _invoke never returned, and that null is passed to
                    // _releaseReply as is.
                    _releaseReply(_input);
                }
            } else {
                ServantObject _so = _servant_preinvoke("xaPrepare", _opsClass);
                // A null servant means the colocated call cannot go ahead on this pass, so the
                // loop goes round again and re-checks whether the object is still local.
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    // In the colocated path the arguments reach the servant directly, without
                    // marshalling, so the servant gets the same XidImpl reference the caller
                    // passed.
                    int _result = _self.xaPrepare(xid);
                    // Only ServantObjectExt can be told how the call ended; a plain ServantObject
                    // gets just the postinvoke below.
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return _result;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    // Always paired with the successful preinvoke above, whether the servant call
                    // returned or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        // Any remaining CORBA system exception is turned into the matching RemoteException, so
	        // callers only see the checked types this method declares.
	        throw Util.mapSystemException(_sysEx);
	    }
    }

    /**
     * Returns the branch identifiers the resource reports for the given flags; the flags are sent
     * unchanged as a CORBA long.
     */
    public XidImpl[] xaRecover(int flags) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            if (!_is_local()) {
                InputStream _input = null;
                XidImpl _result[] = (XidImpl[])null;
                try {
                    OutputStream _output = _request("xaRecover", true);
                    _output.write_long(flags);
                    _input = _invoke(_output);
                    // The reply carries a value type, so the expected array class must be passed
                    // to read_value for the stream to build an XidImpl array; a null reply array
                    // is returned as null.
                    _result = (com.sun.jms.XidImpl[])((org.omg.CORBA_2_3.portable.InputStream)_input).read_value(array$Lcom$sun$jms$XidImpl != null ? array$Lcom$sun$jms$XidImpl : (array$Lcom$sun$jms$XidImpl = class$("[Lcom.sun.jms.XidImpl;")));
                    return _result;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    continue;
                } finally {
                    _releaseReply(_input);
                }
            } else {
                ServantObject _so = _servant_preinvoke("xaRecover", _opsClass);
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    XidImpl[] _result = _self.xaRecover(flags);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return _result;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        throw Util.mapSystemException(_sysEx);
	    }
    }

    /**
     * Rolls back the branch identified by xid; nothing is read from the reply on success, and
     * failures arrive as a JMSException or an XAException.
     */
    public void xaRollback(XidImpl xid) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            if (!_is_local()) {
                InputStream _input = null;
                try {
                    OutputStream _output = _request("xaRollback", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(xid);
                    _input = _invoke(_output);
                    return ;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    continue;
                } finally {
                    _releaseReply(_input);
                }
            } else {
                ServantObject _so = _servant_preinvoke("xaRollback", _opsClass);
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    _self.xaRollback(xid);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        throw Util.mapSystemException(_sysEx);
	    }
    }

    /**
     * Starts work on a branch; the parameters are written in declaration order, and the far side
     * reads them in that order, so they must not be reordered.
     */
    public void xaStart(String xaResourceName, int rmid, int xid, XidImpl xidImpl, int seconds) throws RemoteException, JMSException, XAException
    {
        try {
        while (true) {
            if (!_is_local()) {
                InputStream _input = null;
                try {
                    OutputStream _output = _request("xaStart", true);
                    // The resource name is sent as a boxed wide-string value, so a null name can
                    // be written.
                    WStringValueHelper.write(_output, xaResourceName);
                    _output.write_long(rmid);
                    _output.write_long(xid);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(xidImpl);
                    // The timeout goes last, after the XidImpl value, as a CORBA long.
                    _output.write_long(seconds);
                    _input = _invoke(_output);
                    return ;
                } catch(ApplicationException e) {
                    InputStream _exInput = e.getInputStream();
                    String _id = e.getId();
                    if (_id.equals("IDL:javax/jms/JMSEx:1.0")) {
                        _exInput.read_string();
                        throw (JMSException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else if (_id.equals("IDL:javax/transaction/xa/XAEx:1.0") ) {
                        _exInput.read_string();
                        throw (XAException)((org.omg.CORBA_2_3.portable.InputStream)_exInput).read_value();
                    } else {
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    }
                } catch(RemarshalException e) {
                    continue;
                } finally {
                    _releaseReply(_input);
                }
            } else {
                ServantObject _so = _servant_preinvoke("xaStart", _opsClass);
                if (_so == null) continue;
                JMSServiceOperations _self = (JMSServiceOperations) _so.servant;
                try {
                    _self.xaStart(xaResourceName, rmid, xid, xidImpl, seconds);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }
                    return;
                } catch (JMSException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RemoteException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (XAException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (RuntimeException _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } catch (Error _exception) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(_exception);
                    }
                    throw _exception;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        } catch (UnknownException _ex) { if (_ex.originalEx instanceof RuntimeException) {
	            throw (RuntimeException)_ex.originalEx;
	        } else if (_ex.originalEx instanceof Exception) {
	            throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
	        } else {
	            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
	        } } catch (SystemException _sysEx) {
	        throw Util.mapSystemException(_sysEx);
	    }
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // The unchecked cast lets a checked throwable pass through a method that does not declare
        // it; the cast is never checked when the method runs, so any throwable is thrown as is and
        // the method never returns normally.
        throw (T) thrown;
    }
}
