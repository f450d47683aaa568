/*
 * Gives clients a single entry point for logging in and out of the EJB security layer. login first
 * runs EJB client initialization when an initializer instance exists, then delegates to the
 * StandardAuthenticator. It turns the cause of a LoginException into a boolean result or a
 * rethrown credential exception. logout delegates to the same authenticator and ignores a missing
 * server.
 */
package com.elbelio.software.ejb.security.base.authentication;

import com.elbelio.software.ejb.ejb.EJBCommonLogger;
import com.elbelio.software.ejb.ejbclient.EJBClientInitializer;
import com.elbelio.software.ejb.ejbclient.InitializeFailedException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;

import java.rmi.RemoteException;

import javax.security.auth.login.LoginException;

public class LoginInfoManager {

  /**
   * Eagerly created shared instance, returned by getLoginInfoManager; the class keeps no fields,
   * so every caller uses the same stateless object.
   */
  private static LoginInfoManager loginInfoManager = new LoginInfoManager();

  public static LoginInfoManager getLoginInfoManager()
  {
    return loginInfoManager;
  }

  public final boolean login(String userName, String password)
    throws NotFoundServerException,
    InvalidUserNameException,
    InvalidPasswordException
  {
    
    EJBClientInitializer ejbClientInitializer
        = EJBClientInitializer.getInstance();
    // Initialization is attempted only when getInstance returns an initializer; otherwise login
    // goes straight to authentication.
    if (ejbClientInitializer != null)
    {
      try
      {
        ejbClientInitializer.ejbClientInitialize();
      }
      catch (InitializeFailedException e)
      {
        ExceptionLog.putCatchTrace("InitializeFailedException", e,
            "com.elbelio.software.ejb.security.base.authentication.LoginInfoManager.login",
            "com/elbelio/software/ejb/security/base/authentication/LoginInfoManager.java", 57);
        // Wraps the failure in an unchecked IllegalStateException that keeps the original as its
        // cause, so callers see no new checked exception for an initialization failure.
        IllegalStateException ise
            = new IllegalStateException(EJBCommonLogger.KDJE51011("login", e));
        ise.initCause(e);
        throw(ise);
      }
  }
    
    StandardAuthenticator standardAuthenticator = StandardAuthenticator.getFindInstance();


    try {
      standardAuthenticator.login(userName, password);
    }
    catch (LoginException e) {
        Throwable causeException=e.getCause();
        // A remote communication failure is reported as false rather than as an exception.
        if (causeException instanceof RemoteException){
            return false;
        }else if  (causeException instanceof InvalidUserNameException){
            throw (InvalidUserNameException)causeException;
        }else if  (causeException instanceof InvalidPasswordException){
            throw (InvalidPasswordException)causeException;
        }
        // Any other cause, including a missing one, is also reported as false.
        return false;

    }

  return true;
  }

  public final void logout()
  {
    StandardAuthenticator standardAuthenticator;
    // A NotFoundServerException raised while locating or using the authenticator is swallowed, so
    // logout without a server has no effect.
    try{
      standardAuthenticator = StandardAuthenticator.getFindInstance();
      standardAuthenticator.logout();
    }
    catch (NotFoundServerException ex) {
    }
  }


}
