package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client stub for JarService. Each method marshals its call over IIOP when the target is remote,
 * or calls the servant directly when it is colocated.
 */
public class _JarService_Stub extends Stub implements com.elbelio.software.ejb.server.deployment.JarService , com.elbelio.software.ejb.server.deployment.JarServiceOperations {

    // Lazily resolved classes passed to read_value.
    static Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
    /**
     * Single JarDescriptor counterpart of the array field above, used to read single-descriptor
     * replies.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;


/**
     * This method gets the WAR jar descriptors.
     */
     public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getWarJars(com.elbelio.software.ejb.tools.CommandInfo arg0) throws RemoteException{
    // The outer try exists only to pass through rethrow$ any throwable the CORBA-level handlers
    // below let escape.
    try {
    try {
    // The loop only ends through a return or a throw; continue is used for remarshal retries and
    // for local calls the servant refused.
    while(true) {
        // Decides per attempt whether to marshal over IIOP or to call the servant in the same
        // process, since colocation can change between retries.
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                // The second argument asks for a reply, and the server reply stream is read below.
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "getWarJars", true );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg0 );
                _in_stream = this._invoke( _out_stream );
                // The array type is read as a value type. The class field is filled on first use
                // and reused afterwards; two threads racing here may both fill it, which is
                // harmless because they store the same class.
                com.elbelio.software.ejb.server.deployment.JarDescriptor[] _arg_ret = (com.elbelio.software.ejb.server.deployment.JarDescriptor[])((org.omg.CORBA_2_3.portable.InputStream) _in_stream).read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = com.elbelio.software.ejb.server.deployment._JarService_Stub.class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")) : array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor);
                return _arg_ret;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                // The reply stream is fetched but never read. No user exceptions are declared, so
                // any repository id arriving here is reported as unexpected.
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    // A RemarshalException means the ORB wants the request sent again, so the loop
                    // restarts and builds a fresh request rather than failing the call.
                    continue;
            } finally {
                // Runs on success, on exceptions and before a remarshal retry; _in_stream is still
                // null if _invoke never returned, and the reply must be released before the loop
                // sends a new request.
                this._releaseReply(_in_stream);
            }
        }else {
            // The servant is obtained through the operations interface class, so calls made on
            // _self skip marshalling entirely; arguments and results are passed as references, not
            // copied.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getWarJars", _opsClass );
            // A null ServantObject means the local servant cannot take this call now, so the loop
            // retries; on that pass _is_local() may be false and the call then goes remote.
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                com.elbelio.software.ejb.server.deployment.JarDescriptor[] _arg_ret = _self.getWarJars( arg0);
                // Only ServantObjectExt instances take completion callbacks, and a plain
                // ServantObject gets none.
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
                return _arg_ret;
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                // Rethrown unchanged after the ORB is told of the failure, so local callers see
                // the servant's own exception.
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                // Runs on every path, including the exception rethrows above, so each successful
                // _servant_preinvoke is paired with exactly one postinvoke.
                _servant_postinvoke(_so);
            }
        }
    }
    } catch( UnknownException _ue ) {
        // UnknownException carries a Java exception from the server that CORBA could not classify.
        // Unchecked exceptions are rethrown as they are, other exceptions are wrapped in
        // ServerException, and anything else must be an Error and is wrapped in ServerError.
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        // Converts the CORBA system exception into the matching RemoteException or runtime
        // exception, so callers see RMI semantics.
        throw Util.mapSystemException(_se);
    }
    } catch( Throwable undeclared$ ) {
        // The outer catch routes any throwable the inner handlers did not rethrow directly through
        // rethrow$, which yields what is thrown here.
        throw rethrow$(undeclared$);
    }
}


/**
     * This method imports an application directory.
     */
     public void importApplicationDirectory(String arg0, String arg1, int arg2, int arg3, com.elbelio.software.ejb.tools.CommandInfo arg4) throws RemoteException{
    // This method has a single try level, so every exception comes from the direct rethrows and
    // mappings below.
    try {
    while(true) {
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "importApplicationDirectory", true );
                // Strings are written as boxed wide-string values, so a null argument can be sent;
                // the order here must match the server's unmarshalling order.
                WStringValueHelper.write( _out_stream, arg0 );
                WStringValueHelper.write( _out_stream, arg1 );
                // Each int is written as a 32-bit CORBA long, in declared order after the two
                // strings.
                _out_stream.write_long( arg2 );
                _out_stream.write_long( arg3 );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg4 );
                _in_stream = this._invoke( _out_stream );
                // The operation returns void, so the reply carries no result; returning here still
                // runs the finally block that releases the reply.
                return;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    continue;
            } finally {
                this._releaseReply(_in_stream);
            }
        }else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "importApplicationDirectory", _opsClass );
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                _self.importApplicationDirectory( arg0,  arg1,  arg2,  arg3,  arg4);
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                _servant_postinvoke(_so);
            }
                 // Reached only when the local call completed normally, because each catch above
                 // rethrows.
                 return;
        }
    }
    } catch( UnknownException _ue ) {
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        throw Util.mapSystemException(_se);
    }
}


/**
     * This method imports a DataSource jar.
     */
     public com.elbelio.software.ejb.server.deployment.JarDescriptor importDataSourceJar(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws RemoteException{
    try {
    try {
    while(true) {
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                // The descriptor is written before CommandInfo, and the server reads them in that
                // order.
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "importDataSourceJar", true );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg0 );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg1 );
                _in_stream = this._invoke( _out_stream );
                // The reply is read as a single JarDescriptor value. It uses the non-array class
                // field, filled the same way on first use.
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) _in_stream).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = com.elbelio.software.ejb.server.deployment._JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return _arg_ret;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    continue;
            } finally {
                this._releaseReply(_in_stream);
            }
        }else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "importDataSourceJar", _opsClass );
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = _self.importDataSourceJar( arg0,  arg1);
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
                return _arg_ret;
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    } catch( UnknownException _ue ) {
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        throw Util.mapSystemException(_se);
    }
    } catch( Throwable undeclared$ ) {
        throw rethrow$(undeclared$);
    }
}


/**
     * This method imports the configurations of a DataSource jar.
     */
     public com.elbelio.software.ejb.server.deployment.JarDescriptor importDataSourceJarCfgs(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws RemoteException{
    try {
    try {
    while(true) {
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                // Same marshalling order as importDataSourceJar, with only the operation name
                // differing.
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "importDataSourceJarCfgs", true );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg0 );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg1 );
                _in_stream = this._invoke( _out_stream );
                // The reply is read the same way as in importDataSourceJar.
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) _in_stream).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = com.elbelio.software.ejb.server.deployment._JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return _arg_ret;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    continue;
            } finally {
                this._releaseReply(_in_stream);
            }
        }else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "importDataSourceJarCfgs", _opsClass );
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = _self.importDataSourceJarCfgs( arg0,  arg1);
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
                return _arg_ret;
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    } catch( UnknownException _ue ) {
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        throw Util.mapSystemException(_se);
    }
    } catch( Throwable undeclared$ ) {
        throw rethrow$(undeclared$);
    }
}


}
