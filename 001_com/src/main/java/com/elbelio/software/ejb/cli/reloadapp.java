/*
 * Reloads a deployed application on a J2EE server, optionally bounded by a timeout. The
 * constructor reads -name, the -test and -system flags and the -t seconds. prepare writes the
 * start audit record, finds the application and requires it to be running or stopped and of
 * application type 1. Without -t, execute calls reload directly. With -t, it runs the reload on a
 * StopAppThread and waits up to the given seconds. If the thread is still busy, execute restores
 * the default RMI timeout and forces the application to stop before collecting the thread's
 * result.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.EJBAppRuntimeAdapter;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Reloads an application.
 */
public class reloadapp extends AbstractCommand {
    private boolean deployFinished = false;
    private boolean deploySuccess = false;
	private String  appName         = null;
	/**
	 * 1 when -test is given, otherwise 0; passed to findAdapter.
	 */
	private int     testMode        = 0;
	/**
	 * 2 for -system, otherwise 1; passed to findAdapter.
	 */
	private int     appType         = 0;
	/**
	 * Seconds from -t, read only when isSpecifiedTimeout is true.
	 */
	private int     timeoutSec      = 0;
	private boolean isSpecifiedTimeout = false;
	private EJBApplicationAdapter ejbApp            = null;

	public static void usage() {
		String key = "KDJE37161-E";
		Logger logger;
		// A valid CommandContext supplies its own message logger; otherwise the class-wide one is
		// used, the same choice made in prepare and execute.
		if (CommandContext.isValid()) {
			logger = CommandContext.get().getMessagelogger();
		} else {
			logger = messagelogger;
		}
		logger.log(1L, key, Message.findFormat(key), null);
	}


	/**
	 * The rule map is built fresh on each call, so each instance gets its own.
	 */
	static HashMap getOptionList(){
		HashMap optionList = new HashMap();               // command option

		optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
		optionList.put("-test",   new ArgumentOptionRule(false, false, false, null));
		optionList.put("-system",   new ArgumentOptionRule(false, false, false, null));
		optionList.put("-t",  new ArgumentOptionRule(false, false, true, null));

		return optionList;
	}

	/**
	 * @param args java.lang.String[]
	 * @exception java.lang.Exception
	 */
	public reloadapp(String[] args) throws Exception {
		super(true, true, getOptionList());

		List rtList;
		HashMap resultMap = parse(args);
		rtList           = (List)resultMap.get("-name");
		appName        = (String)rtList.get(0);
		rtList         = (List)resultMap.get("-test");
		// An empty list means the flag was absent.
		if( rtList.size() != 0 ) {
			testMode = 1;
		} else {
			testMode = 0;
		}
		rtList = (List)resultMap.get("-system");
		if( rtList.size() != 0 ) {
			// -test and -system cannot be combined; giving both is an argument error naming
			// -system.
			if( testMode == 1 ) {
				String key = "KDJE37204-E";
				throw new ArgumentException(key, new Object[] { "-system" });
			}
			appType = 2;
		} else {
			appType = 1;
		}
		List timeout = (List)resultMap.get("-t");
		if(timeout.size()!=0){
		    String tStr = (String)timeout.get(0);
		    try{
		        // Non-numeric text and negative numbers are rejected. 0 is accepted, and since
		        // Thread.join(0) waits without limit, execute then waits for the reload to finish.
		        timeoutSec = Integer.parseInt(tStr);
		        isSpecifiedTimeout = true;
		    }catch(NumberFormatException e){
				String key = "KDJE37206-E";
				throw new ArgumentException(key, new Object[] { "-t",tStr });
		    }
		    if(timeoutSec < 0){
				String key = "KDJE37206-E";
				throw new ArgumentException(key,  new String[] { "-t",tStr });
		    }
		}
	}

	public int prepare() throws Exception {
		if (this.getIsOutStartLog() == false) {
            CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjreloadapp", cmdArgs);
            auditLogRecord.setOccurrenceLogRecord();
            auditLogRecord.setObjectInfo(getServerName() + ", " + appName);
            auditLogRecord.setReceiverHost(getNamingServiceHost());
            auditLogRecord.setReceiverPort(getNamingServicePort());

            auditLog(auditLogRecord);
            this.setIsOutStartLog(true);
        }

        EJBServiceAdapter es = connectEJBServer();

        String key = "KDJE37401-I";
        Logger logger;
        if (CommandContext.isValid()) {
            logger = CommandContext.get().getMessagelogger();
        } else {
            logger = messagelogger;
        }
        logger.log(1L, key, Message.findFormat(key), 
                          new Object[] { appName });
        // The lookup uses the name passed through FileUtil.sanitize, while messages still show the
        // name as given.
        ejbApp = es.findAdapter(FileUtil.sanitize(appName), testMode, appType);

        if( ejbApp == null ) {
            key = "KDJE37304-E";
            throw new ExecuteException(key, new Object[] { appName });
        }

        boolean running = Util.isRunningApplication(ejbApp);
        boolean stopped = Util.isStoppedApplication(ejbApp);
        // Any state other than running or stopped is refused, and the listed state is reported.
        if (!running && !stopped) {
            key = "KDJE37364-E";
            throw new ExecuteException(key, new Object[] {appName, ejbApp.getStateForListApp()});
        }
        // Only application type 1 can be reloaded.
        if (ejbApp.getApplicationType() != 1) {
            key = "KDJE37376-E";
            throw new ExecuteException(key, new Object[] {appName});
        }

        return 1;                                     // # of executions
	}

	public void execute(int index, int totalCount) throws Exception {
		String key = "KDJE37542-I";
		Logger logger;
		if (CommandContext.isValid()) {
			logger = CommandContext.get().getMessagelogger();
		} else {
			logger = messagelogger;
		}
		logger.log(1L, key, Message.findFormat(key), new Object[]{appName});
        boolean success = false;

        // The state is checked again because it may have changed since prepare.
        boolean running = Util.isRunningApplication(ejbApp);
        boolean stopped = Util.isStoppedApplication(ejbApp);
        if (!running && !stopped) {
            key = "KDJE37364-E";
            throw new ExecuteException(key, new Object[] {appName, ejbApp.getStateForListApp()});
        }

        EJBAppRuntimeAdapter ejbAppRuntime = ejbApp.getEJBAppRuntime();
        StopAppThread sat = null;

        if(isSpecifiedTimeout){
            final long MILLI_SECOND = 1000L;
            // The int seconds are widened to long before multiplying, so -t 30 waits 30000 ms.
            long timeoutMilliSec    = (long)(timeoutSec * MILLI_SECOND);
	    boolean isRmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();

	    // For RMI-JRMP the timeout is cleared here before the worker starts; otherwise the worker
	    // clears the IIOP timeout itself inside run.
	    if(isRmiJrmp){
		TimeoutManager.setRmiJrmpTimeout(0);
	    }
            sat = new StopAppThread(ejbAppRuntime,isRmiJrmp);
            sat.start();

            sat.join(timeoutMilliSec);
            
            // A worker still alive after the wait means the reload ran past the -t limit.
            if (sat.isAlive()) {   // timeout
                int defaultTimeout = TimeoutManager.getDefaultTimeout();
		if(isRmiJrmp){
		    TimeoutManager.setRmiJrmpTimeout(defaultTimeout);
		}else{
		    TimeoutManager.setRmiIiopTimeout(defaultTimeout);
		}
                // Bounds the wait for the worker after the forced stop: a default of 60 s allows
                // 60000 ms, about 300 polls of 200 ms, and a default of 0 waits with no limit.
                long timeoutAdmCliMilliSec   = defaultTimeout * 1000;
                long sleepTimeMilliSec       = 200; 
                long timeLapseMilliSec       = 0;
                if (!Util.isStoppedApplication(ejbApp)) {  // application is running
                    try {
                       ejbAppRuntime.stopForce();
                       while(sat.isAlive()) {
                           Thread.sleep(sleepTimeMilliSec);
                           timeLapseMilliSec +=  sleepTimeMilliSec;

                           if (defaultTimeout != 0 && timeLapseMilliSec >= timeoutAdmCliMilliSec) {
                               throw new ExecuteException("KDJE37356-E", null); // execute is finished
                           }
                       }
                    }catch( Exception e ) {
                        // Any failure in this block, including the limit exceeded above, is
                        // dropped if the application has meanwhile stopped; otherwise the worker's
                        // exception is thrown in preference to the caught one.
                        if(!Util.isStoppedApplication(ejbApp)){  // application is running
                            if (sat.getException()!=null) {
                                throw sat.getException();
                            }
                            throw e;
                        }
                    }
                }
                // A worker exception is reported ahead of its return code, and a return of 0
                // counts as success.
                if (sat.getException()!=null) {
                    throw sat.getException();
                }
                if (sat.rtn == 0) {
                    success = true;
                    key = "KDJE37547-I";
                }
            } else {
                if (sat.getException()!=null) {
                    throw sat.getException();
                }
                if(sat.rtn == 0) {
                    success = true;
                }
            }
        } else if (ejbAppRuntime.reload() == 0) {
            success = true;
        }
        if( success ) {
            key = "KDJE37547-I";
            logger.log(1L, key, Message.findFormat(key), null);
        }else{
            // A non-zero result logs a message naming the application instead of failing the
            // command.
            key = "KDJE37543-I";
            logger.log(1L, key, Message.findFormat(key),
                            new Object[] { Message.getObjectTypeString(0,false), appName });
        }
		// Reached whether or not the reload returned 0; only an exception skips the success audit
		// record.
		getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        this.setIsOutEndLog(true);
	}
    
	/**
	 * Reloads the application in a separate thread so that the caller can wait with a timeout.
	 */
	private class StopAppThread extends Thread{
	    /**
	     * Holds the exception thrown by reload so execute can rethrow it on its own thread.
	     */
	    private Exception exception        = null;
	    private EJBAppRuntimeAdapter runtime = null;
	    private  boolean isRmiJrmp = false;
	    /**
	     * Holds the return value of reload, read by execute once the thread has ended or after the
	     * forced stop; 0 means success there.
	     */
	    public  int rtn = 0; 

		StopAppThread(EJBAppRuntimeAdapter runtime,boolean isRmiJrmp){
		    this.runtime = runtime;
		    this.isRmiJrmp = isRmiJrmp;
	    }

	    public void run(){
	        try {
	            if(!isRmiJrmp){
	                // The IIOP timeout is cleared from inside the worker; execute handles the JRMP
	                // case before start.
	                TimeoutManager.setRmiIiopTimeout(0);
	            }
	            rtn = runtime.reload();
	        } catch (Exception e) {
	            exception = e;
	        }
	    }

	    public Exception getException(){
	        return exception;
	    }
	}
}
