/*
 * Stops each application named with -name, in one of three modes chosen by the options. The first
 * is a normal stop bounded by an RMI timeout. The second is an immediate forced stop (-cancel).
 * The third runs a normal stop in a background thread and falls back to a forced stop after -t
 * seconds (-t with -force). The constructor checks the option combinations and sets isForce and
 * isSpecifiedTimeout, which drive both the state checks and the stop path in execute. prepare
 * connects and returns the name count, and execute handles the name at index objectID.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.EJBAppRuntimeAdapter;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;

import java.util.HashMap;
import java.util.List;

public class stopapp extends AbstractCommand {
    /**
     * Seconds used as the RMI timeout for a normal stop when -t is not given.
     */
    private static final int DEFAULT_WAITTIME = 60;

    private List appNames = null;
    private int waitTime = DEFAULT_WAITTIME;
    private EJBServiceAdapter es = null;
    /**
     * Set to 1 when -test is given, otherwise 0, and passed with appType to findAdapter.
     */
    private int testMode = 0;
    /**
     * Set to 2 with -system, otherwise 1.
     */
    private int appType = 0;
    /**
     * True for both -cancel and -force; together with isSpecifiedTimeout it tells the two forced
     * modes apart.
     */
    private boolean isForce = false;
    private boolean isSpecifiedTimeout = false;
    private EJBApplicationAdapter app = null;

    public static void usage() {
        String messageID = "KDJE37005-E";
        String[] args = null;
        Logger ml = null;
        if (CommandContext.isValid()) {
            ml = CommandContext.get().getMessagelogger();
        } else {
            ml = messagelogger;
        }
        ml.log(1L, messageID, Message.findFormat(messageID), args);
    }

    static HashMap getOptionList() {
        HashMap optionList = new HashMap();
        optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
        optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-system", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-t", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-force", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-cancel", new ArgumentOptionRule(false, false, false, null));
        return optionList;
    }

    public stopapp(String[] args) throws Exception {
        super(true, true, getOptionList());

        HashMap options = parse(args);

        appNames = (List) options.get("-name");
        List cancel = (List) options.get("-cancel");
        // -cancel alone makes isForce true with no timeout, which is the immediate forced-stop
        // mode.
        if (cancel.size() == 0) {
            isForce = false;
        } else {
            isForce = true;
        }

        List t = (List) options.get("-t");
        if (t.size() != 0) {
            // -t is rejected together with -cancel, because -cancel forces the stop at once with
            // no wait.
            if (isForce) {
                throw new ArgumentException("KDJE37023-E", new Object[]{"-cancel"});
            }
            String sWaitTime = (String) (t.get(0));
            try {
                waitTime = Integer.parseInt(sWaitTime);
            } catch (NumberFormatException e) {
                throw new ArgumentException("KDJE37206-E", new String[]{"-t", sWaitTime});
            }
            // Non-numeric and negative values are rejected, while 0 is accepted. For example, "-t
            // 30" sets waitTime to 30 and marks the timeout as given.
            if (waitTime < 0) {
                throw new ArgumentException("KDJE37206-E", new String[]{"-t", sWaitTime});
            }
            isSpecifiedTimeout = true;
        }

        List test = (List) options.get("-test");
        if (test.size() != 0) {
            testMode = 1;
        } else {
            testMode = 0;
        }
        List system = (List) options.get("-system");
        if (system.size() != 0) {
            // -system and -test exclude each other.
            if (testMode == 1) {
                throw new ArgumentException("KDJE37204-E", new Object[]{"-system"});
            }
            appType = 2;
        } else {
            appType = 1;
        }

        List f = (List) options.get("-force");
        if (f.size() != 0) {
            // -force is accepted only with -t and without -cancel, so isForce together with
            // isSpecifiedTimeout always means the timed mode.
            if (isForce || !isSpecifiedTimeout) {
                throw new ArgumentException("KDJE37023-E", new Object[]{"-force"});
            } else {
                isForce = true;
            }
        }
    }

    public int prepare() throws Exception {
        this.es = connectEJBServer();
        return appNames.size();
    }

    public void execute(int objectID, int point) throws Exception {
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        String appName = (String) appNames.get(objectID);

        if (!getIsOutStartLog()) {
            CUIAuditLogRecord cmdLog = CUIAuditLogRecord.getInstance("cjstopapp",cmdArgs);
            cmdLog.setOccurrenceLogRecord();
            cmdLog.setObjectInfo(getServerName() + ", " + appName);
            cmdLog.setReceiverHost(getNamingServiceHost());
            cmdLog.setReceiverPort(getNamingServicePort());
            auditLog(cmdLog);
            setIsOutStartLog(true);
        }

        Logger ml = null;
        String messageID = null;
        if (CommandContext.isValid()) {
            ml = CommandContext.get().getMessagelogger();
        } else {
            ml = messagelogger;
        }
        messageID = "KDJE37049-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{appName});

        // findAdapter gets the sanitized name, while the error messages keep the name as typed.
        String sanitizedName = FileUtil.sanitize(appName);
        app = es.findAdapter(sanitizedName, testMode, appType);
        if (app == null) {
            throw new ExecuteException("KDJE37029-E", new Object[]{appName});
        }
        // A stopped application is rejected in every mode, before the mode-specific state checks.
        if (Util.isStoppedApplication(app)) {
            throw new ExecuteException("KDJE37033-E", new Object[]{Message.getObjectTypeString(0, false), appName});
        }
        //既に強制停止中ならエラー
        if (isForce && !isSpecifiedTimeout) {
            if (!Util.isEnabledForceStopping(app)) {
                throw new ExecuteException("KDJE37364-E", new Object[]{appName, app.getStateForListApp()});
            }
        }
        //アプリケーションの状態が停止可能状態でなければエラー
        else {
            if (!Util.isRunningApplication(app)) {
                throw new ExecuteException("KDJE37364-E", new Object[]{appName, app.getStateForListApp()});
            }
        }

        messageID = "KDJE37055-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{appName});

        StopAppThread stopAppThread = null;
        EJBAppRuntimeAdapter adapter = app.getEJBAppRuntime();
        // The RMI protocol decides which timeout setter is used. For IIOP, the worker thread sets
        // its own zero timeout inside run.
        boolean isRmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
        if (isForce) {
            // ict is the default timeout in seconds. It bounds both the forced-stop call and the
            // wait for a force-stoppable state.
            int ict = TimeoutManager.getDefaultTimeout();
            if (isSpecifiedTimeout) {
                if (isRmiJrmp) {
                    TimeoutManager.setRmiJrmpTimeout(0);
                }
                stopAppThread = new StopAppThread(adapter, isRmiJrmp);
                stopAppThread.start();
                // Waits at most waitTime seconds, so -t 30 gives join(30000). With -t 0, join
                // waits until the thread ends, since a zero join timeout means no limit.
                stopAppThread.join(waitTime * 1000);
            }
            //-tオプションを指定しなかった場合、ictを設定して強制停止を行う。
            if (stopAppThread == null) {
                if (isRmiJrmp) {
                    TimeoutManager.setRmiJrmpTimeout(ict);
                } else {
                    TimeoutManager.setRmiIiopTimeout(ict);
                }
                // In -cancel mode the forced stop runs directly in this thread, bounded by the ict
                // timeout.
                adapter.stopForce();
            } else if (stopAppThread.isAlive()) {
                //強制停止できる状態になるまで最大ict秒間待つ
                long currentTime = 0;
                long preTime = ict * 1000;//milliseconds
                long interval = 200;
                if (isRmiJrmp) {
                    TimeoutManager.setRmiJrmpTimeout(ict);
                } else {
                    TimeoutManager.setRmiIiopTimeout(ict);
                }
                // Polls every 200 ms until the application can be force stopped. With ict 30,
                // preTime is 30000 ms, so the error comes after 150 polls. With ict 0 the polling
                // has no limit.
                while (true) {
                    if (Util.canForceStopping(app)) {
                        break;
                    }
                    Thread.sleep(interval);
                    currentTime += interval;
                    //ict時間だけ待ったが停止できる状態ではない。
                    if (ict != 0 && currentTime >= preTime) {
                        throw new ExecuteException("KDJE37356-E", null);
                    }
                }
                //停止していなければ強制停止を実行。
                if (!Util.isStoppedApplication(app)) {
                    try {
                        // If stopForce fails but the application has stopped anyway, the exception
                        // is dropped and the command goes on as a success.
                        adapter.stopForce();
                    } catch (Exception e) {
                        //強制停止中に例外が発生した。
                        if (!Util.isStoppedApplication(app)) {
                            if (stopAppThread.getException() != null) {
                                throw stopAppThread.getException();
                            } else {
                                //stopAppThreadで例外が発生しなかった場合、adapterで発生した例外を投げる。
                                throw e;
                            }
                        }
                    }
                }
                // The worker thread is neither joined nor interrupted here. An exception it has
                // recorded by this point still fails the command, even after a successful forced
                // stop.
                if (stopAppThread.getException() != null) {
                    throw stopAppThread.getException();
                }
            } else {
                // The normal stop finished within waitTime, and any exception it recorded fails
                // the command.
                if (stopAppThread.getException() != null) {
                    throw stopAppThread.getException();
                }
            }
        } else {
            // Without force, the stop runs in this thread with the RMI timeout set to waitTime,
            // which is 60 seconds unless -t gave another value.
            if (isRmiJrmp) {
                TimeoutManager.setRmiJrmpTimeout(waitTime);
            } else {
                TimeoutManager.setRmiIiopTimeout(waitTime);
            }
            adapter.stop(Integer.MAX_VALUE, true);
        }
        // This is reached only when no stop path threw, so the success audit record follows a
        // completed stop.
        messageID = "KDJE37046-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{Message.getObjectTypeString(0, false), appName});

        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }


    /**
     * True only in -cancel mode, that is, force requested without -t.
     */
    public boolean isForceStopping() {
        return isForce && !isSpecifiedTimeout;
    }

    /**
     * Only the immediate forced-stop mode yields 2; the timed and normal modes both yield 0.
     */
    public int getExclusionMode() {
        int result = 0;
        if (isForceStopping()) {
            result = 2;
        }
        return result;
    }

    /**
     * Runs the normal stop off the calling thread, so execute can stop waiting after waitTime and
     * switch to a forced stop. An exception from the stop is stored for execute to rethrow rather
     * than escaping run.
     */
    private class StopAppThread extends Thread {
        private Exception ex = null;
        private EJBAppRuntimeAdapter adapter = null;
        private boolean isRmiJrmp = false;

        StopAppThread(EJBAppRuntimeAdapter adapter, boolean isRmiJrmp) {
            this.adapter = adapter;
            this.isRmiJrmp = isRmiJrmp;
        }

        public void run() {
            try {
                // For IIOP the zero timeout is set here, in the thread that makes the stop call,
                // while execute sets the JRMP timeout before start.
                if (!isRmiJrmp) {
                    TimeoutManager.setRmiIiopTimeout(0);
                }
                adapter.stop(Integer.MAX_VALUE, true);
            } catch (Exception ex) {
                this.ex = ex;
            }
        }

        public Exception getException() {
            return ex;
        }
    }
}
