/*
 * Keeps the state of one deployment session (a cancel flag, a status message, an error message and
 * the last reported exception) and passes changes on to local listeners. setStatusMessage and
 * setException each push a new event through changed, as does any event that arrives through
 * notification. setErrorMessage, and setCancelled without a message, change state without telling
 * anyone. Listeners receive a fresh event that names this session as its source, not the event
 * that came in.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.util.LocalStringManagerImpl;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

public class DeploymentSessionImpl 
  implements DeploymentSession 
{

    private boolean isCancelled;
    private boolean isError;
    private Exception exception;
    private String statusMessage;
    private String errorMessage;

    /* The event listener vector */
    private Vector listeners = new Vector();
    private static LocalStringManagerImpl localStrings=
	new LocalStringManagerImpl(DeploymentSessionImpl.class);


    public DeploymentSessionImpl() 
	throws java.rmi.RemoteException 
    {

	isCancelled = false; 
	isError = false;
	exception = null;
	statusMessage = "";
	errorMessage = "";

    } // DeploymentSessionImpl




    public void addNotificationListener(NotificationListener nl) 
    {

	listeners.addElement(nl);

    } // addNotificationListener




    public void notification(NotificationEvent notificationEvent) 
	throws java.rmi.RemoteException 
    {

	changed(notificationEvent);

    } // notification




    private void changed(NotificationEvent notificationEvent) 
    {

	// Only the incoming event's type is carried over; the rest of the forwarded event is built
	// from this session.
	NotificationEvent cloneNotificationEvent = new NotificationEvent(this, 
							notificationEvent.getType(),
							this);
	Enumeration iter;

	Vector list = null;

	// Copying the vector under its own lock lets listeners be added while the loop runs without
	// disturbing the iteration. A listener added in the meantime is first called on the next
	// event.
	synchronized(listeners) {

	    list = (Vector) listeners.clone();

	}

	for(iter = list.elements();iter.hasMoreElements();) {

	    ((NotificationListener) iter.nextElement()).notification(cloneNotificationEvent);

	}

    } // changed





    public void setStatusMessage(String message) 
	throws java.rmi.RemoteException 
    {
	statusMessage = message; 
	System.out.println(localStrings.getLocalString("enterprise.tools.deployment.backend.deploytool.message","Remote message: {0} ",new Object[]{message}));

	// Every status change reaches listeners as a "Status Changed" event, including the cancel
	// message posted by setCancelled.
	changed(new NotificationEvent(this,"Status Changed",this));

    } // setStatusMessage




    public String getStatusMessage() 
    {

	return statusMessage;

    } // getStatusMessage




    public boolean isCancelled() 
	throws java.rmi.RemoteException 
    {

	return isCancelled;

    } // isCancelled




    public void setCancelled(boolean status, boolean setMessage) 
    {

	isCancelled = status;
	// The message is posted whatever the status is, so setCancelled(false, true) still posts the
	// cancelled message and fires a status event.
	if (setMessage == true) {

	    try {

		setStatusMessage(localStrings.getLocalString("enterprise.tools.deployment.backend.deployment.cancelled","Deployment Cancelled"));

	    } catch (RemoteException re) {

		// The failure is only printed, and the cancel flag set above stays set.
		System.out.println(re);
	    }

	}

    } // setCancelled





    public String getErrorMessage() 
	throws java.rmi.RemoteException 
    {

	return errorMessage;

    } // getErrorMessage






    public void setErrorMessage(String error)  
	throws java.rmi.RemoteException 
    {
	
	// Unlike the other setters, this one fires no event.
	errorMessage = error;

    } // setErrorMessage




    public void setException(Exception ex)  
	throws java.rmi.RemoteException 
    {
  	exception = ex;
	isError = true;

	// statusMessage is overwritten directly rather than through setStatusMessage, so nothing is
	// printed and listeners see an "Error" event instead of "Status Changed". The exception's
	// message fills {0}, so ex must be non-null; exception and isError are already set before that
	// dereference.
	statusMessage = localStrings.getLocalString("enterprise.tools.deployment.backend.deployment.error","Deployment Error: {0}.\n Please refer to \n<J2EE_HOME>/logs/<machine-name>/j2ee/j2ee/error.log\n for more information. Please verify your Application with the Verifier tool.",new Object[]{exception.getMessage()});
	changed(new NotificationEvent(this,"Error",this));

    } // setException




    public Exception getException() 
    {
  	
	return exception;

    } // getException



} // DeploymentSessionImpl
