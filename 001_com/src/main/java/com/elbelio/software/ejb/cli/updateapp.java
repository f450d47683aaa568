/*
 * Replaces a deployed application's contents using an update list file. The constructor parses the
 * application name, the list path, a switch that turns off verification and a timeout in seconds.
 * prepare writes the start audit record, validates the list file, looks up the application, checks
 * its state and type, and returns 1, so there is a single object to execute. execute stops a
 * running application in a worker thread bounded by the timeout, falls back to polling and a
 * forced stop, and then performs the update.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBAppRuntimeAdapter;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

public class updateapp extends AbstractCommand {
    private static HashMap optionList = new HashMap();

    private String appName = null;
    private JarServiceAdapter appJarService = null;
    private EJBApplicationAdapter ejbApp = null;
    private String updateListPath = null;
    private String absolutePath = null;
    private String address = null;   
    /**
     * Cleared only by -noverify and passed as the first argument of the update call.
     */
    private boolean isVerify = true;
    private int testMode = 0;

    /**
     * Seconds to wait for the stop worker, both on the first join and on the final wait; -t
     * overrides it.
     */
    private int timeoutSec = 60;
    
    static {
        optionList.put("-name",     new ArgumentOptionRule(false, true, true, null));
        optionList.put("-c",        new ArgumentOptionRule(false, true, true, null));
        optionList.put("-noverify", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-t",        new ArgumentOptionRule(false, false, true, null));
    }

    public static void usage() {
        String messageId = "KDJE37144-E";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), null);
    }

    public updateapp(String args[]) throws Exception {
        super(true, true, optionList);

        HashMap hmOption = parse(args);

        appName = (String)((List)hmOption.get("-name")).get(0);
        updateListPath = (String)((List)hmOption.get("-c")).get(0);
        
        // Option: -noverify
        if (((List)hmOption.get("-noverify")).size() != 0) {
            isVerify = false;
        }

        // Option: -t
        List listTime = (List)hmOption.get("-t");
        // -t is optional; "90" gives 90 seconds, while "abc" and "-5" both raise the same argument
        // error, and 0 is accepted.
        if(listTime.size() != 0) {
            String timeStr = (String)listTime.get(0);
            try {
                timeoutSec = Integer.parseInt(timeStr);
            } catch(NumberFormatException e) {
                throw new ArgumentException("KDJE37206-E", new Object[]{"-t", timeStr});
            }
            if(timeoutSec < 0)
                throw new ArgumentException("KDJE37206-E", new String[]{"-t", timeStr});
        }
    }

    public int prepare() throws Exception {
        // +-------------------------+
        // | CUI Audit Log (start)   |
        // +-------------------------+
        if (!(getIsOutStartLog())) {
        	CUIAuditLogRecord cuiaudit = CUIAuditLogRecord.getInstance("cjupdateapp", cmdArgs);
        	cuiaudit.setOccurrenceLogRecord();
			cuiaudit.setObjectInfo(getServerName() + ", " + appName);
			cuiaudit.setReceiverHost(getNamingServiceHost());
			cuiaudit.setReceiverPort(getNamingServicePort());
		    auditLog(cuiaudit);
			setIsOutStartLog(true);
		}

        // Check update list file
        File f = new File(updateListPath);
        if (!(f.exists()) || !(f.isFile()))
            throw new ExecuteException("KDJE37312-E", new Object[]{updateListPath});
        if (f.isDirectory())
            throw new ExecuteException("KDJE37311-E", new Object[]{updateListPath});
        // getCanonicalFile is called only to see whether the path resolves; its result is
        // discarded, and an IOException becomes the same missing-file error.
        try {
            f.getCanonicalFile();
        } catch (IOException e) {
            throw new ExecuteException("KDJE37312-E", new Object[]{updateListPath});
        }

        // Local host address
        address = InetAddress.getLocalHost().getHostAddress();

        absolutePath = f.getAbsolutePath();
        EJBServiceAdapter es = connectEJBServer();
        String messageId = "KDJE37401-I";
        messagelogger.log(1L, messageId, Message.findFormat(messageId), new Object[]{appName});
        // The lookup uses the name after FileUtil.sanitize while messages keep the raw name; a
        // null result means no such application was found.
        ejbApp = es.findAdapter(FileUtil.sanitize(appName), testMode, 3);

        if (ejbApp == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{appName});
        }

        // Only a running or stopped application may be updated; any other state is reported
        // together with its current state text.
        if (!Util.isRunningApplication(ejbApp) && !Util.isStoppedApplication(ejbApp)) {
            throw new ExecuteException("KDJE37364-E", new Object[]{appName, ejbApp.getStateForListApp()});
        }

        if (ejbApp.getApplicationType() != 0){
        	throw new ExecuteException("KDJE37375-E", new Object[]{appName});
        }

        appJarService = ejbApp.getJarService();
        // The local address and the absolute list path go to the jar service here, before execute
        // attempts any stop.
        appJarService.isExecuteUpdateApp(address, absolutePath);

        return 1;
    }

    public void execute(int objnum, int attrSize) throws Exception {
        String messageId = "KDJE37427-I";
        messagelogger.log(1L, messageId, 
                                Message.findFormat(messageId), new Object[]{appName});
        // flag records whether the application was running when execute began; it decides whether
        // a stop is needed and is passed to the update call.
        boolean flag = Util.isRunningApplication(ejbApp);

        if(flag) {
            EJBAppRuntimeAdapter runtime = ejbApp.getEJBAppRuntime();
            boolean rmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
            // For JRMP the zero timeout is set here on the calling thread; for IIOP the worker
            // thread sets it itself in run.
            if(rmiJrmp)
                TimeoutManager.setRmiJrmpTimeout(0);

            StopAppThread stopAppThread = new StopAppThread(runtime, rmiJrmp);
            stopAppThread.start();
            // Waits at most timeoutSec seconds for the stop; the default 60 gives 60000 ms, and -t
            // 0 gives join(0), which waits without limit.
            stopAppThread.join(timeoutSec * 1000);
            if (stopAppThread.isAlive()) {
                //----------------------------
                // stopUpdateApplication is alive
                //----------------------------
                int defaultTimeout = TimeoutManager.getDefaultTimeout();
                // The default timeout is restored before polling, so the state checks below use
                // the normal remote-call timeout.
                if(rmiJrmp)
                    TimeoutManager.setRmiJrmpTimeout(defaultTimeout);
                else
                    TimeoutManager.setRmiIiopTimeout(defaultTimeout);

                // Polls every 200 ms until the application can be force stopped; a default of 30
                // seconds allows 30000 ms, about 150 polls, and a default of 0 polls with no
                // limit.
                long timeout = defaultTimeout * 1000;
                long sleep = 200;
                long totalsleep = 0;

                //monitor until stop success
                while (true) {
                    if (Util.canForceStopping(ejbApp)) {
                        break;
                    } else {
                        Thread.sleep(sleep);
                        totalsleep += sleep;
                        if (defaultTimeout != 0 && totalsleep >= timeout){
                            throw new ExecuteException("KDJE37356-E",null);
                        }
                    }
                }

                //call stopForce() if STOPPING
                if (!Util.isStoppedApplication(ejbApp)) {
                    try {
                        runtime.stopForce();
                    } catch (Exception e) {
                        if (!Util.isStoppedApplication(ejbApp)) {
                            //throw original exception
                            if (stopAppThread.getException() != null)
                                throw stopAppThread.getException();
                            else
                                throw e;
                        }
                    }
                    //throw original exeption
                    if (stopAppThread.getException() != null)
                        throw stopAppThread.getException();
                }
            } else {
                //----------------------------
                // stopUpdateApplication threads dies
                //----------------------------
                //throw original exception
                if (stopAppThread.getException() != null)
                    throw stopAppThread.getException();
            }

            //wait until stopUpdateApplication finish
            if (stopAppThread.isAlive()) {
                // A worker still running after the forced stop gets a second wait of up to
                // timeoutSec seconds; if it is alive after that, the update is abandoned with a
                // timeout error.
                stopAppThread.join(timeoutSec * 1000);
            } else {
                //throw original exceoption
                if (stopAppThread.getException() != null)
                    throw stopAppThread.getException();
            }

            //if stopUpdateApplication still alive
            if (stopAppThread.isAlive()) {
                throw new ExecuteException("KDJE37356-E",null);
            }
        }

        // Runs for applications that were stopped and for those stopped above; the second argument
        // passes whether the application was running when execute began.
        appJarService.updateJ2eeApplication(isVerify, flag);

        messageId = "KDJE37536-I";
        messagelogger.log(1L, messageId, 
                                Message.findFormat(messageId), 
                                new Object[]{Message.getObjectTypeString(0, false), appName});
        
        // +-------------------------+
        // | CUI Audit Log (success) |
        // +-------------------------+
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    //Thread class for stopUpdateApplication()
    private class StopAppThread extends Thread{
        /**
         * run catches the exception from stopUpdateApplication and keeps it here, so execute can
         * rethrow it on its own thread; it stays null when the stop succeeds.
         */
        private Exception exception = null;
        private EJBAppRuntimeAdapter runtime = null;
        private boolean isRmiJrmp = false;

        StopAppThread(EJBAppRuntimeAdapter runtime, boolean rmiJrmp){
            this.runtime = runtime;
            isRmiJrmp = rmiJrmp;
        }

        public void run(){
            try{
                if(!isRmiJrmp)
                    TimeoutManager.setRmiIiopTimeout(0);
                runtime.stopUpdateApplication();
            }catch(Exception e){
                this.exception = e;
            }
        }

        // Exception
        public Exception getException(){
            return exception;
        }
    }
}
