/*
 * Logs an error by message code and then throws an exception carrying the formatted text, so
 * callers report and fail in one call. Every method writes the code and optional parameters
 * through LogOutput, formats the text with MessageLogger.formatrb from the same arguments, and
 * throws; none returns normally. The deployment and server methods keep code and text apart and
 * may attach KeyedMessage errors, while the standard exception types get one message of the form
 * code, space, text.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.NoSuchObjectLocalException;

public class EJBExceptionProcesser {

  /**
   * The compiler does not know this always throws, so a caller that needs a value or a definite
   * exit must still return or throw after the call.
   */
  public static void throwLocalDeploymentException(String errorCode) throws LocalDeploymentException {
    LogOutput.messageLogError(errorCode);
    String errorText = MessageLogger.formatrb(errorCode);
    throw new LocalDeploymentException(errorCode, errorText);
  }
  
  public static void throwLocalDeploymentException(String errorCode, Serializable[] parameters) throws LocalDeploymentException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    throw new LocalDeploymentException(errorCode, errorText);
  }
  
  /**
   * The errors array is attached to the exception only; the log entry records just the code.
   */
  public static void throwLocalDeploymentException(String errorCode, KeyedMessage[] errors) throws LocalDeploymentException {
    LogOutput.messageLogError(errorCode);
    String errorText = MessageLogger.formatrb(errorCode);
    throw new LocalDeploymentException(errorCode, errorText, errors);
  }
  
  public static void throwLocalDeploymentException(String errorCode, Serializable[] parameters, KeyedMessage[] errors) throws LocalDeploymentException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    throw new LocalDeploymentException(errorCode, errorText, errors);
  }
  
  /**
   * Same shape as the deployment methods above, but throws EJBServerException.
   */
  public static void throwEJBServerException(String errorCode) throws EJBServerException {
    LogOutput.messageLogError(errorCode);
    String errorText = MessageLogger.formatrb(errorCode);
    throw new EJBServerException(errorCode, errorText);
  }
  
  public static void throwEJBServerException(String errorCode, Serializable[] parameters) throws EJBServerException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    throw new EJBServerException(errorCode, errorText);
  }
  
  public static void throwEJBServerException(String errorCode, KeyedMessage[] errors) throws EJBServerException {
    LogOutput.messageLogError(errorCode);
    String errorText = MessageLogger.formatrb(errorCode);
    throw new EJBServerException(errorCode, errorText, errors);
  }
  
  public static void throwEJBServerException(String errorCode, Serializable[] parameters, KeyedMessage[] errors) throws EJBServerException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    throw new EJBServerException(errorCode, errorText, errors);
  }
  
  /**
   * Standard exceptions take one string, so code and text are joined; code C with text T gives "C
   * T".
   */
  public static void throwRemoteException(String errorCode, Serializable[] parameters) throws RemoteException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    String strBuf = errorCode + " " + errorText;
    throw new RemoteException(strBuf);
  }
  
  /**
   * EJBException is unchecked, so callers need not declare it.
   */
  public static void throwEJBException(String errorCode, Serializable[] parameters) throws EJBException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    String strBuf = errorCode + " " + errorText;
    throw new EJBException(strBuf);
  }

  /**
   * RuntimeException is unchecked, so the throws clause only documents the outcome.
   */
  public static void throwRuntimeException(String errorCode, Serializable[] parameters) throws RuntimeException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    String strBuf = errorCode + " " + errorText;
    throw new RuntimeException(strBuf);
  }

  /**
   * NoSuchObjectException is a RemoteException subtype; the next method throws
   * NoSuchObjectLocalException, an unchecked EJBException subtype.
   */
  public static void throwNoSuchObjectException(String errorCode, Serializable[] parameters) throws NoSuchObjectException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    String strBuf = errorCode + " " + errorText;
    throw new NoSuchObjectException(strBuf);
  }
  
  public static void throwNoSuchObjectLocalException(String errorCode, Serializable[] parameters) throws NoSuchObjectLocalException {
    LogOutput.messageLogError(errorCode, parameters);
    String errorText = MessageLogger.formatrb(errorCode, parameters);
    String strBuf = errorCode + " " + errorText;
    throw new NoSuchObjectLocalException(strBuf);
  }
  
}
