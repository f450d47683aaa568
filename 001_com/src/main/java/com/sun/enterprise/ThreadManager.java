package com.sun.enterprise;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.monitor.StopFailureException;
import com.elbelio.software.ejb.server.web.WebContextManager;

/**
 * Monitors application threads and can stop them by application or by name.
 */
public interface ThreadManager
{
    /**
     * The thread monitor will be started when calling
     * this method.
     */
    public void startMonitor();

    /** 
     * The thread monitor with the web port and hostname
     * will be started when calling this method.
     */    
    public void startMonitor(WebContextManager webContextManager,
                             String hostname,
                             int port);    
                             
    /**
     * Starts the monitor for the given J2EE context.
     */
    public void startMonitor(J2EEContext context);
    public void stopMonitor();

    /**
     * forcedStopRequest chooses between a forced and a normal stop.
     */
    public void stopMonitor(boolean forcedStopRequest);
    
    /**
     * list all threads associated with deployed application.
     */ 
    
    public Object[] listThread(boolean forcedStopRequest,
                               int waitTime);

    /**
     * stop all threads associated with deployed application 
     * forcefully.
     * @returns isStopCompleted 
     */
    
    public boolean stopApplication(String applicationName);

    
    /**
     * Stop a specified list of threads in the system.
     */
    
    public void stopThread(String[] threadName)
        throws StopFailureException;
    
    /** 
     * Return true if the operation is completed successfully.
     */
    
    public boolean setMessage(String newMessage);
    
    /**
     * True while a stop request is still in progress.
     */
    public boolean isStopping();
}
