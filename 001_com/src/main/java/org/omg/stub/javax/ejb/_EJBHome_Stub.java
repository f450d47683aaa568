/*
 * Client-side proxy for an EJB home that forwards each home operation over CORBA or, when the
 * target lives in the same process, straight to the servant. Every method runs in a loop. The
 * remote path marshals arguments with _request, sends them with _invoke and unmarshals the reply.
 * The local path gets the servant from _servant_preinvoke and calls it directly. A
 * RemarshalException or a null servant sends the loop round again. The outer catch blocks turn
 * CORBA failures into RemoteException subclasses, and the Class fields at the bottom are filled
 * lazily for _opsClass and the value readers.
 */
package org.omg.stub.javax.ejb;

/**
 * <i>This class acts as a stub class for javax.ejb.EJBHome interface.</i>
 */
public class _EJBHome_Stub
    extends javax.rmi.CORBA.Stub
    implements javax.ejb.EJBHome, com.mivotro.ejb.javax.ejb.EJBHomeOperations
{

/**
 * ejbHomeOperationsClass is declared further down and is still null when this static initialiser
 * runs, so classForName runs once at class load and the result is stored in both fields.
 */
static public final java.lang.Class _opsClass = (_EJBHome_Stub.ejbHomeOperationsClass != null) ? _EJBHome_Stub.ejbHomeOperationsClass : (_EJBHome_Stub.ejbHomeOperationsClass = _EJBHome_Stub.classForName("com.mivotro.ejb.javax.ejb.EJBHomeOperations"));
/**
 * Returned by _ids, which the inherited type checks compare against.
 */
private static String[] __ids = {
        "RMI:javax.ejb.EJBHome:0000000000000000"};
public String[] _ids()
    { return __ids;}
/**
 * Reads the home's metadata through the attribute operation _get_EJBMetaData, which takes no
 * arguments and returns a value type.
 */
public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException
    {
        try {
            // Only a return or a thrown exception leaves this loop; a RemarshalException or a null
            // servant falls through to another pass.
            while (true) {
            // _is_local is asked again on every pass, so a retry can move between the remote and
            // the local path.
            if (!_is_local()) 
                {
                    // Declared outside the try so the finally can release it; it stays null if
                    // _request or _invoke throws.
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("_get_EJBMetaData", true);
                        javax.ejb.EJBMetaData $result;
                        $in = _invoke($out);
                        // read_value is given the expected class, cached in ejbMetaDataClass after
                        // the first lookup; a reply of another type fails the cast with
                        // ClassCastException.
                        $result = (javax.ejb.EJBMetaData)((org.omg.CORBA_2_3.portable.InputStream)$in).read_value((ejbMetaDataClass != null) ? ejbMetaDataClass : (ejbMetaDataClass = _EJBHome_Stub.classForName("javax.ejb.EJBMetaData")));
                        return $result;
                    } 
                    catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        $ex.getInputStream();
                        // This operation declares no user exceptions, so whatever id arrives is
                        // reported as UnexpectedException with the id in its message.
                        String $_id = $ex.getId();
                        throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append($_id).toString());
                    } 
                    catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // retry the request
                    } finally {
                        // Runs on every exit, including the retry after RemarshalException, so
                        // each reply is released before the next request.
                        _releaseReply($in);
                    }
                }
            else 
                {
                    // _opsClass names the interface the servant must implement for the direct
                    // call.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("_get_EJBMetaData", _opsClass);
                    // A null ServantObject means the servant cannot be called locally now, and the
                    // loop goes back to checking _is_local.
                    if ($so == null) 
                        continue;
                    com.mivotro.ejb.javax.ejb.EJBHomeOperations $self = (com.mivotro.ejb.javax.ejb.EJBHomeOperations)$so.servant;
                    final javax.ejb.EJBMetaData $result_tmp;
                    try {
                        $result_tmp = $self.getEJBMetaData();
                        // Only a ServantObjectExt is told how the call ended; a plain
                        // ServantObject gets just the postinvoke in the finally.
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    } 
                    catch (RuntimeException e) {
                        // Unchecked failures are reported to the ORB and rethrown unchanged, so a
                        // local caller sees the servant's own exception.
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(e);
                        throw e;
                    } 
                    catch (Error er) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } finally {
                        // Pairs with the successful _servant_preinvoke above, whether the servant
                        // returned or threw.
                        _servant_postinvoke($so);
                    }
                    final javax.ejb.EJBMetaData $result = $result_tmp;
                    return $result;
                }
            }
    } 
    catch (org.omg.CORBA.portable.UnknownException $ex) {
        // UnknownException wraps a non-CORBA exception from the server: a RuntimeException is
        // rethrown as is, another Exception is wrapped in ServerException, and anything else is
        // cast to Error and wrapped in ServerError.
        if ($ex.originalEx instanceof RuntimeException)
            throw (RuntimeException)$ex.originalEx;
        if ($ex.originalEx instanceof Exception)
            throw new java.rmi.ServerException($ex.getMessage(), (Exception)$ex.originalEx);
        throw new java.rmi.ServerError($ex.getMessage(), (Error)$ex.originalEx);
    } 
    catch (org.omg.CORBA.SystemException $ex) {
        // Util.mapSystemException returns a RemoteException for the CORBA system exception, and it
        // is thrown here.
        throw javax.rmi.CORBA.Util.mapSystemException($ex);
    }
    }
/**
 * Reads a handle for this home through _get_homeHandle, with the same loop, retry and exception
 * mapping as getEJBMetaData.
 */
public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException
    {
        try {
            while (true) {
            if (!_is_local()) 
                {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("_get_homeHandle", true);
                        javax.ejb.HomeHandle $result;
                        $in = _invoke($out);
                        try {
                            // An abstract interface reply may be an object reference or a value: a
                            // reference (ObjectImpl) is narrowed to HomeHandle, a value that
                            // already is a HomeHandle is used directly, and anything else raises
                            // MARSHAL.
                            java.lang.Object tmp = ((org.omg.CORBA_2_3.portable.InputStream)$in).read_abstract_interface();
                            if (tmp instanceof org.omg.CORBA.portable.ObjectImpl)
                                $result = (javax.ejb.HomeHandle)javax.rmi.PortableRemoteObject.narrow(tmp, (homeHandleClass != null) ? homeHandleClass : (homeHandleClass = _EJBHome_Stub.classForName("javax.ejb.HomeHandle")));
                            else if (tmp instanceof javax.ejb.HomeHandle)
                                $result = (javax.ejb.HomeHandle)tmp;
                            else throw new org.omg.CORBA.MARSHAL();
                        } 
                        catch (java.lang.ClassCastException ex) {
                            // A failed cast becomes BAD_PARAM. Like MARSHAL, it is a system
                            // exception, so it passes the inner catches, the finally releases the
                            // reply, and the outer catch maps it to a RemoteException.
                            throw new org.omg.CORBA.BAD_PARAM();
                        }
                        return $result;
                    } 
                    catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        $ex.getInputStream();
                        String $_id = $ex.getId();
                        throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append($_id).toString());
                    } 
                    catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // retry the request
                    } finally {
                        _releaseReply($in);
                    }
                }
            else 
                {
                    // Same local dispatch as getEJBMetaData, keyed on the operation name
                    // _get_homeHandle.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("_get_homeHandle", _opsClass);
                    if ($so == null) 
                        continue;
                    com.mivotro.ejb.javax.ejb.EJBHomeOperations $self = (com.mivotro.ejb.javax.ejb.EJBHomeOperations)$so.servant;
                    final javax.ejb.HomeHandle $result_tmp;
                    try {
                        $result_tmp = $self.getHomeHandle();
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    } 
                    catch (RuntimeException e) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(e);
                        throw e;
                    } 
                    catch (Error er) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } finally {
                        _servant_postinvoke($so);
                    }
                    final javax.ejb.HomeHandle $result = $result_tmp;
                    return $result;
                }
            }
    } 
    catch (org.omg.CORBA.portable.UnknownException $ex) {
        if ($ex.originalEx instanceof RuntimeException)
            throw (RuntimeException)$ex.originalEx;
        if ($ex.originalEx instanceof Exception)
            throw new java.rmi.ServerException($ex.getMessage(), (Exception)$ex.originalEx);
        throw new java.rmi.ServerError($ex.getMessage(), (Error)$ex.originalEx);
    } 
    catch (org.omg.CORBA.SystemException $ex) {
        throw javax.rmi.CORBA.Util.mapSystemException($ex);
    }
    }
/**
 * Removes the bean with the given primary key; the parameter type in the operation name separates
 * it from the Handle overload.
 */
public void remove(java.lang.Object primKey) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        try {
            while (true) {
            if (!_is_local()) 
                {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("remove__java_lang_Object", true);
                        // The key goes out as a CORBA any because its type is known only at run
                        // time.
                        javax.rmi.CORBA.Util.writeAny($out, primKey);
                        $in = _invoke($out);
                        // The reply has no result, and returning still runs the finally that
                        // releases $in.
                        return ;
                    } 
                    catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        final org.omg.CORBA.portable.InputStream $in_tmp = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // Only the RemoveException id is recognised: its repository id string is
                        // read first so the stream sits at the exception value, which is then
                        // unmarshalled and thrown; any other id becomes UnexpectedException.
                        if ($_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            {
                                $in_tmp.read_string();
                                throw ((javax.ejb.RemoveException)((org.omg.CORBA_2_3.portable.InputStream)$in_tmp).read_value());
                            }
                        throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append($_id).toString());
                    } 
                    catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // retry the request
                    } finally {
                        _releaseReply($in);
                    }
                }
            else 
                {
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("remove__java_lang_Object", _opsClass);
                    if ($so == null) 
                        continue;
                    com.mivotro.ejb.javax.ejb.EJBHomeOperations $self = (com.mivotro.ejb.javax.ejb.EJBHomeOperations)$so.servant;
                    try {
                        $self.remove(primKey);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    } 
                    catch (javax.ejb.RemoveException er) {
                        // Both checked exceptions the method declares, RemoveException and
                        // RemoteException, are reported to the ORB and rethrown unchanged, like
                        // the unchecked ones below.
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } 
                    catch (java.rmi.RemoteException er) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } 
                    catch (RuntimeException e) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(e);
                        throw e;
                    } 
                    catch (Error er) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } finally {
                        _servant_postinvoke($so);
                    }
                    // Reached only after a normal servant call, once the finally has run
                    // _servant_postinvoke.
                    return ;
                }
            }
    } 
    catch (org.omg.CORBA.portable.UnknownException $ex) {
        // Same mapping as in getEJBMetaData; a RemoveException from either path is neither caught
        // type and reaches the caller as is.
        if ($ex.originalEx instanceof RuntimeException)
            throw (RuntimeException)$ex.originalEx;
        if ($ex.originalEx instanceof Exception)
            throw new java.rmi.ServerException($ex.getMessage(), (Exception)$ex.originalEx);
        throw new java.rmi.ServerError($ex.getMessage(), (Error)$ex.originalEx);
    } 
    catch (org.omg.CORBA.SystemException $ex) {
        throw javax.rmi.CORBA.Util.mapSystemException($ex);
    }
    }
/**
 * Removes the bean named by a handle, sent under the operation remove__javax_ejb_Handle.
 */
public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        try {
            while (true) {
            if (!_is_local()) 
                {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request("remove__javax_ejb_Handle", true);
                        // The handle is written as an abstract interface, either as a reference or
                        // as a value; a ClassCastException here, including from casting the
                        // stream, is reported as BAD_PARAM.
                        try {
                            ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_abstract_interface(handle);
                        } 
                        catch (java.lang.ClassCastException ex) {
                            throw new org.omg.CORBA.BAD_PARAM();
                        }
                        $in = _invoke($out);
                        return ;
                    } 
                    catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        final org.omg.CORBA.portable.InputStream $in_tmp = $ex.getInputStream();
                        String $_id = $ex.getId();
                        // RemoveException handling matches the primary-key overload.
                        if ($_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            {
                                $in_tmp.read_string();
                                throw ((javax.ejb.RemoveException)((org.omg.CORBA_2_3.portable.InputStream)$in_tmp).read_value());
                            }
                        throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append($_id).toString());
                    } 
                    catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // retry the request
                    } finally {
                        _releaseReply($in);
                    }
                }
            else 
                {
                    // Local dispatch as in the other overload, passing the caller's own handle
                    // object to the servant.
                    org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("remove__javax_ejb_Handle", _opsClass);
                    if ($so == null) 
                        continue;
                    com.mivotro.ejb.javax.ejb.EJBHomeOperations $self = (com.mivotro.ejb.javax.ejb.EJBHomeOperations)$so.servant;
                    try {
                        $self.remove(handle);
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    } 
                    catch (javax.ejb.RemoveException er) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } 
                    catch (java.rmi.RemoteException er) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } 
                    catch (RuntimeException e) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(e);
                        throw e;
                    } 
                    catch (Error er) {
                        if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
                            ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(er);
                        throw er;
                    } finally {
                        _servant_postinvoke($so);
                    }
                    return ;
                }
            }
    } 
    catch (org.omg.CORBA.portable.UnknownException $ex) {
        if ($ex.originalEx instanceof RuntimeException)
            throw (RuntimeException)$ex.originalEx;
        if ($ex.originalEx instanceof Exception)
            throw new java.rmi.ServerException($ex.getMessage(), (Exception)$ex.originalEx);
        throw new java.rmi.ServerError($ex.getMessage(), (Error)$ex.originalEx);
    } 
    catch (org.omg.CORBA.SystemException $ex) {
        // BAD_PARAM from writing the handle ends here too and leaves as a RemoteException.
        throw javax.rmi.CORBA.Util.mapSystemException($ex);
    }
    }
/**
 * Assigned only by the _opsClass initialiser above.
 */
static java.lang.Class ejbHomeOperationsClass;
/**
 * Turns a missing class into NoClassDefFoundError so the initialisers and lazy lookups need no
 * checked handling.
 */
static java.lang.Class classForName(String name)
    {
        {
            try {
                return java.lang.Class.forName(name);
            }
            catch (java.lang.ClassNotFoundException ex) {
                throw new java.lang.NoClassDefFoundError(ex.getMessage());
            }
        }
    }
/**
 * Filled on the first call to getEJBMetaData or getHomeHandle and reused after; there is no
 * locking, so concurrent first calls may each look the class up.
 */
static java.lang.Class ejbMetaDataClass;
static java.lang.Class homeHandleClass;
}
