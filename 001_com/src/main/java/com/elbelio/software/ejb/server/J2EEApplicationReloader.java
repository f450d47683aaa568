package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.server.deployment.BlockadeException;
import com.elbelio.software.ejb.server.deployment.EJBServerException;

import java.io.File;

/**
 * The EJBServer J2EE application reloader interface.
 */
public interface J2EEApplicationReloader {

    /**
     *  Executes the reloading of the observed files immediately.
     * 
     * @return   standard action for the processed reload event
     * 
     * @throws EJBServerException, BlockadeException
     */
    public int commandReload() throws EJBServerException, BlockadeException;

    /**
     * Return whether web applications are processed with delay.
     *
     * @return   true(webapplication later). or false(webapplication right).
     * 
     */
    public boolean isWebApplicationDelayExec();
    
    /**
     * Return whether web applications are forced to reload.
     *
     * @return   the force flag for web applications reload in case of application reload.
     * 
     */
    public boolean isWebApplicationForceReload(); 
    
    
    /**
     * Check whether the given string is a reload scope.
     *
     * @return   true, if the given reload scope applies, otherwise false.
     * @throws EJBServerException 
     */
    public boolean isReloadScope(String strReloadScope) throws EJBServerException;
    
    /**
     * Return the current reload scope.
     *
     * @return   the current reload scope.
     */
    public String getCurrentReloadScope();
    
    /**
     * Destroy the reloader.
     *
     */
    public void doDestruct();
    
    /**
     * Register a file to be observed by the reloader. 
     *
     */
    public void registerReloadFile(File file);
    
    /**
     * Return the state of the reloader ( true(in processing), false(in stopping)  ).
     *
     */
    public boolean isReloading();
    
    /**
     * Start the scheduling of the reloader.
     *
     */
    public void start();
    
    /**
     * Stop the scheduling of the reloader.
     *
     */
    public void stop();
    
}
