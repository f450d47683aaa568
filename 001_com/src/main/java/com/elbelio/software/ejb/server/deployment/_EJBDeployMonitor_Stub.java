/*
 * Acts as the client-side proxy for the EJBDeployMonitor callback interface over RMI-IIOP. Each of
 * start, update, done and error runs the same loop. When the object lives in another ORB, the loop
 * marshals the arguments into a request, invokes it, and starts over on RemarshalException. When
 * the object is colocated, the loop asks the ORB for the servant and calls it directly. At the end
 * of each method, CORBA failures are turned back into Java RMI exceptions. All instances share the
 * operations class and the repository id array.
 */
package com.elbelio.software.ejb.server.deployment;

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

public class _EJBDeployMonitor_Stub extends Stub
    implements EJBDeployMonitor, EJBDeployMonitorOperations
{

    /**
     * Computed at class initialization. Because ejbDeployMonitorOperationsClass is declared later,
     * it is still null here, so classForName always runs and its result is also stored in that
     * field. _servant_preinvoke uses it to request a servant of the operations type.
     */
    public static final Class _opsClass = _EJBDeployMonitor_Stub.ejbDeployMonitorOperationsClass != null ? _EJBDeployMonitor_Stub.ejbDeployMonitorOperationsClass : (_EJBDeployMonitor_Stub.ejbDeployMonitorOperationsClass = classForName("com.elbelio.software.ejb.server.deployment.EJBDeployMonitorOperations"));
    /**
     * The single repository id this stub reports through _ids.
     */
    private static String __ids[] = {
        "RMI:com.elbelio.software.ejb.server.deployment.EJBDeployMonitor:0000000000000000"
    };
    static Class ejbDeployMonitorOperationsClass;

    public String[] _ids()
    {
        return __ids;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so a failure during static
     * initialization surfaces as that error and not as a checked exception.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public void done(KeyedMessage message)
        throws RemoteException
    {
        // The outer try covers both the remote and the local path, so a CORBA exception from
        // either is mapped to an RMI exception below.
        try
        {
            // The loop ends only by return or throw; it repeats after RemarshalException or when
            // no colocated servant is available.
            while(true)
            {
                // Locality is checked again on each pass, so a retry can switch between the remote
                // and local paths.
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // The true flag asks for a reply, so _invoke waits for the server's answer
                        // before returning.
                        OutputStream outputstream = _request("done", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(message);
                        // done returns nothing, so the reply stream is only kept for release in
                        // the finally block.
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        // The stream of the user exception is fetched but not read; only its
                        // repository id is reported, because done declares no application
                        // exceptions to unmarshal.
                        applicationexception.getInputStream();
                        String idUser = applicationexception.getId();
                        throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append(idUser).toString());
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // retry the request
                    }
                    finally
                    {
                        // Runs on every exit from the remote attempt, including when _invoke threw
                        // and the stream is still null.
                        _releaseReply(inputstream);
                    }
                    // Reached only after RemarshalException; the next pass rebuilds and resends
                    // the whole request.
                    continue;
                }
                // Colocated path: asks the ORB for the local servant of this operation, typed by
                // _opsClass; a null result means none is available, and the loop starts over.
                ServantObject servantobject = _servant_preinvoke("done", _opsClass);
                if(servantobject != null)
                {
                    // The message is passed to the servant as the same object reference, with no
                    // marshalling step.
                    EJBDeployMonitorOperations operations = (EJBDeployMonitorOperations)servantobject.servant;
                    try
                    {
                        operations.done(message);
                        // When the ORB supplies a ServantObjectExt, it is told the call finished
                        // normally.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(RemoteException remoteexception)
                    {
                        // Each catch reports the failure to the ServantObjectExt, if present, and
                        // then rethrows it unchanged, so the caller sees the servant's own
                        // exception type.
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Always paired with the preinvoke above, whether the servant returned or
                        // threw.
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            }
        }
        catch(UnknownException unknownexception)
        {
            // UnknownException must be caught before SystemException, its superclass. It carries a
            // non-CORBA exception, which is unwrapped here: a RuntimeException is rethrown, any
            // other Exception becomes ServerException, and anything else is cast to Error and
            // wrapped in ServerError.
            if(unknownexception.originalEx instanceof RuntimeException)
                throw (RuntimeException)unknownexception.originalEx;
            if(unknownexception.originalEx instanceof Exception)
                throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
            throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Any other CORBA system exception becomes the RemoteException that
            // Util.mapSystemException returns for it.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Follows the same request loop as done and carries the whole error array as one value.
     */
    public void error(DeployingError deployingerror[])
        throws RemoteException
    {
        try
        {
            while(true)
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        // The operation name sent here is the same one the local path passes to
                        // _servant_preinvoke below.
                        OutputStream outputstream = _request("error", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(deployingerror);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        applicationexception.getInputStream();
                        String idUser = applicationexception.getId();
                        // As in done, the user exception is reduced to its repository id inside an
                        // UnexpectedException.
                        throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append(idUser).toString());
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // retry the request
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // Only a remarshal gets here; control returns to the top of the loop and tries
                    // again.
                    continue;
                }
                // A null servant object sends control back to the loop head, where locality is
                // checked again.
                ServantObject servantobject = _servant_preinvoke("error", _opsClass);
                if(servantobject != null)
                {
                    EJBDeployMonitorOperations operations = (EJBDeployMonitorOperations)servantobject.servant;
                    try
                    {
                        // The array goes to the servant by reference, so a null array or null
                        // elements reach it unchanged.
                        operations.error(deployingerror);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            }
        }
        catch(UnknownException unknownexception)
        {
            // Same unwrapping of UnknownException as in done: runtime exceptions pass through, and
            // others are wrapped as ServerException or ServerError.
            if(unknownexception.originalEx instanceof RuntimeException)
                throw (RuntimeException)unknownexception.originalEx;
            if(unknownexception.originalEx instanceof Exception)
                throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
            throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Sends a single int; apart from how the argument is written, the remote and local paths match
     * those of done.
     */
    public void start(int servantCount)
        throws RemoteException
    {
        try
        {
            while(true)
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        OutputStream outputstream = _request("start", true);
                        // write_long writes a 32-bit CORBA long, which has the same range as a
                        // Java int, so every value, negatives included, passes without loss.
                        outputstream.write_long(servantCount);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        applicationexception.getInputStream();
                        String idUser = applicationexception.getId();
                        throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append(idUser).toString());
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // retry the request
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // Retry point after RemarshalException; the count is written again on the new
                    // request.
                    continue;
                }
                ServantObject servantobject = _servant_preinvoke("start", _opsClass);
                if(servantobject != null)
                {
                    EJBDeployMonitorOperations operations = (EJBDeployMonitorOperations)servantobject.servant;
                    try
                    {
                        // On the colocated path the count reaches the servant directly as a Java
                        // int, with no conversion.
                        operations.start(servantCount);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Releases the servant object obtained by _servant_preinvoke on both
                        // normal and exceptional exits.
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            }
        }
        catch(UnknownException unknownexception)
        {
            if(unknownexception.originalEx instanceof RuntimeException)
                throw (RuntimeException)unknownexception.originalEx;
            if(unknownexception.originalEx instanceof Exception)
                throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
            throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
        }
        catch(SystemException systemexception)
        {
            // CORBA system failures during start surface as the mapped RMI exception, never as raw
            // CORBA exceptions.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Carries two arguments; the stream layout is fixed by the order they are written, the int
     * count first and then the message value.
     */
    public void update(int servantCount, KeyedMessage message)
        throws RemoteException
    {
        try
        {
            while(true)
            {
                if(!_is_local())
                {
                    InputStream inputstream = null;
                    try
                    {
                        OutputStream outputstream = _request("update", true);
                        // The count must precede the message on the stream; swapping these writes
                        // changes the wire layout of the request.
                        outputstream.write_long(servantCount);
                        ((org.omg.CORBA_2_3.portable.OutputStream) outputstream).write_value(message);
                        inputstream = _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        applicationexception.getInputStream();
                        String idUser = applicationexception.getId();
                        throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append(idUser).toString());
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // retry the request
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                    // After a remarshal, both arguments are written again in the same order.
                    continue;
                }
                ServantObject servantobject = _servant_preinvoke("update", _opsClass);
                if(servantobject != null)
                {
                    EJBDeployMonitorOperations operations = (EJBDeployMonitorOperations)servantobject.servant;
                    try
                    {
                        // Both arguments go to the servant directly, in their declared order, with
                        // the message passed by reference.
                        operations.update(servantCount, message);
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).normalCompletion();
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(servantobject instanceof ServantObjectExt)
                            ((ServantObjectExt)servantobject).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(servantobject);
                    }
                    return;
                }
            }
        }
        catch(UnknownException unknownexception)
        {
            // Same exception mapping as in the other three methods, so every operation reports
            // failures as RMI exceptions.
            if(unknownexception.originalEx instanceof RuntimeException)
                throw (RuntimeException)unknownexception.originalEx;
            if(unknownexception.originalEx instanceof Exception)
                throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
            throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
    }
}
