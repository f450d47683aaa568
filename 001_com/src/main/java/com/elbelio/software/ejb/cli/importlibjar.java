/*
 * Adds one or more library JAR files to an existing application on the EJB server. The constructor
 * reads the application name, the list of JAR paths and the -test and -system flags. prepare
 * locates the application and checks its state, caches its current library JARs and returns the
 * number of paths. Each execute(i) validates path i and queues it in addLibJars and
 * addLibJarNames. updateApplication then sends everything queued to the server in a single
 * property change and writes the messages and audit records for each JAR.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class importlibjar extends MultiTargetUpdateCommand {
    /**
     * One option table is shared by all instances; parse uses it to produce the per-option lists
     * read in the constructor.
     */
    private static HashMap optionList = new HashMap();
    static {
        optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
        optionList.put("-f", new ArgumentOptionRule(true, true, true, null));
        optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-system", new ArgumentOptionRule(false, false, false, null));
    }

    public static void usage() {
        String msgId = "KDJE37140-E"; //$NON-NLS-1$
        messagelogger.log(1L, msgId, Message.findFormat(msgId), null);
    }

    private String appName = null;
    private String appId = null;
    private List filePaths = null;

    private EJBServiceAdapter ejbService = null;
    private JarServiceAdapter jarService = null;
    private EJBApplicationAdapter ejbApp = null;

    private JarDescriptor[] jarDescs = null;
    private Vector addLibJars = null;
    private List addLibJarNames = null;

    private int testMode = 0;
    private int appType = 0;

    /**
     * The -test flag sets testMode to 1, and -system sets appType to 2 (otherwise 1); both values
     * are passed to findAdapter in prepare, and giving both flags fails with KDJE37204-E.
     */
    public importlibjar(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap argList = parse(args);

        List list;
        list = (List) (List) argList.get("-name");
        appName = (String) list.get(0);
        filePaths = (List) argList.get("-f");
        list = (List) argList.get("-test");
        if (list.size() != 0) {
            testMode = 1;
        } else {
            testMode = 0;
        }
        list = (List) argList.get("-system");
        if (list.size() != 0) {
            if (testMode == 1) {
                throw new ArgumentException("KDJE37204-E", new Object[] {
                        "-system" });
            }
            appType = 2;
        } else {
            appType = 1;
        }
        // These accumulators start empty: each execute call appends to them, and updateApplication
        // reads them.
        addLibJars = new Vector();
        addLibJarNames = new ArrayList();

    }

    /**
     * The application must exist (KDJE37304-E), must not be running (KDJE37307-E), must be stopped
     * (KDJE37364-E) and must have application type 0 (KDJE37375-E), checked in that order;
     * jarDescs is a snapshot of the existing library JARs, used for the duplicate check in
     * setLibraryJars.
     */
    public int prepare() throws Exception {
        ejbService = connectEJBServer();

        String msgId = "KDJE37401-I"; //$NON-NLS-1$
        messagelogger.log(1L, msgId, Message.findFormat(msgId),
                 new Object[] { appName });

        // The sanitized name serves both as the lookup key here and as the identifier in the
        // EarDescriptor built by setApplicationProperty.
        appId = FileUtil.sanitize(appName);
        ejbApp = ejbService.findAdapter(appId, testMode, appType);
        if (ejbApp != null) {
            if (!Util.isRunningApplication(ejbApp)) {
                if (Util.isStoppedApplication(ejbApp)) {
                    if (ejbApp.getApplicationType() == 0) {
                        jarService = ejbApp.getJarService();
                        jarDescs = jarService.getLibJars();
                        return filePaths.size();
                    } else {
                        throw new ExecuteException("KDJE37375-E",
                                new Object[] { appName });
                    }
                } else {
                    throw new ExecuteException("KDJE37364-E", new Object[] {
                            appName, ejbApp.getStateForListApp() });
                }
            } else {
                throw new ExecuteException("KDJE37307-E", new Object[] {
                        Message.getObjectTypeString(0, false), appName });
            }
        } else {
            throw new ExecuteException("KDJE37304-E", new Object[] { appName }); 
        }
    }

    /**
     * Handles the single path at index i, so prepare's return value sets how many indexes exist;
     * currentTarget is assigned before the file checks, so it already names this path if one of
     * them throws.
     */
    public void execute(int i, int mode) throws Exception {
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        String filePath = (String) filePaths.get(i);
        currentTarget = filePath;
        CUIAuditLogRecord LogRecord = CUIAuditLogRecord.getInstance("cjimportlibjar",
                cmdArgs);
        LogRecord.setObjectInfo(getServerName() + ", " + appName);
        
        File file = new File(filePath);

        if (!file.exists() || !file.isFile()) {
            throw new ExecuteException("KDJE37312-E", new Object[] { filePath });
        }
            
        if (file.isDirectory()) {
            throw new ExecuteException("KDJE37311-E", new Object[] { filePath }); //$NON-NLS-1$
        }

        try {
            file.getCanonicalFile();
        } catch (IOException e) {
            throw new ExecuteException("KDJE37312-E", new Object[] { filePath }); //$NON-NLS-1$
        }
        // The path enters successSet only if it was queued without an exception.
        setLibraryJars(file);
        successSet.add(currentTarget);
        return;
    }

    /**
     * Returns true without contacting the server when nothing was queued; otherwise it makes one
     * property change for all queued JARs, so two queued JARs give one server call, two
     * KDJE37501-I messages and two pairs of audit records, and then it returns false.
     */
    public boolean updateApplication() throws Exception {
        int size = addLibJarNames.size();
        if (size == 0) {
            return true;
        } else {
            setApplicationProperty();
            String msgId = "KDJE37501-I";
            for (int i = 0; i < size; i++) {
                messagelogger.log(1L, msgId, Message
                         .findFormat(msgId),
                         new Object[] {
                                Message
                                         .getObjectTypeString(
                                                43, false),
                                (String) addLibJarNames.get(i) });
                CUIAuditLogRecord record = CUIAuditLogRecord.getInstance("cjimportlibjar", cmdArgs);
                record.setOccurrenceLogRecord();
                record.setObjectInfo(getServerName() + ", " + appName);
                record.setReceiverHost(getNamingServiceHost());
                record.setReceiverPort(getNamingServicePort());
                auditLog(record);
                setIsOutStartLog(true);
                getCUIAuditLogRecord().setSuccessLogRecord();
                auditLog(getCUIAuditLogRecord());
                setIsOutEndLog(true);
            }

        }

        return false;
    }

    /**
     * Uses the jarService obtained in prepare; the descriptor carries the identifier, the name,
     * the runtime application and the queued JARs, with every other slot null.
     */
    public void setApplicationProperty() throws Exception {
        Application app = Util.getApplication(ejbApp);
        Application runtime = Util.getRunTime(ejbApp, app);

        EarDescriptor desc = new EarDescriptor(appId, appName, runtime, null, null, addLibJars,
                null, null, null, null, null, null, null);

        jarService.changeJ2eeApplicationProperties(desc);
    }

    /**
     * Duplicates are matched by file name alone, first against JARs queued in this run
     * (KDJE37357-E) and then against the original names of existing library JARs (KDJE37305-E), so
     * queuing /a/x.jar and then /b/x.jar rejects the second.
     */
    public void setLibraryJars(File file) throws Exception {
        String modulename = file.getName();
        if (addLibJarNames.contains(modulename)) {
            throw new ExecuteException("KDJE37357-E", new Object[] {
                    Message.getObjectTypeString(45, true), modulename }); 
        }
        String msgId = "KDJE37404-I";
        messagelogger.log(1L, msgId, Message
                 .findFormat(msgId),
                 new Object[] { modulename });
        int leng = jarDescs.length;
        for (int i = 0; i < leng; i++) {
            if ((jarDescs[i].getOriginalName()).equals(modulename)) {
                throw new ExecuteException("KDJE37305-E", new Object[] {
                        Message.getObjectTypeString(43, false), modulename }); 
            }
        }
        URL u = file.toURI().toURL();
        JarDescriptor e = new JarDescriptor(true, 8, null, u);
        addLibJars.addElement(e);
        addLibJarNames.add(modulename);

        return;
    }
}
