/*
 * Receives deployment progress callbacks as an exported remote object, logs progress and error
 * messages, and reports the outcome to a DeployReport. The constructor exports the object. error()
 * and done() each report to the DeployReport and then unexport it. The unexport class follows the
 * context's transport flag when CommandContext is valid, and ProviderUrlManager otherwise.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.DeployingError;
import com.elbelio.software.ejb.server.deployment.EJBDeployMonitor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;

class DeployMonitor implements EJBDeployMonitor {
    
    private DeployReport dr;
    private Logger logger;
    private CommandContext ctx;
    
    public DeployMonitor(DeployReport dr, Logger logger, CommandContext ctx) throws RemoteException {
        this.dr = dr;
        this.logger = logger;
        this.ctx = ctx;
        // Exported as soon as it is built, so the server can call back into it during deployment.
        EJBSupport.exportObject(this);
    }
        
    public void start(int stepCount) throws RemoteException {
    }
    
    public void update(int stepNo, KeyedMessage km) throws RemoteException {
    	logger.log(1L, km.toString());
    }
    
    /**
     * Errors without an id or format are left out. Each one kept is printed as its id, a space and
     * the message, with arguments filled in by MessageFormat when present; the last one gets no
     * trailing newline. Failure is reported even when the array is null or empty.
     */
    public void error(DeployingError es[]) throws RemoteException {
    	if (es != null && es.length != 0) {
    		StringWriter w = new StringWriter();
    		PrintWriter pw = new PrintWriter(w);
    		for (int i = 0; i < es.length; i++) {
    			String id = es[i].getID();
    			String format = es[i].getFormat();
    			if (id == null || id.length() == 0 || format == null || format.length() == 0) {
    				continue;
    			}
    			String msg;
    			Serializable args[] = es[i].getArguments();
    			if (args == null || args.length == 0) {
    				msg = format;
    			} else {
    				msg = MessageFormat.format(format, args);
    			}
    			pw.print(id);
    			pw.print(" ");
    			if (i == es.length - 1) {
    				pw.print(msg);
    			} else {
    				pw.println(msg);
    			}
    		}
    		pw.close();
    		logger.log(1L, w.toString());
    	}

    	dr.deployFailed(ctx);
    	boolean isRmiJrmp = false;
    	// The shared static flag decides whether this monitor's context or the global provider URL
    	// settings choose the transport.
    	if (CommandContext.isValid()) {
        	isRmiJrmp = this.ctx.isRmiJrmp();
        } else {
        	isRmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
        }
    	if (isRmiJrmp) {
 	   		DeployPortableRemoteObject.unexportObject(this);
 	   	} else {
 	  		EJBPortableRemoteObject.unexportObject(this);
 	   	}
    }
    
    public void done(KeyedMessage km) throws RemoteException {
    	dr.deploySucceeded(ctx);
		boolean isRmiJrmp = false; 
		if (CommandContext.isValid()) {
			isRmiJrmp = this.ctx.isRmiJrmp();
        } else {
        	isRmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
        }
    	if (isRmiJrmp) {
    		DeployPortableRemoteObject.unexportObject(this);
    	} else {
    		EJBPortableRemoteObject.unexportObject(this);
    	}
    }

}
