/*
 * Client-side RMI-IIOP stub that forwards each ServletDeployer operation either straight to a
 * servant in the same ORB or across the wire as a request named after the operation. Each of the
 * nine operation methods runs the same loop: when _is_local() holds it asks _servant_preinvoke for
 * a servant of type _opsClass and calls it directly, otherwise it marshals the arguments with
 * _request, sends them with _invoke and unmarshals any result. A null servant or a
 * RemarshalException sends control back to the top of the loop, so the local-or-remote choice is
 * made again. Outer catch blocks turn CORBA failures into java.rmi exceptions, and the static
 * class caches are shared by all instances.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.http.DeployInfo;
import com.sun.enterprise.tools.deployment.backend.DeploymentSession;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _ServletDeployer_Stub extends Stub
    implements ServletDeployer, ServletDeployerOperations
{
    /**
     * Repository ID list handed back by _ids(), naming the single remote interface this stub
     * stands for; the ORB uses it to match the stub to the remote object's type.
     */
    private static String[] ids = {
        "RMI:com.sun.web.server.ServletDeployer:0000000000000000"
    };
    /**
     * Lazily filled class caches: opsClassCache is read once while _opsClass is initialised, and
     * fileClassCache is filled on the first remote exportWebComponent reply and reused after that.
     */
    static Class opsClassCache;
    static Class fileClassCache;

    /**
     * Builds an empty stub; it only becomes usable once a delegate is attached, since _is_local,
     * _request, _invoke and the servant calls all go through the ObjectImpl delegate.
     */
    public _ServletDeployer_Stub()
    {
    }

    /**
     * Hands out the shared static array itself, not a copy, so a caller that changed an element
     * would change what every instance of this stub reports.
     */
    public String[] _ids()
    {
        return ids;
    }

    /**
     * Runs blockadeWebComponents for one DeployInfo, returning nothing; besides RemoteException it
     * can pass on a checked Exception, either thrown by a local servant or rebuilt from a remote
     * user exception.
     */
    public void blockadeWebComponents(DeployInfo deployinfo)
        throws RemoteException, Exception
    {
        try
        {
            do
            {
                // Evaluated again on every pass of the loop, so a retry after a null servant or a
                // remarshal may take the remote path instead.
                if(_is_local())
                {
                    label0:
                    {
                        // Asks the ORB for a local servant that implements the operations
                        // interface; any non-null result must be released with
                        // _servant_postinvoke, which the finally below guarantees.
                        ServantObject sobj = _servant_preinvoke("blockadeWebComponents", _opsClass);
                        // no local servant available: retry
                        if(sobj == null)
                            continue;
                        // The cast holds because preinvoke was given _opsClass as the expected
                        // type.
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // Runs the operation in the caller's thread with no marshalling at
                            // all.
                            dep.blockadeWebComponents(deployinfo);
                            // Only the extended servant object type can be told how the call
                            // ended, so the plain ServantObject case skips the notice.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            // Leaving the labelled block runs the finally first and then reaches
                            // the return after it, which keeps the remote path from also running.
                            break label0;
                        }
                        catch(Exception $ex)
                        {
                            // Any checked or runtime exception from the servant is reported to the
                            // ORB and then rethrown as the same object; both branches of the test
                            // below throw it unchanged.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            if($ex instanceof RuntimeException)
                                throw (RuntimeException)$ex;
                            else
                                throw $ex;
                        }
                        catch(Error $err)
                        {
                            // Errors are reported the same way and propagate without being
                            // wrapped.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Pairs with the preinvoke above on normal return, on exception and on
                            // error alike.
                            _servant_postinvoke(sobj);
                        }
                    }
                    // Reached only after the local call finished normally, since every failure
                    // path in the block throws.
                    return;
                }
                // Stays null if _request or _invoke throws, in which case the finally hands null
                // to _releaseReply.
                InputStream $in = null;
                try
                {
                    // Opens a request for the named operation with a reply expected; the name must
                    // be the one the receiving side dispatches on, and DeployInfo is then written
                    // as a value type, so its state travels rather than a reference.
                    OutputStream $out = _request("blockadeWebComponents", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    // Sends the request and blocks for the reply; the operation returns nothing,
                    // so the reply stream is not read.
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    // A user exception arrives as an ApplicationException whose stream starts with
                    // the repository ID of the thrown type.
                    InputStream $exIn = $ex.getInputStream();
                    // For example, an ID of X that matches nothing below produces the message
                    // "Unexpected User Exception: X".
                    String $_id = $ex.getId();
                    // Only this one ID is turned back into a Java exception; every other ID falls
                    // through to UnexpectedException.
                    if($_id.equals("IDL:java/lang/Ex:1.0"))
                    {
                        // Skips the ID string at the head of the stream so the next read starts at
                        // the exception value itself.
                        $exIn.read_string();
                        // Reads the exception as a value type and throws it as the checked
                        // Exception this method declares.
                        throw (Exception)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                    }
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                // remarshal: send the request again
                catch(RemarshalException $rm) { }
                finally
                {
                    // Runs on every exit from the try, including a remarshal, so the reply is
                    // released before the loop sends the request again.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // UnknownException carries a throwable from the other side: a runtime exception is
            // rethrown as is, another exception is wrapped in ServerException, and anything else
            // is cast to Error and wrapped in ServerError.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Remaining CORBA system exceptions, such as communication failures, are turned into
            // the matching RemoteException by Util and thrown.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs deployWebComponents for one DeployInfo with the same dispatch loop, value-type
     * marshalling and exception mapping as blockadeWebComponents.
     */
    public void deployWebComponents(DeployInfo deployinfo)
        throws RemoteException, Exception
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("deployWebComponents", _opsClass);
                        // The continue jumps to the loop test, which is always true, so the next
                        // pass starts again at the _is_local() check.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // The servant gets the same DeployInfo object the caller passed in.
                            dep.deployWebComponents(deployinfo);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            // Exits the labelled block so that postinvoke runs and control falls
                            // to the return.
                            break label0;
                        }
                        catch(Exception $ex)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            if($ex instanceof RuntimeException)
                                throw (RuntimeException)$ex;
                            else
                                throw $ex;
                        }
                        catch(Error $err)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            _servant_postinvoke(sobj);
                        }
                    }
                    // Only normal completion of the local call gets here.
                    return;
                }
                InputStream $in = null;
                try
                {
                    OutputStream $out = _request("deployWebComponents", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    // Sends the request and waits; a void reply leaves nothing to unmarshal.
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    InputStream $exIn = $ex.getInputStream();
                    String $_id = $ex.getId();
                    // Same single mapped user exception ID as in blockadeWebComponents; any other
                    // ID ends in UnexpectedException.
                    if($_id.equals("IDL:java/lang/Ex:1.0"))
                    {
                        $exIn.read_string();
                        // Rebuilds the remote exception as a value after the ID has been skipped
                        // and throws it to the caller.
                        throw (Exception)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                    }
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply stream, or null when no reply was obtained, before
                    // returning or retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Rethrows a remote runtime exception as is, wraps other exceptions in ServerException
            // and wraps the rest as ServerError.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Maps any other CORBA system exception to the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs exportWebComponent and returns the File it yields; it declares only RemoteException, so
     * the local path handles RemoteException, RuntimeException and Error, and the remote path has
     * no user exception to map.
     */
    public File exportWebComponent(DeployInfo deployinfo)
        throws RemoteException
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    // Unlike the void methods there is no labelled block here, because the local
                    // result is returned straight from inside the try.
                    ServantObject sobj = _servant_preinvoke("exportWebComponent", _opsClass);
                    if(sobj == null)
                        continue;
                    ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                    try
                    {
                        // The File comes straight from the servant, with no marshalling on this
                        // path.
                        File file = dep.exportWebComponent(deployinfo);
                        if(sobj instanceof ServantObjectExt)
                            ((ServantObjectExt)sobj).normalCompletion();
                        // Returning inside the try still runs the finally, so postinvoke has
                        // happened by the time the File reaches the caller.
                        return file;
                    }
                    catch(RemoteException $ex)
                    {
                        // A RemoteException from the servant is reported to the ORB and rethrown
                        // unchanged.
                        if(sobj instanceof ServantObjectExt)
                            ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                        throw $ex;
                    }
                    catch(RuntimeException $ex)
                    {
                        if(sobj instanceof ServantObjectExt)
                            ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                        throw $ex;
                    }
                    catch(Error $err)
                    {
                        if(sobj instanceof ServantObjectExt)
                            ((ServantObjectExt)sobj).exceptionalCompletion($err);
                        throw $err;
                    }
                    finally
                    {
                        // Releases the servant whether the call returned or threw.
                        _servant_postinvoke(sobj);
                    }
                }
                InputStream $in = null;
                try
                {
                    OutputStream $out = _request("exportWebComponent", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    $in = _invoke($out);
                    // Looks up the File class only while the cache is empty and stores it, so
                    // later replies reuse the same Class object.
                    Class fileClass = fileClassCache != null ? fileClassCache : (fileClassCache = classForName("java.io.File"));
                    // The reply body is read as a value of that class and cast to File.
                    return (File)((org.omg.CORBA_2_3.portable.InputStream)$in).read_value(fileClass);
                }
                catch(ApplicationException $ex)
                {
                    // No user exception is declared for this operation, so only the ID is used, to
                    // build the UnexpectedException message.
                    $ex.getInputStream();
                    String $_id = $ex.getId();
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply after the File has been read or after a failure.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Same unwrapping of a remote throwable into RuntimeException, ServerException or
            // ServerError as the other operations.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Other CORBA system exceptions become the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs loadWebComponents with a string and a DeploymentSession; it differs from the DeployInfo
     * methods in how its two arguments are marshalled and declares only RemoteException.
     */
    public void loadWebComponents(String s, DeploymentSession deploymentsession)
        throws RemoteException
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("loadWebComponents", _opsClass);
                        // With no local servant the loop starts over at the _is_local() check.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // Locally, both the string and the session object are handed to the
                            // servant as they are.
                            dep.loadWebComponents(s, deploymentsession);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            // Leaves the block so postinvoke runs and control reaches the return.
                            break label0;
                        }
                        catch(RemoteException $ex)
                        {
                            // Servant failures are reported to the ORB before being rethrown
                            // unchanged.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(RuntimeException $ex)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(Error $err)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Always releases the servant obtained above.
                            _servant_postinvoke(sobj);
                        }
                    }
                    return;
                }
                InputStream $in = null;
                try
                {
                    // Opens a request for loadWebComponents with a reply expected.
                    OutputStream $out = _request("loadWebComponents", true);
                    // Writes s as a boxed wide-string value type, the form used here for String
                    // parameters.
                    WStringValueHelper.write($out, s);
                    // The session is written as a CORBA object reference rather than by value, so
                    // the receiving side talks to the caller's object.
                    Util.writeRemoteObject($out, deploymentsession);
                    // Sends both arguments and waits for the empty reply.
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    $ex.getInputStream();
                    String $_id = $ex.getId();
                    // No user exception is declared, so any reported ID becomes an
                    // UnexpectedException naming it.
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply before returning or retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Unwraps the remote throwable as in the other operations.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Other CORBA system exceptions become the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs startWebComponents for one DeployInfo, shaped like deployWebComponents, including the
     * one user exception ID that is turned back into a thrown Exception.
     */
    public void startWebComponents(DeployInfo deployinfo)
        throws RemoteException, Exception
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("startWebComponents", _opsClass);
                        // A null servant restarts the loop, where _is_local() is checked again.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // Runs the start operation on the local servant in the caller's
                            // thread.
                            dep.startWebComponents(deployinfo);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            break label0;
                        }
                        catch(Exception $ex)
                        {
                            // Reports any exception to the ORB, then rethrows the same object in
                            // both branches below.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            if($ex instanceof RuntimeException)
                                throw (RuntimeException)$ex;
                            else
                                throw $ex;
                        }
                        catch(Error $err)
                        {
                            // Errors are reported and rethrown without wrapping.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Releases the servant on every exit from the try.
                            _servant_postinvoke(sobj);
                        }
                    }
                    // Reached only when the local start call finished normally.
                    return;
                }
                InputStream $in = null;
                try
                {
                    // Opens the startWebComponents request; DeployInfo is then written as a value
                    // type.
                    OutputStream $out = _request("startWebComponents", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    InputStream $exIn = $ex.getInputStream();
                    String $_id = $ex.getId();
                    // The only user exception ID mapped back to a Java exception; others become
                    // UnexpectedException.
                    if($_id.equals("IDL:java/lang/Ex:1.0"))
                    {
                        // Skips the leading ID so the value read below starts at the exception
                        // body.
                        $exIn.read_string();
                        // Throws the rebuilt remote exception as this method's declared Exception.
                        throw (Exception)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                    }
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply, or null if none was received, before leaving or
                    // retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Same unwrapping of a remote throwable into RuntimeException, ServerException or
            // ServerError.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Maps other CORBA system exceptions to the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs stopWebComponents for one DeployInfo; it declares only RemoteException, so no remote
     * user exception is turned back into a Java exception.
     */
    public void stopWebComponents(DeployInfo deployinfo)
        throws RemoteException
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("stopWebComponents", _opsClass);
                        // A null servant restarts the loop at the _is_local() check.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // Runs the stop operation directly on the local servant.
                            dep.stopWebComponents(deployinfo);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            break label0;
                        }
                        catch(RemoteException $ex)
                        {
                            // Reports a RemoteException from the servant before rethrowing it
                            // unchanged.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(RuntimeException $ex)
                        {
                            // Runtime exceptions are reported and rethrown in the same way.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(Error $err)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Always releases the servant obtained above.
                            _servant_postinvoke(sobj);
                        }
                    }
                    // Reached only after the local stop call finished normally.
                    return;
                }
                InputStream $in = null;
                try
                {
                    // Opens the stopWebComponents request; DeployInfo is then written as a value
                    // type.
                    OutputStream $out = _request("stopWebComponents", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    // Sends the request and waits for the empty reply.
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    $ex.getInputStream();
                    String $_id = $ex.getId();
                    // Any user exception ID ends in UnexpectedException, since this operation
                    // declares none.
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply before returning or retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Unwraps the remote throwable as in the other operations.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Maps other CORBA system exceptions to the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs undeployWebComponents for one DeployInfo, following the same RemoteException-only
     * pattern as stopWebComponents.
     */
    public void undeployWebComponents(DeployInfo deployinfo)
        throws RemoteException
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("undeployWebComponents", _opsClass);
                        // Without a local servant the loop retries, checking _is_local() again.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // Runs the undeploy on the local servant with the caller's DeployInfo.
                            dep.undeployWebComponents(deployinfo);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            break label0;
                        }
                        catch(RemoteException $ex)
                        {
                            // Reports the servant's RemoteException, then rethrows it.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(RuntimeException $ex)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(Error $err)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Releases the servant on every exit from the try.
                            _servant_postinvoke(sobj);
                        }
                    }
                    return;
                }
                InputStream $in = null;
                try
                {
                    // Opens the undeployWebComponents request; DeployInfo is then written as a
                    // value type.
                    OutputStream $out = _request("undeployWebComponents", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    $ex.getInputStream();
                    String $_id = $ex.getId();
                    // No declared user exception, so the reported ID only feeds the
                    // UnexpectedException message.
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply before returning or retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Unwraps the remote throwable into RuntimeException, ServerException or ServerError.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Maps other CORBA system exceptions to the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs undeployWebContexts for one DeployInfo, a separate operation from undeployWebComponents
     * but with the same RemoteException-only handling.
     */
    public void undeployWebContexts(DeployInfo deployinfo)
        throws RemoteException
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("undeployWebContexts", _opsClass);
                        // A null servant restarts the loop at the _is_local() check.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // Runs the operation on the local servant in the caller's thread.
                            dep.undeployWebContexts(deployinfo);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            break label0;
                        }
                        catch(RemoteException $ex)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(RuntimeException $ex)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(Error $err)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Always releases the servant obtained above.
                            _servant_postinvoke(sobj);
                        }
                    }
                    return;
                }
                InputStream $in = null;
                try
                {
                    // The operation name sent must be undeployWebContexts, not the similar
                    // undeployWebComponents, or the other operation would be asked for.
                    OutputStream $out = _request("undeployWebContexts", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    $ex.getInputStream();
                    String $_id = $ex.getId();
                    // Any user exception ID becomes an UnexpectedException naming it.
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply before returning or retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Unwraps the remote throwable as in the other operations.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Maps other CORBA system exceptions to the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs unloadWebComponents with a single string, the counterpart of loadWebComponents without
     * the session argument.
     */
    public void unloadWebComponents(String s)
        throws RemoteException
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("unloadWebComponents", _opsClass);
                        // A null servant restarts the loop, where _is_local() is checked again.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // The string goes straight to the local servant.
                            dep.unloadWebComponents(s);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            break label0;
                        }
                        catch(RemoteException $ex)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(RuntimeException $ex)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            throw $ex;
                        }
                        catch(Error $err)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Releases the servant on every exit from the try.
                            _servant_postinvoke(sobj);
                        }
                    }
                    return;
                }
                InputStream $in = null;
                try
                {
                    OutputStream $out = _request("unloadWebComponents", true);
                    // Writes s as a boxed wide-string value type, the same encoding as the first
                    // argument of loadWebComponents.
                    WStringValueHelper.write($out, s);
                    // Sends the request and waits for the empty reply.
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    $ex.getInputStream();
                    String $_id = $ex.getId();
                    // No declared user exception, so any ID becomes an UnexpectedException.
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply before returning or retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Unwraps the remote throwable into RuntimeException, ServerException or ServerError.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Maps other CORBA system exceptions to the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Runs updateWebComponents for one DeployInfo, shaped like deployWebComponents, so a checked
     * Exception can come back from either path.
     */
    public void updateWebComponents(DeployInfo deployinfo)
        throws RemoteException, Exception
    {
        try
        {
            do
            {
                if(_is_local())
                {
                    label0:
                    {
                        ServantObject sobj = _servant_preinvoke("updateWebComponents", _opsClass);
                        // A null servant restarts the loop at the _is_local() check.
                        if(sobj == null)
                            continue;
                        ServletDeployerOperations dep = (ServletDeployerOperations)sobj.servant;
                        try
                        {
                            // Runs the update on the local servant in the caller's thread.
                            dep.updateWebComponents(deployinfo);
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).normalCompletion();
                            break label0;
                        }
                        catch(Exception $ex)
                        {
                            // Reports any exception to the ORB and rethrows the same object in
                            // both branches below.
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($ex);
                            if($ex instanceof RuntimeException)
                                throw (RuntimeException)$ex;
                            else
                                throw $ex;
                        }
                        catch(Error $err)
                        {
                            if(sobj instanceof ServantObjectExt)
                                ((ServantObjectExt)sobj).exceptionalCompletion($err);
                            throw $err;
                        }
                        finally
                        {
                            // Always releases the servant obtained above.
                            _servant_postinvoke(sobj);
                        }
                    }
                    return;
                }
                InputStream $in = null;
                try
                {
                    // Opens the updateWebComponents request; DeployInfo is then written as a value
                    // type.
                    OutputStream $out = _request("updateWebComponents", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value(deployinfo);
                    $in = _invoke($out);
                    return;
                }
                catch(ApplicationException $ex)
                {
                    InputStream $exIn = $ex.getInputStream();
                    String $_id = $ex.getId();
                    // The only user exception ID turned back into a thrown Exception; any other ID
                    // becomes UnexpectedException.
                    if($_id.equals("IDL:java/lang/Ex:1.0"))
                    {
                        $exIn.read_string();
                        // Skips past the ID string above, then throws the exception value read
                        // from the stream.
                        throw (Exception)((org.omg.CORBA_2_3.portable.InputStream)$exIn).read_value();
                    }
                    throw new UnexpectedException((new StringBuffer()).append("Unexpected User Exception: ").append($_id).toString());
                }
                catch(RemarshalException $rm) { }
                finally
                {
                    // Releases the reply before returning or retrying.
                    _releaseReply($in);
                }
            } while(true);
        }
        catch(UnknownException $ex)
        {
            // Unwraps the remote throwable as in the other operations.
            if($ex.originalEx instanceof RuntimeException)
                throw (RuntimeException)$ex.originalEx;
            if($ex.originalEx instanceof Exception)
                throw new ServerException($ex.getMessage(), (Exception)$ex.originalEx);
            throw new ServerError($ex.getMessage(), (Error)$ex.originalEx);
        }
        catch(SystemException $ex)
        {
            // Maps other CORBA system exceptions to the matching RemoteException.
            throw Util.mapSystemException($ex);
        }
    }

    /**
     * Loads a class by name with Class.forName and turns a missing class into
     * NoClassDefFoundError, an unchecked Error, so it can be called from a field initialiser and
     * from methods with no throws clause for it. If it fails while _opsClass is being initialised,
     * the Error leaves class initialisation unwrapped and the stub class cannot be used.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Class passed to every _servant_preinvoke call so that only a servant of this type is handed
     * back. It is declared after the other static fields, so static initialisation has already set
     * ids, and opsClassCache has no initialiser and is still null here, so classForName is always
     * the branch taken.
     */
    public static final Class _opsClass = opsClassCache == null ? (opsClassCache = classForName("com.sun.web.server.ServletDeployerOperations")) : opsClassCache;

}
