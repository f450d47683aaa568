/*
 * Wraps a LocalDeploymentException in a RemoteException so its details can cross a remote call.
 * The constructor takes the id, message, format, arguments and keyed messages from it, and each
 * getter returns the stored value, with getMessage overriding the inherited message.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.server.LocalDeploymentException;

import java.io.Serializable;
import java.rmi.RemoteException;

public final class AutoStartException extends RemoteException {
    private String msgId = null;
    private String msg = null;
    private String format = null;
    private Serializable[] args = null;
    private KeyedMessage[] details = null;
    
    public AutoStartException( LocalDeploymentException e) {
        msgId = e.getID();
        msg = e.getMessage();
        format = e.getFormat();
        args = e.getArguments();
        details = e.getKeyedMessages();
    }
    public String getID() {
        return msgId;
    }
    public String getMessage() { 
        return msg;
    }
    public String getFormat() {
        return format;
    }
    public Serializable[] getArguments() { return args; }
        
    public KeyedMessage[] getKeyedMessages() {
        return details;
    }

}
