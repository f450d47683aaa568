package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client-side stub for EJBService. Each method either marshals a request to a remote object or,
 * when the target is in the same process, calls the servant directly.
 */
public class _EJBService_Stub
    extends _EJBAppClientService_Stub
    implements EJBService, EJBServiceOperations
{


    public String getContainerPath()
        throws RemoteException
    {
        try {
        try {
        while(true)
        {
        // The loop is retried when a remote call raises RemarshalException or when no local
        // servant is available, so a method only exits by returning or throwing.
        if(!_is_local())
        {
            InputStream $in = null;
            try {
// Attribute reads are sent under the "_get_" operation name, while
// getContainerVersion(CommandInfo) is sent as a plain operation. The names must match the skeleton
// exactly.
OutputStream $out = _request("_get_containerPath", true);
$in = _invoke($out);
String $result = WStringValueHelper.read($in);
return $result;
}
catch(ApplicationException $ex)
{
// None of these operations declares a user exception, so any ApplicationException is reported as
// UnexpectedException carrying only the repository id.
$ex.getInputStream();
String _id = $ex.getId();
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
// This runs on every path, including retry, and releases the reply stream. It is called even when
// $in is still null because _invoke failed.
_releaseReply($in);
}

        } else
        {
            // A null ServantObject means local dispatch is not possible right now, so the loop
            // goes round and re-checks _is_local(), which may fall back to the remote path.
            ServantObject $so = _servant_preinvoke("_get_containerPath", _opsClass);
            if($so == null)
                continue;
            String result;
            try
            {
result = ((EJBServiceOperations)$so.servant).getContainerPath();
// ServantObjectExt completion must be reported before postinvoke in the finally block, on both the
// normal and the exceptional path.
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RuntimeException ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
_servant_postinvoke($so);
}
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	// Unwraps the exception thrown by the servant. Runtime exceptions pass through unchanged,
	// checked exceptions become ServerException, and anything else is treated as an Error and
	// becomes ServerError.
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	// CORBA system exceptions are converted to the matching RemoteException subtype.
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	// Every other Throwable goes through rethrow$, which is inherited from the superclass.
	throw rethrow$($ex);
	}
    }

    public int getContainerVersion()
        throws RemoteException
    {
        try {
        try {
        while(true)
        {
        if(!_is_local())
        {
            InputStream $in = null;
            try {
OutputStream $out = _request("_get_containerVersion", true);
$in = _invoke($out);
// A CORBA long is 32 bits, which matches a Java int.
int $result = $in.read_long();
return $result;
}
catch(ApplicationException $ex)
{
$ex.getInputStream();
String _id = $ex.getId();
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
_releaseReply($in);
}

        } else
        {
            ServantObject $so = _servant_preinvoke("_get_containerVersion", _opsClass);
            if($so == null)
                continue;
            int result;
            try
            {
result = ((EJBServiceOperations)$so.servant).getContainerVersion();
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RuntimeException ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
_servant_postinvoke($so);
}
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	throw rethrow$($ex);
	}
    }

    public int getContainerVersion(CommandInfo cmdinfo)
        throws RemoteException
    {
        try {
        try {
        while(true)
        {
        if(!_is_local())
        {
            InputStream $in = null;
            try {
OutputStream $out = _request("getContainerVersion", true);
((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(cmdinfo);
$in = _invoke($out);
int $result = $in.read_long();
return $result;
}
catch(ApplicationException $ex)
{
$ex.getInputStream();
String _id = $ex.getId();
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
_releaseReply($in);
}

        } else
        {
            ServantObject $so = _servant_preinvoke("getContainerVersion", _opsClass);
            if($so == null)
                continue;
            int result;
            try
            {
result = ((EJBServiceOperations)$so.servant).getContainerVersion(cmdinfo);
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RemoteException ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(RuntimeException ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
_servant_postinvoke($so);
}
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	throw rethrow$($ex);
	}
    }

    public DBInfo getDBInfo()
        throws RemoteException
    {
        try {
        try {
        while(true)
        {
        if(!_is_local())
        {
            InputStream $in = null;
            try {
OutputStream $out = _request("_get_DBInfo", true);
$in = _invoke($out);
// DBInfo comes back as an object reference and must be narrowed. It is not passed by value.
DBInfo $result = (DBInfo)
PortableRemoteObject.narrow($in.read_Object(
							class$com$hitachi$software$ejb$server$deployment$DBInfo != null ? class$com$hitachi$software$ejb$server$deployment$DBInfo : (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo"))), class$com$hitachi$software$ejb$server$deployment$DBInfo != null ? class$com$hitachi$software$ejb$server$deployment$DBInfo : (class$com$hitachi$software$ejb$server$deployment$DBInfo = class$("com.elbelio.software.ejb.server.deployment.DBInfo")));
return $result;
}
catch(ApplicationException $ex)
{
$ex.getInputStream();
String _id = $ex.getId();
throw new UnexpectedException("Unexpected User Exception: " + _id);
}
// the request has to be sent again
catch(RemarshalException _exception) { continue; }
finally
{
_releaseReply($in);
}

        } else
        {
            ServantObject $so = _servant_preinvoke("_get_DBInfo", _opsClass);
            if($so == null)
                continue;
            DBInfo result;
            try
            {
result = ((EJBServiceOperations)$so.servant).getDBInfo();
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).normalCompletion();
}
catch(RuntimeException ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
catch(Error ex)
{
if($so instanceof ServantObjectExt)
    ((ServantObjectExt)$so).exceptionalCompletion(ex);
throw ex;
}
finally
{
_servant_postinvoke($so);
}
return result;
        }
        }
        }
	catch(UnknownException ex)
	{
	if(ex.originalEx instanceof RuntimeException)
	    throw (RuntimeException)ex.originalEx;
	if(ex.originalEx instanceof Exception)
	    throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
	else
	    throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
	}
	catch(SystemException ex1)
	{
	throw Util.mapSystemException(ex1);
	}
        }
	catch(Throwable $ex)
	{
	throw rethrow$($ex);
	}
    }

    /**
     * Lazily filled cache for DBInfo's Class object, used by the narrow call in getDBInfo. It is
     * filled on first use.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$DBInfo;


}
