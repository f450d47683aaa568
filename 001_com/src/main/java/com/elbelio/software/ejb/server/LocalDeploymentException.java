package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 *  LocalDeploymentException is an exception thrown when any problem is detected during deployment of a bean. 
 */
public class LocalDeploymentException extends Exception {

  private String exId;
  private String exMessage;
  private String exFormat;
  private Serializable[] exArguments;
  private KeyedMessage[] exDetails = null;
    
  /** Construct an empty LocalDeploymentException
   */
  private LocalDeploymentException() {super();}
    
  /** 
   * Create a LocalDeploymentException with a specified ID and message format.
   * @param factoryID exception ID
   * @param format message format string
   */
  public LocalDeploymentException(String factoryID, String format) 
  {
    this(factoryID, format, null, null);
  }
    
  /** 
   * Create a LocalDeploymentException with a specified ID, message format, and arguments.
   * @param factoryID exception ID
   * @param format message format string
   * @param args arguments required for the message format
   */
  public LocalDeploymentException(String factoryID, String format, Serializable[] args) 
  {
    this(factoryID, format, args, null);
  }

  /** 
   * Create a LocalDeploymentException with a specified ID, message format, and detail messages.
   * @param factoryID exception ID
   * @param format message format string
   * @param detailMsg array of detail messages
   */
  public LocalDeploymentException(String factoryID, String format, KeyedMessage[] detailMsg) 
  {
    this(factoryID, format, null, detailMsg);
  }
    
  /** 
   * Create a LocalDeploymentException with a specified ID, message format, arguments, and detail messages.
   * @param factoryID exception ID
   * @param format message format string
   * @param args arguments required for the message format
   * @param detailMsg array of detail messages
   */
  public LocalDeploymentException(String factoryID, String format, Serializable[] args, KeyedMessage[] detailMsg) 
  {
    this.exId = factoryID;
    this.exFormat = format;
    this.exArguments = args;
    // MessageFormat.format with null arguments formats the pattern with no substitution; a null
    // format throws NullPointerException here.
    this.exMessage = MessageFormat.format( this.exFormat, this.exArguments );
    exDetails = detailMsg;
  }
  
  /** Create a LocalDeploymentException with a specified ID and no arguments. This constructor
      simply calls the constructor with an ID and an array of arguments and passes a null array.
      @param id abbreviated exception ID.
  */
  public LocalDeploymentException(String id)
  {
	// The cast picks the (String, Serializable[]) constructor; without it the call with a null
	// argument would be ambiguous with (String, String).
	this(id, (Serializable[]) null);
  }

  /** Create a LocalDeploymentException with a specified ID and an array of arguments. The format string
      is obtained from MessageLogger with the ID as the key.
      @param id abbreviated exception ID.
      @param args an array of exception arguments.
  */  	
  public LocalDeploymentException(String id, Serializable[] args)
  {
	this.exId = id;
	// The format comes from the message resource keyed by id; detail messages are never set on
	// this path, so getKeyedMessages returns null.
	this.exFormat = MessageLogger.formatrb(id);
	this.exArguments = args;
	this.exMessage = MessageFormat.format(exFormat, exArguments);
  }
    
  /** 
   * Return the exception ID.
   * @returns the ID
   */
  public String getID()
  {
    return exId;
  }
    
  /** 
   * Return the message format string.
   * @returns the string
   */
  public String getFormat()
  {
    return exFormat;
  }

  /** 
   * Return the exception message, formatted from the message format
   * string and the exception arguments.
   * @returns the exception message
   */
  public String getMessage()
  {
    return exMessage;
  }
	
  /** 
   * Return array of exception arguments.
   * @returns the arguments
   */
  public Serializable[] getArguments()
  {
    return exArguments;
  }
	
  /** 
   * Return array of detail messages.
   * @returns the detail messages
   */
  public KeyedMessage[] getKeyedMessages()
  {
    // Returns the array itself, so callers can alter its contents.
    return exDetails;
  }
}
