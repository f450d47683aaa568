/*
 * Implements the client side of a remote EJB object over RMI-IIOP, for the five EJBObject calls:
 * fetching the home, the handle and the primary key, an identity test, and removal. Each method
 * loops. If the target is not local, it sends a GIOP request named after the operation and reads
 * the reply. Otherwise it obtains the colocated servant through _servant_preinvoke, calls it
 * directly through EJBObjectOperations and always releases it in _servant_postinvoke. CORBA
 * failures from either path are turned into RMI exceptions before leaving the method. Class
 * objects for the operations interface, Handle and EJBHome are looked up by name once and cached
 * in static fields shared by all instances.
 */
package org.omg.stub.javax.ejb;

import com.mivotro.ejb.javax.ejb.EJBObjectOperations;

import java.rmi.UnexpectedException;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extends the RMI-IIOP Stub, so the ORB-side methods _request, _invoke, _releaseReply, _is_local
 * and the servant hooks come from the base class. Implementing EJBObjectOperations as well lets
 * the local path cast the servant to the same interface the stub exposes.
 */
public class _EJBObject_Stub extends javax.rmi.CORBA.Stub implements EJBObject, EJBObjectOperations
{

    /**
     * Resolved during static initialisation. opsInterfaceClass is still null here, so classForName
     * runs and its result is also stored in that field. A missing interface class surfaces as
     * NoClassDefFoundError when the stub class loads.
     */
    public static final Class   _opsClass       = (_EJBObject_Stub.opsInterfaceClass != null)? _EJBObject_Stub.opsInterfaceClass : (opsInterfaceClass = classForName("com.mivotro.ejb.javax.ejb.EJBObjectOperations"));
 
    /**
     * The ORB uses these repository ids to identify the remote type, and the single id names the
     * javax.ejb.EJBObject interface in RMI form.
     */
    public         String[] _ids() {return __ids;}
    private static String[] __ids = {"RMI:"+"javax.ejb.EJBObject"+":0000000000000000"};

    static Class opsInterfaceClass;

    /**
     * Filled lazily by getHandle the first time a handle arrives as an object reference and must
     * be narrowed.
     */
    static Class handleClass;

    /**
     * Filled lazily by getEJBHome. A concurrent first use may look the class up twice, but both
     * lookups store the same Class.
     */
    static Class ejbHomeClass;

    /**
     * Turns the checked ClassNotFoundException into an Error, so the cached-class expressions can
     * be used inside field initialisers and return statements without a throws clause.
     */
    static Class classForName(String name) { try {return Class.forName(name);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}

    /**
     * Reads the home as the "_get_EJBHome" attribute on the remote path, or asks the local servant
     * directly. Either way the caller receives a javax.ejb.EJBHome.
     */
    public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException {
        ObjectImpl      nonRemoteStub;
        InputStream         _i = null;
        ServantObject       so = null;

        try {
            // retried after a remarshal request or when no local servant is available
            while (true) {
            // _is_local is checked again on every pass, so a null servant on the local path can
            // lead to a remote call on the next pass.
            if (!_is_local()) {
                try {
                    nonRemoteStub = this;
                    // The true argument asks for a reply. _invoke sends the request and blocks
                    // until the reply stream is returned.
                    _i = nonRemoteStub._invoke(nonRemoteStub._request("_get_EJBHome", true));
                    // The reference is read typed to EJBHome and then narrowed so the caller gets
                    // a usable EJBHome stub. On the first call the left lookup finds the cache
                    // null, loads the class and stores it, so the right lookup reuses the cached
                    // Class.
                    return (javax.ejb.EJBHome)javax.rmi.PortableRemoteObject.narrow(_i.read_Object((ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome"))), (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
                } catch (ApplicationException e) {
                    // This operation declares no user exceptions, so any application exception is
                    // reported as an UnexpectedException carrying only its repository id. The
                    // reply body is not read.
                    e.getInputStream();
                    String _id = e.getId();
                    throw new UnexpectedException("Unexpected User Exception: "+ _id);
                } catch (RemarshalException e) {continue;}  finally {ObjectImpl __x = this; __x._releaseReply(_i);}
               
            }
                // Must be balanced by the _servant_postinvoke in the finally below once a non-null
                // servant object is returned.
                so = _servant_preinvoke("_get_EJBHome", _opsClass);
                // Null means no colocated servant can serve this call right now. The loop goes
                // back to the locality check instead of failing.
                if (so == null)
                    continue;
                EJBObjectOperations servant = (EJBObjectOperations)so.servant;
                javax.ejb.EJBHome resVal;
        try {
                resVal = servant.getEJBHome();
                // ServantObjectExt lets the ORB learn whether the direct call finished normally or
                // threw. Plain ServantObject instances get no such notice.
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (java.lang.RuntimeException ex) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.lang.Error er) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(er);
                throw er;
        } finally {
                // Runs on success and on every rethrow, so the servant is released even when the
                // call fails.
                _servant_postinvoke(so);
        }
        return resVal;
            }
        }
        catch (org.omg.CORBA.portable.UnknownException e)  {
            // UnknownException wraps a non-CORBA throwable raised on the server. Runtime
            // exceptions are rethrown unchanged, other exceptions become ServerException, and
            // anything else is treated as an Error inside ServerError.
            if (e.originalEx instanceof java.lang.RuntimeException)  {
                throw (java.lang.RuntimeException)e.originalEx;
            } else if (e.originalEx instanceof java.lang.Exception) {
                throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception)e.originalEx);
            } else {throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error)e.originalEx);}
        } catch (SystemException e)  {
            // The remaining CORBA system exceptions are mapped to the matching RMI exception by
            // the standard Util mapping, for example COMM_FAILURE to a RemoteException subtype.
            throw javax.rmi.CORBA.Util.mapSystemException(e);
        }
    }


    /**
     * Same control flow as getEJBHome, but the handle travels as an abstract interface, so it may
     * arrive either as an object reference or as a serialised value.
     */
    public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
        ObjectImpl      nonRemoteStub;
        InputStream         _i = null;
        ServantObject       so = null;

        try {
            // retried after a remarshal request or when no local servant is available
            while (true) {
            if (!_is_local()) {
                try {
                    nonRemoteStub = this;
                    _i = nonRemoteStub._invoke(nonRemoteStub._request("_get_handle", true));
                    // An ObjectImpl result is an object reference and is narrowed to Handle. Any
                    // other result must already be a Handle, or MARSHAL is raised. A
                    // ClassCastException from the stream cast or from narrow becomes BAD_PARAM,
                    // which the outer SystemException handler then maps to an RMI exception.
                    try { Object w  = ((org.omg.CORBA_2_3.portable.InputStream)_i).read_abstract_interface(); if (w instanceof ObjectImpl) return (Handle)javax.rmi.PortableRemoteObject.narrow(w, (handleClass != null) ? handleClass : (handleClass = classForName("javax.ejb.Handle"))); if (!(w instanceof Handle)) throw new org.omg.CORBA.MARSHAL(); return (javax.ejb.Handle)w;} catch (ClassCastException cce) {throw new org.omg.CORBA.BAD_PARAM();}
                } catch (ApplicationException e) {
                    e.getInputStream();
                    String _id = e.getId();
                    throw new UnexpectedException("Unexpected User Exception: "+ _id);
                } catch (RemarshalException e) {continue;}  finally {ObjectImpl __x = this; __x._releaseReply(_i);}
               
            }
                // The local path calls the servant's getHandle directly, without the
                // abstract-interface decoding done on the remote path.
                so = _servant_preinvoke("_get_handle", _opsClass);
                if (so == null)
                    continue;
                EJBObjectOperations servant = (EJBObjectOperations)so.servant;
                javax.ejb.Handle resVal;
        try {
                resVal = servant.getHandle();
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (java.lang.RuntimeException ex) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.lang.Error er) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(er);
                throw er;
        } finally {
                _servant_postinvoke(so);
        }
        return resVal;
            }
        }
        catch (org.omg.CORBA.portable.UnknownException e)  {
            if (e.originalEx instanceof java.lang.RuntimeException)  {
                throw (java.lang.RuntimeException)e.originalEx;
            } else if (e.originalEx instanceof java.lang.Exception) {
                throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception)e.originalEx);
            } else {throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error)e.originalEx);}
        } catch (SystemException e)  {
            throw javax.rmi.CORBA.Util.mapSystemException(e);
        }
    }


    /**
     * Returns the primary key as a plain Object, because its concrete type is only known at run
     * time.
     */
    public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException {
        ObjectImpl      nonRemoteStub;
        InputStream         _i = null;
        ServantObject       so = null;

        try {
            // retried after a remarshal request or when no local servant is available
            while (true) {
            if (!_is_local()) {
                try {
                    nonRemoteStub = this;
                    _i = nonRemoteStub._invoke(nonRemoteStub._request("_get_primaryKey", true));
                    // The key travels as a CORBA any. Util.readAny reads it and turns it back into
                    // the Java object it carries.
                    return Util.readAny(_i);
                } catch (ApplicationException e) {
                    e.getInputStream();
                    String _id = e.getId();
                    throw new UnexpectedException("Unexpected User Exception: "+ _id);
                } catch (RemarshalException e) {continue;}  finally {ObjectImpl __x = this; __x._releaseReply(_i);}
               
            }
                so = _servant_preinvoke("_get_primaryKey", _opsClass);
                if (so == null)
                    continue;
                EJBObjectOperations servant = (EJBObjectOperations)so.servant;
                java.lang.Object resVal;
        try {
                resVal = servant.getPrimaryKey();
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (java.lang.RuntimeException ex) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.lang.Error er) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(er);
                throw er;
        } finally {
                _servant_postinvoke(so);
        }
        return resVal;
            }
        }
        catch (org.omg.CORBA.portable.UnknownException e)  {
            if (e.originalEx instanceof java.lang.RuntimeException)  {
                throw (java.lang.RuntimeException)e.originalEx;
            } else if (e.originalEx instanceof java.lang.Exception) {
                throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception)e.originalEx);
            } else {throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error)e.originalEx);}
        } catch (SystemException e)  {
            throw javax.rmi.CORBA.Util.mapSystemException(e);
        }
    }


    /**
     * Asks the target whether it and arg0 refer to the same EJB object, sending arg0 as an
     * argument on the remote path.
     */
    public boolean isIdentical(javax.ejb.EJBObject arg0) throws java.rmi.RemoteException {
        ObjectImpl      nonRemoteStub;
        OutputStream        _o = null;
        InputStream         _i = null;
        ServantObject       so = null;

        try {
            // retried after a remarshal request or when no local servant is available
            while (true) {
            if (!_is_local()) {
                try {
                    nonRemoteStub = this;
                    // The argument is written into the request stream before _invoke sends it, so
                    // the request and reply streams are held separately here.
                    _o = nonRemoteStub._request("isIdentical", true);
                    // Only the object reference is marshalled, so arg0 must be castable to a CORBA
                    // object, such as another stub. Otherwise the cast throws ClassCastException
                    // before the request is sent.
                    _o.write_Object((org.omg.CORBA.Object)arg0);
                    _i = nonRemoteStub._invoke(_o);
                    return _i.read_boolean();
                } catch (ApplicationException e) {
                    e.getInputStream();
                    String _id = e.getId();
                    throw new UnexpectedException("Unexpected User Exception: "+ _id);
                } catch (RemarshalException e) {continue;}  finally {ObjectImpl __x = this; __x._releaseReply(_i);}
               
            }
                so = _servant_preinvoke("isIdentical", _opsClass);
                if (so == null)
                    continue;
                EJBObjectOperations servant = (EJBObjectOperations)so.servant;
                boolean resVal;
        try {
                resVal = servant.isIdentical(arg0);
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (java.rmi.RemoteException ex) {
                // The servant's isIdentical declares RemoteException, so that exception gets its
                // own branch. The ORB is told of the failure, and the exception reaches the caller
                // unchanged instead of through the UnknownException mapping.
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.lang.RuntimeException ex) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.lang.Error er) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(er);
                throw er;
        } finally {
                _servant_postinvoke(so);
        }
        return resVal;
            }
        }
        catch (org.omg.CORBA.portable.UnknownException e)  {
            if (e.originalEx instanceof java.lang.RuntimeException)  {
                throw (java.lang.RuntimeException)e.originalEx;
            } else if (e.originalEx instanceof java.lang.Exception) {
                throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception)e.originalEx);
            } else {throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error)e.originalEx);}
        } catch (SystemException e)  {
            throw javax.rmi.CORBA.Util.mapSystemException(e);
        }
    }


    /**
     * Unlike the other operations, remove has a declared user exception, RemoveException, which is
     * decoded on the remote path and passed through on the local one.
     */
    public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException {
        ObjectImpl      nonRemoteStub;
        InputStream         _i = null;
        ServantObject       so = null;

        try {
            // retried after a remarshal request or when no local servant is available
            while (true) {
            if (!_is_local()) {
                try {
                    nonRemoteStub = this;
                    _i = nonRemoteStub._invoke(nonRemoteStub._request("remove", true));
                    // A void operation needs no reply data. Only a successful reply has to arrive,
                    // and the finally still releases the reply stream.
                    return;
                } catch (ApplicationException e) {
                    InputStream _in = e.getInputStream();
                    String _id = e.getId();
                    // Only a RemoveException id is decoded. The reply first holds the exception's
                    // repository id string, which is skipped, and then the exception as a
                    // valuetype, which is read and rethrown. Any other id ends in
                    // UnexpectedException.
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {_in.read_string(); throw (javax.ejb.RemoveException)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value();}
                    throw new UnexpectedException("Unexpected User Exception: "+ _id);
                } catch (RemarshalException e) {continue;}  finally {ObjectImpl __x = this; __x._releaseReply(_i);}
               
            }
                so = _servant_preinvoke("remove", _opsClass);
                if (so == null)
                    continue;
                EJBObjectOperations servant = (EJBObjectOperations)so.servant;
        try {
                servant.remove();
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (javax.ejb.RemoveException ex) {
                // The local RemoveException is reported to the ORB and rethrown as is, so callers
                // see the same checked exception type on both paths.
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.rmi.RemoteException ex) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.lang.RuntimeException ex) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
        } catch (java.lang.Error er) {
                if (so instanceof org.omg.CORBA.portable.ServantObjectExt) 
                    ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(er);
                throw er;
        } finally {
                _servant_postinvoke(so);
        }
        // Reached only after the servant's remove returned normally and _servant_postinvoke has
        // run.
        return;
            }
        }
        catch (org.omg.CORBA.portable.UnknownException e)  {
            if (e.originalEx instanceof java.lang.RuntimeException)  {
                throw (java.lang.RuntimeException)e.originalEx;
            } else if (e.originalEx instanceof java.lang.Exception) {
                throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception)e.originalEx);
            } else {throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error)e.originalEx);}
        } catch (SystemException e)  {
            throw javax.rmi.CORBA.Util.mapSystemException(e);
        }
    }


}        // class _EJBObject_Stub
