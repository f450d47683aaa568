/*
 * Receives deployment progress on the client side and forwards each event, in order, to every
 * registered DeploymentCallBackListener. The backend reports events through doneTransferring,
 * doneEjb, doneWebComponent and doCallBack. Finished EJBs and web components are counted, and the
 * new running total goes to the listeners. The error message is only stored and handed back.
 * Listeners live in a Vector and are managed through addCallBackListener and
 * removeCallBackListener.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.util.LocalStringManagerImpl;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

public class DeployCallBack
        implements DeploymentCallBack {

    /**
     * Listeners are held in registration order and walked with an Enumeration on each event, so a
     * listener added twice is notified twice.
     */
    private Vector listeners = new Vector();

    private int ejbsToDeploy = 0;
    private int webComponentsToDeploy = 0;
    /**
     * These are running totals that are never reset: the first doneEjb passes 1 to listeners and
     * the second passes 2.
     */
    private int ejbsDone = 0;
    private int webComponentsDone = 0;
    private String errorMessage = "";
    private static LocalStringManagerImpl localStrings =
        new LocalStringManagerImpl(DeployCallBack.class);

    public DeployCallBack() throws RemoteException {
        super();
    }

    public void setErrorMessage(String errorMessage) 
            throws RemoteException {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() throws RemoteException {
        return errorMessage;
    }

    public void doneTransferring() throws RemoteException {
        // Here we notify the listeners

        Enumeration list = listeners.elements();

        while(list.hasMoreElements()) {
            ((DeploymentCallBackListener)list.nextElement()).
                notificationTransferDone();
        }
    }

    public void doneEjb() throws RemoteException {
        // increase the count of Ejbs finished
        ejbsDone++;
        // Here we notify the listeners

        Enumeration list = listeners.elements();

        while(list.hasMoreElements()) {
           ((DeploymentCallBackListener)list.nextElement()).
                            notificationEjb(ejbsDone);
        }
    }

    public void doneWebComponent() throws RemoteException {
        // increase the count of Web components finished
        webComponentsDone++;
        // Here we notify the listeners

        Enumeration list = listeners.elements();

        while(list.hasMoreElements()) {
            ((DeploymentCallBackListener)list.nextElement()).
                            notificationWebComponent(webComponentsDone); 
        }
    }

    public void addCallBackListener(DeploymentCallBackListener listener) {
        listeners.addElement(listener);
    }

    public void removeCallBackListener(DeploymentCallBackListener listener) {
        // Vector.removeElement drops only the first entry equal to the listener and ignores a
        // listener that was never added.
        listeners.removeElement(listener);
    }

    // Where the deployment backend can send a String message to the client
    public void doCallBack(String message) throws RemoteException {

        // Prints the message to standard output with the localized pattern for this key, before
        // any listener sees it.
        System.out.println(localStrings.getLocalString("enterprise.tools.deployment.backend.deploytool.message", "Remote message: {0} ", new Object[] {message}));

        // Here we notify the listeners

        Enumeration list = listeners.elements();

        while(list.hasMoreElements()) {
          ((DeploymentCallBackListener)list.nextElement()).notification(message);
        }
    }
}
