/*
 * Per-thread holder of the state for one CLI command run: loggers, EJB service handles, transport
 * and filter flags, output streams, audit logging objects and command identity. Callers reach it
 * through get(), which returns the instance bound to the current thread, so each thread fills and
 * reads its own copy. The static valid flag is the exception: all threads share one value. clear()
 * returns every instance field to its initial value, so the same thread-bound object can be reused
 * for the next command.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Holds context for the commands.
 * 
 */
public final class CommandContext {

	/**
	 * Raw ThreadLocal whose initialValue creates a fresh CommandContext the first time a thread
	 * calls get(); later calls on that thread return that same object.
	 */
	private static ThreadLocal contextThreadLocal = new ThreadLocal(){
        protected synchronized Object initialValue(){
            return new CommandContext();
        }
    };

    /**
     * Never returns null, because the ThreadLocal supplies a new instance on a thread's first
     * call; the cast is needed because the ThreadLocal is untyped.
     */
    public static CommandContext get(){
        return (CommandContext)contextThreadLocal.get();
    }
    
    /**
     * Static, so one value is shared by every thread's context. DeployMonitor reads it to decide
     * whether to take the transport flag from a context or from ProviderUrlManager. clear() does
     * not reset it.
     */
    private static boolean isValid = false;
	private Logger messagelogger = null;
	private Logger maintenancelogger = null;
	private EJBService ejbService = null;
	private boolean localFlg = false;
	private boolean filterFlg = false;	
	private java.util.logging.Logger rmiServerLogger = null;
	private CUIAuditLogger cuiAuditLogger = null;
	private CUIAuditLogRecord cuiAuditLogRecord = null;
	private String[] securityCmdArgs = null;
	private boolean isRmiJrmp = false;
	private boolean oldCommand = false;
	private HashMap resAdaptersMap = null;
	private String publicId = null;
	private EJBServiceAdapter es = null;
	private URL[] appJarURLs = null;
	/**
	 * The two stream fields are package-private, unlike the rest, so classes in this package can
	 * reach them directly as well as through the accessors.
	 */
	OutputStream stdoutos = null;
	OutputStream stderros = null;
    /**
     * Starts true, and clear() restores true, unlike the flag fields that reset to false.
     */
    private boolean exclusive = true;  // put it to true as a default value
	private String cmdName = null;
	private String cmdClassName = null;
	private String providerURL = null;
	private File tmpRootDir = null;
	
    /**
     * Resets every instance field to its declared initial value (nulls and false, with exclusive
     * back to true), so a thread's reused context carries nothing over from an earlier command.
     * The shared static valid flag is left untouched.
     */
    public void clear() {
        messagelogger = null;
        maintenancelogger = null;
        ejbService = null;
        localFlg = false;
        filterFlg = false;
        rmiServerLogger = null;
        cuiAuditLogger = null;
        cuiAuditLogRecord = null;
        isRmiJrmp = false;
        oldCommand = false;
        resAdaptersMap = null;
        publicId = null;
        es = null;
        appJarURLs = null;
        exclusive = true;  // put it to true as a default value
        cmdName = null;
        cmdClassName = null;
        providerURL = null;
        tmpRootDir = null;
        stdoutos = null;
        stderros = null;
        securityCmdArgs = null;
    }
    
	/**
	 * @param tmpRootDir the tmpRootDir to set
	 */
	public void setTmpRootDir(File tmpRootDir) {
		this.tmpRootDir = tmpRootDir;
	}
	
	/**
	 * @return the tmpRootDir
	 */
	public File getTmpRootDir() {
		return tmpRootDir;
	}	
	
	/**
	 * @return the isValid
	 */
	public static boolean isValid() {
		return isValid;
	}
	
    /**
     * Changes the flag for all threads at once, not only for the caller's context.
     */
    public static void setValid(boolean isValid) {
        CommandContext.isValid = isValid;
    }
	

    public Logger getMessagelogger() {
		return messagelogger;
	}
	public void setMessagelogger(Logger messagelogger) {
		this.messagelogger = messagelogger;
	}
	public Logger getMaintenancelogger() {
		return maintenancelogger;
	}
	public void setMaintenancelogger(Logger maintenancelogger) {
		this.maintenancelogger = maintenancelogger;
	}
	public String getCmdClassName() {
		return cmdClassName;
	}
	public void setCmdClassName(String cmdClassName) {
		this.cmdClassName = cmdClassName;
	}
	public String getProviderURL() {
		return providerURL;
	}
	public void setProviderURL(String providerURL) {
		this.providerURL = providerURL;
	}
	
    public String getCmdName() {
		return cmdName;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}	
	

	public void setExclusive(boolean exclusive){
		this.exclusive = exclusive;
	}

	public EJBService getEjbService() {
		return ejbService;
	}
	public void setEjbService(EJBService ejbService) {
		this.ejbService = ejbService;
	}

	
	/*
	 * variables that default value should be false until the proper value is set up
	 */
	
	public boolean isFilterFlg() {
		return filterFlg;
	}
	public void setFilterFlg(boolean filterFlg) {
		this.filterFlg = filterFlg;
	}

	public boolean isLocalFlg() {
		return localFlg;
	}
	public void setLocalFlg(boolean localFlg) {
		this.localFlg = localFlg;
	}
	
	/**
	 * When the shared valid flag is set, DeployMonitor reads this to choose which remote object
	 * class unexports it after deployment ends.
	 */
	public boolean isRmiJrmp() {
		return isRmiJrmp;
	}
	public void setRmiJrmp(boolean isRmiJrmp) {
		this.isRmiJrmp = isRmiJrmp;
	}	

    public java.util.logging.Logger getRmiServerLogger() {
        return rmiServerLogger;
    }
    
    public void setRmiServerLogger(java.util.logging.Logger rmiServerLogger) {
        this.rmiServerLogger = rmiServerLogger;
    }    

	
    
    public boolean isOldCommand() {
		return oldCommand;
	}
	public void setOldCommand(boolean oldCommand) {
		this.oldCommand = oldCommand;
	}
	
	public String getPublicId() {
		return publicId;
	}
	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	/**
	 * @param resAdaptersMap the resAdaptersMap to set
	 */
	public void setResAdaptersMap(HashMap resAdaptersMap) {
		this.resAdaptersMap = resAdaptersMap;
	}
	/**
	 * @return the resAdaptersMap
	 */
	public HashMap getResAdaptersMap() {
		return resAdaptersMap;
	}

	/**
	 * @param es the es to set
	 */
	public void setEs(EJBServiceAdapter es) {
		this.es = es;
	}
	/**
	 * @return the es
	 */
	public EJBServiceAdapter getEs() {
		return es;
	}
	

	/**
	 * @param appJarURLs the appJarURLs to set
	 */
	public void setAppJarURLs(URL[] appJarURLs) {
		this.appJarURLs = appJarURLs;
	}
	/**
	 * @return the appJarURLs
	 */
	public URL[] getAppJarURLs() {
		return appJarURLs;
	}
	
	/**
	 * @param stdoutos the stdoutos to set
	 */
	public void setStdoutos(OutputStream stdoutos) {
		this.stdoutos = stdoutos;
	}
	/**
	 * @return the stdoutos
	 */
	public OutputStream getStdoutos() {
		return stdoutos;
	}
	/**
	 * @param stderros the stderros to set
	 */
	public void setStderros(OutputStream stderros) {
		this.stderros = stderros;
	}
	/**
	 * @return the stderros
	 */
	public OutputStream getStderros() {
		return stderros;
	}

	public CUIAuditLogger getCuiAuditLogger() {
		return cuiAuditLogger;
	}

	public void setCuiAuditLogger(CUIAuditLogger cuiAuditLogger) {
		this.cuiAuditLogger = cuiAuditLogger;
	}

	public CUIAuditLogRecord getCuiAuditLogRecord() {
		return cuiAuditLogRecord;
	}

	public void setCuiAuditLogRecord(CUIAuditLogRecord cuiAuditLogRecord) {
		this.cuiAuditLogRecord = cuiAuditLogRecord;
	}
	
	public String[] getSecurityCmdArgs() {
		return securityCmdArgs;
	}

	/**
	 * The array reference is stored as passed, so later changes the caller makes to the array show
	 * through getSecurityCmdArgs.
	 */
	public void setSecurityCmdArgs(String[] securityCmdArgs) {
		this.securityCmdArgs = securityCmdArgs;
	}
}
