package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Client stub for JarService. Each method sends a remote request when the target is not local, and
 * otherwise calls the servant in the same process through the _opsClass operations interface.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations
{
    // Lazily resolved classes passed to read_value
    static Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

    /**
     * Sent as the attribute getter "_get_urls"; the reply is read as a JarDescriptor array value,
     * which may be null.
     */
    public JarDescriptor[] getUrls() throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor[] $result;
            try {
                $out = _request("_get_urls", true);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor[])
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")) : array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                // The interface declares no user exceptions for this operation, so any
                // ApplicationException is reported by repository id as an UnexpectedException.
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 // RemarshalException asks for the whole request to be sent again, so the loop
                 // rebuilds and resends it from the start; the finally block has already released
                 // the reply by then.
                 continue;
            }
            finally
            {
                // Runs on success, failure and remarshal alike, so every reply stream is handed
                // back to the ORB; $in is still null if _invoke never returned, and the call is
                // made anyway.
                _releaseReply($in);
            }
        }
        else {
            // A null ServantObject means the local servant can no longer be used for this call, so
            // the loop goes round and re-checks _is_local(), which may now send the request
            // remotely instead.
            ServantObject $so = _servant_preinvoke("_get_urls", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor[] $result;
            try {
                $result = $self.getUrls();
                // Only the ServantObjectExt form takes completion callbacks, so a plain
                // ServantObject gets just the postinvoke in finally.
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                // Every successful _servant_preinvoke must be paired with this call, including
                // when the servant throws, which is why it sits in finally.
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            // Local calls can surface a server-side throwable wrapped in UnknownException; a
            // RuntimeException is rethrown as is, any other Exception becomes a ServerException,
            // and anything else is cast to Error and wrapped in a ServerError.
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            // Remaining CORBA system exceptions are turned into their RMI equivalents so callers
            // only see RemoteException subtypes or runtime exceptions.
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            // Anything not caught above is passed to rethrow$, so the method keeps a throws clause
            // of RemoteException alone.
            throw rethrow$(ex);
        }
    }

    /**
     * The string is written as a CORBA WStringValue, so null can be sent, and the operation name
     * carries that type because getWarJar is overloaded.
     */
    public JarDescriptor getWarJar(String s) throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor $result;
            try {
                // This operation name must match the one used in the local branch and on the
                // server skeleton, or the call will not resolve to the single-argument overload.
                $out = _request("getWarJar__CORBA_WStringValue", true);
                WStringValueHelper.write($out, s);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 continue;
            }
            finally
            {
                _releaseReply($in);
            }
        }
        else {
            ServantObject $so = _servant_preinvoke("getWarJar__CORBA_WStringValue", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor $result;
            try {
                $result = $self.getWarJar(s);
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RemoteException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * The operation name encodes both parameter types to keep it apart from the single-argument
     * getWarJar.
     */
    public JarDescriptor getWarJar(String s, CommandInfo commandinfo) throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor $result;
            try {
                $out = _request("getWarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                WStringValueHelper.write($out, s);
                ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(commandinfo);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 continue;
            }
            finally
            {
                _releaseReply($in);
            }
        }
        else {
            ServantObject $so = _servant_preinvoke("getWarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor $result;
            try {
                $result = $self.getWarJar(s, commandinfo);
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RemoteException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Sent as the attribute getter "_get_warJars" and uses the same cached array class as getUrls.
     */
    public JarDescriptor[] getWarJars() throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor[] $result;
            try {
                $out = _request("_get_warJars", true);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor[])
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")) : array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 continue;
            }
            finally
            {
                _releaseReply($in);
            }
        }
        else {
            ServantObject $so = _servant_preinvoke("_get_warJars", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor[] $result;
            try {
                $result = $self.getWarJars();
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

}
