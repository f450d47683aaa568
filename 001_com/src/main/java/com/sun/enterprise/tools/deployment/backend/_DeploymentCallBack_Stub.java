/*
 * Client-side proxy for the DeploymentCallBack remote interface over RMI-IIOP. Each business
 * method runs a retry loop. When the target lives in another ORB, the method marshals its
 * arguments into a request, invokes it and reads any reply. When the target is collocated, it
 * fetches the servant through _servant_preinvoke, calls it directly and reports how the call
 * ended. A RemarshalException or a null servant sends control back round the loop; every other
 * outcome returns or throws, and the outer handlers turn CORBA exceptions into java.rmi
 * exceptions.
 */
package com.sun.enterprise.tools.deployment.backend;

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

public class _DeploymentCallBack_Stub extends Stub implements DeploymentCallBack, DeploymentCallBackOperations {
  /**
   * Repository id list handed out by _ids; the ORB checks it against the target's ids when
   * narrowing, so it must name the remote interface exactly.
   */
  private static String[] ids = { "RMI:com.sun.enterprise.tools.deployment.backend.DeploymentCallBack:0000000000000000" };

  public String[] _ids() {
    return ids;
  }

  /**
   * Sends msg to the callback object; on the remote path it is written as a CORBA wide-string
   * value box.
   */
  public void doCallBack(String msg) throws RemoteException {
    try {
    // Repeats only after a RemarshalException or when no local servant is available; every other
    // branch returns or throws.
    while (true) {
    	// _is_local is asked on every pass, so a retry can switch between the remote and the
    	// collocated path.
    	if (!_is_local()) {
      InputStream $in = null;
      try {
        // The true flag asks for a reply, making this a two-way call that waits in _invoke until
        // the target answers.
        OutputStream $out = _request("doCallBack", true);
        WStringValueHelper.write($out, msg);
        // A void operation's reply has no body; the stream is kept only so the finally block can
        // release it.
        $in = _invoke($out);
        return;
      } catch (ApplicationException $err) {
        // No user exceptions are declared here, so any ApplicationException becomes an
        // UnexpectedException carrying the exception's repository id.
        $err.getInputStream();
        String $name = $err.getId();
        throw new UnexpectedException("Unexpected User Exception: " + $name);
      } catch (RemarshalException $rm) {
      } finally {
        // Runs on return, throw and retry alike, so the reply stream is released before the next
        // attempt.
        _releaseReply($in);
      }
    	} else {
    	// Asks for a collocated servant of type _opsClass; null means local dispatch is not
    	// possible now, and continue re-tests _is_local.
    	ServantObject $so = _servant_preinvoke("doCallBack", _opsClass);
        if ($so == null) continue;
        DeploymentCallBackOperations $self = (DeploymentCallBackOperations) $so.servant;
        try {
          $self.doCallBack(msg);
      	  // Only a ServantObjectExt takes completion notices, hence the instanceof test before
      	  // each notice.
      	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
          return;
        } catch (RemoteException ex) {
        	  // Each failure is reported through exceptionalCompletion and then rethrown
        	  // unchanged, so local callers see the servant's own exception.
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
              throw ex;
      	  } catch (RuntimeException ex) {
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
              throw ex;
      	} catch (Error er) {
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(er);
        	  throw er;
      	} finally{_servant_postinvoke($so);} 
    	}
    }
    } catch (UnknownException ex) {
      // UnknownException carries a non-CORBA exception raised by the target: unchecked ones are
      // rethrown as is, checked ones are wrapped in ServerException, and anything else is treated
      // as an Error and wrapped in ServerError.
      if (ex.originalEx instanceof RuntimeException) {
        throw (RuntimeException) ex.originalEx;
      }
      if (ex.originalEx instanceof Exception) {
        throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
      }
      throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
    } catch (SystemException ex) {
      // mapSystemException returns the matching RemoteException, for example NoSuchObjectException
      // for OBJECT_NOT_EXIST, which is then thrown.
      throw Util.mapSystemException(ex);
    }

  }

  /**
   * Same two-way protocol as doCallBack with an empty request body; the reply is only awaited, not
   * read.
   */
  public void doneEjb() throws RemoteException {
    try {
    while (true) {
    	if (!_is_local()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request("doneEjb", true);
        $in = _invoke($out);
        return;
      } catch (ApplicationException $err) {
        $err.getInputStream();
        String $name = $err.getId();
        throw new UnexpectedException("Unexpected User Exception: " + $name);
      } catch (RemarshalException $rm) {
      } finally {
        _releaseReply($in);
      }
    	} else {
          ServantObject $so = _servant_preinvoke("doneEjb", _opsClass);
          if ($so == null) continue;
          DeploymentCallBackOperations $self = (DeploymentCallBackOperations) $so.servant;
          try {
            $self.doneEjb();
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
            return;
          } catch (RemoteException ex) {
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
                throw ex;
        	} catch (RuntimeException ex) {
          	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
                throw ex;
        	} catch (Error er) {
          	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(er);
          	  throw er;
        	} finally {
                _servant_postinvoke($so);
            }
    	  }
        }
    } catch (UnknownException ex) {
      if (ex.originalEx instanceof RuntimeException) {
        throw (RuntimeException) ex.originalEx;
      }
      if (ex.originalEx instanceof Exception) {
        throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
      }
      throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }

  }

  /**
   * Same flow as doneEjb; only the operation name and the servant method called differ.
   */
  public void doneTransferring() throws RemoteException {
    try {
    while (true) {
    	if (!_is_local()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request("doneTransferring", true);
        $in = _invoke($out);
        return;
      } catch (ApplicationException $err) {
        $err.getInputStream();
        String $name = $err.getId();
        throw new UnexpectedException("Unexpected User Exception: " + $name);
      } catch (RemarshalException $rm) {
      } finally {
        _releaseReply($in);
      }
    } else {
        ServantObject $so = _servant_preinvoke("doneTransferring", _opsClass);
        if ($so == null) continue;
        DeploymentCallBackOperations $self = (DeploymentCallBackOperations) $so.servant;
        try {
          $self.doneTransferring();
      	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
          return;
        } catch (RemoteException ex) {
      	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
              throw ex;
      	} catch (RuntimeException ex) {
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
              throw ex;
      	} catch (Error er) {
          	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(er);
          	  throw er;
        	} finally {
                _servant_postinvoke($so);
            }
    	}
    }
    } catch (UnknownException ex) {
      if (ex.originalEx instanceof RuntimeException) {
        throw (RuntimeException) ex.originalEx;
      }
      if (ex.originalEx instanceof Exception) {
        throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
      }
      throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }

  }

  /**
   * Same retry loop as doneEjb; the name given to _request and to _servant_preinvoke is the same
   * string, so both paths name one operation.
   */
  public void doneWebComponent() throws RemoteException {
    try {
    while (true) {
      if (!_is_local()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request("doneWebComponent", true);
        $in = _invoke($out);
        return;
      } catch (ApplicationException $err) {
        $err.getInputStream();
        String $name = $err.getId();
        throw new UnexpectedException("Unexpected User Exception: " + $name);
      } catch (RemarshalException $rm) {
      } finally {
        _releaseReply($in);
      }
      } else {
          ServantObject $so = _servant_preinvoke("doneWebComponent", _opsClass);
          if ($so == null) continue;
          DeploymentCallBackOperations $self = (DeploymentCallBackOperations) $so.servant;
          try {
            $self.doneWebComponent();
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
            return;
          } catch (RemoteException ex) {
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
                throw ex;
        	} catch (RuntimeException ex) {
          	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
                throw ex;
        	} catch (Error er) {
            	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(er);
            	  throw er;
          	} finally {
                  _servant_postinvoke($so);
              }
      	}
      }
    } catch (UnknownException ex) {
      if (ex.originalEx instanceof RuntimeException) {
        throw (RuntimeException) ex.originalEx;
      }
      if (ex.originalEx instanceof Exception) {
        throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
      }
      throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }

  }

  /**
   * Reads the errorMessage attribute: the remote path sends the accessor name _get_errorMessage
   * and decodes the reply as a wide-string value, while the local path calls getErrorMessage
   * directly.
   */
  public String getErrorMessage() throws RemoteException {
    try {
    while (true) {
    	if (!_is_local()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request("_get_errorMessage", true);
        $in = _invoke($out);
        // The string is decoded here, before the finally block releases the reply stream.
        return WStringValueHelper.read($in);
      } catch (ApplicationException $err) {
        $err.getInputStream();
        String $name = $err.getId();

        throw new UnexpectedException("Unexpected User Exception: " + $name);
      } catch (RemarshalException $rm) {
      } finally {
        _releaseReply($in);
      }
    	} else {
              ServantObject $so = _servant_preinvoke("_get_errorMessage", _opsClass);
              if ($so == null) continue;
              DeploymentCallBackOperations $self = (DeploymentCallBackOperations) $so.servant;
              try {
                String errorMessage = $self.getErrorMessage();
                if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
                return errorMessage;
            	} catch (RuntimeException ex) {
          			  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
          			  throw ex;
          		} catch (Error er) {
            			  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(er);
            			  throw er;
              	} finally {
                        _servant_postinvoke($so);
                    }
            	}
    }
    } catch (UnknownException ex) {
      if (ex.originalEx instanceof RuntimeException) {
        throw (RuntimeException) ex.originalEx;
      }
      if (ex.originalEx instanceof Exception) {
        throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
      }
      throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }

  }
  
  /**
   * Writes the errorMessage attribute under the accessor name _set_errorMessage; the argument goes
   * out as a wide-string value and the empty reply is only awaited.
   */
  public void setErrorMessage(java.lang.String __arg) throws RemoteException {
    try {
    while (true) {
    	if (!_is_local()) {
      InputStream $in = null;
      try {
        OutputStream $out = _request("_set_errorMessage", true);
        WStringValueHelper.write($out,__arg);
        $in = _invoke($out);
        return;
      } catch (ApplicationException $err) {
        $err.getInputStream();
        String $name = $err.getId();
        throw new UnexpectedException("Unexpected User Exception: " + $name);
      } catch (RemarshalException $rm) {
      } finally {
        _releaseReply($in);
      }
    	} else {
          ServantObject $so = _servant_preinvoke("_set_errorMessage", _opsClass);
          if ($so == null) continue;
          DeploymentCallBackOperations $self = (DeploymentCallBackOperations) $so.servant;
          try {
            $self.setErrorMessage(__arg);
        	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
            return;
        	} catch (RuntimeException ex) {
            	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(ex);
            	  throw ex;
        	} catch (Error er) {
            	  if ($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion(er);
            	  throw er;
                } finally {
                _servant_postinvoke($so);
            }
    	}
    	}
    } catch (UnknownException ex) {
      if (ex.originalEx instanceof RuntimeException) {
        throw (RuntimeException) ex.originalEx;
      }
      if (ex.originalEx instanceof Exception) {
        throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
      }
      throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
    } catch (SystemException ex) {
      throw Util.mapSystemException(ex);
    }
  }
  
	/**
	 * Evaluated during class initialisation, when deploymentCallBackOperationsClass is still null
	 * because it is declared later. classForName therefore runs once, and its result is stored in
	 * both fields.
	 */
	public final static Class _opsClass = _DeploymentCallBack_Stub.deploymentCallBackOperationsClass != null ? _DeploymentCallBack_Stub.deploymentCallBackOperationsClass
            : (_DeploymentCallBack_Stub.deploymentCallBackOperationsClass = classForName("com.sun.enterprise.tools.deployment.backend.DeploymentCallBackOperations"));
    /**
     * Having no initialiser keeps the value assigned while _opsClass was being set from being
     * overwritten.
     */
    static Class deploymentCallBackOperationsClass;

    
    // Loads a class by name, turning a missing class into NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // NoClassDefFoundError is unchecked, so the lookup can run inside a static field
            // initialiser without a throws clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
