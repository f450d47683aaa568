package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.server.LocalDeploymentException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * A BlockadeException is thrown on when blockade of an ejb application fails.
 *
 * @see EJBApplication
 */
public class BlockadeException extends RemoteException {
    /** the exception Id */
    private String exId;
    /** the exception message */
    private String exMessage;
    /** the exception format */
    private String exFormat;
    /** the exception arguments */
    private Serializable[] exArguments;
    /** the exception details */
    private KeyedMessage[] exDetails = null;
    
    /**
     * Constructs a BlockadeException.
     *
     * @see LocalDeploymentException
     */
    private BlockadeException() {}
    
    /**
     * Constructs a BlockadeException with error 'id' and messagge 'msg'.
     *
     * @param id  the error id
     * @param msg the error message
     */
    public BlockadeException(String id, String msg) {
        // Null arguments and null details are passed on, so getArguments and getKeyedMessages
        // return null for exceptions built this way.
        this(id, msg, (Serializable[])null, (KeyedMessage[])null);
    }
    
    /**
     * Constructs a BlockadeException with error 'id', messagge 'msg', 
     * and arguments 'args'.
     *
     * @param id   the error id
     * @param msg  the error message
     * @param args the arguments
     */
    public BlockadeException(String id, String msg, Serializable[] args) { 
        this(id, msg, args, (KeyedMessage[])null); 
    }
    
    /**
     * Constructs a BlockadeException with error 'id', messagge 'msg', and 
     * details 'km'.
     *
     * @param id  the error id
     * @param msg the error message
     * @param km  the keyed messages
     */
    public BlockadeException(String id, String msg, KeyedMessage[] km) { 
        this(id, msg, (Serializable[])null, km); 
    }
    
    /**
     * Constructs a BlockadeException with error 'id', messagge 'msg', 
     * given arguments and details.
     *
     * @param id   the error id
     * @param msg  the error message
     * @param args the arguments
     * @param km   the keyed messages
     */
    public BlockadeException(String id, String msg, Serializable[] args, 
                             KeyedMessage[] km) { 
        exId = id; 
        exFormat = msg; 
        exArguments = args; 
        // The message is built here from the format and arguments; with null arguments the format
        // is used unchanged, so a format holding placeholders such as "{0}" keeps them in the
        // message text.
        exMessage = java.text.MessageFormat.format(exFormat,exArguments);
        exDetails = km; 
    }

    /**
     * Restores a BlockadeException from a LocalDeployment Exception.
     *
     * @param e the initial LocalDeployment exception
     */
    public BlockadeException(LocalDeploymentException e) {
        // Copies the already formatted message rather than formatting again, so the message stays
        // exactly as the source exception produced it.
        exId = e.getID();
        exFormat    = e.getFormat();
        exArguments = e.getArguments();
        exMessage   = e.getMessage();
        exDetails   = e.getKeyedMessages();
    }
    
    /**
     * Returns the error id for this exception.
     *
     * @return the error id for this exception
     */
    public final String getID() { 
        return exId; 
    }
    
    /**
     * Returns the message format for this exception.
     *
     * @return the message format for this exception
     */
    public final String getFormat() { 
        return exFormat; 
    }
    
    /**
     * Returns the message for this exception.
     *
     * @return the message for this exception
     */
    public final String getMessage() { 
        return exMessage; 
    }
    
    /**
     * Returns the arguments for this exception.
     *
     * @return the arguments for this exception
     */
    public final Serializable[] getArguments() { 
        return exArguments; 
    }
    
    /**
     * Returns the details for this exception.
     *
     * @return the details for this exception
     */
    public final KeyedMessage[] getKeyedMessages() { 
        return exDetails; 
    }
}
