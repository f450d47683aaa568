/*
 * Lists the applications on the EJB server as "state name" lines sorted by name. The constructor
 * turns -test into a test-mode flag and -system into an application type, and rejects the two
 * together. prepare does all the work: it writes a start audit record once, connects, lists, then
 * writes a success audit record. execute is empty, so nothing runs after prepare.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the J2EE applications of the server with their states, one "state name" line each,
 * sorted by name: the normal (or with -test, the test mode) user applications, or with -system
 * the system applications.
 */
public class listapp extends AbstractCommand {

    /**
     * Set only in prepare by connectEJBServer; listApplications dereferences it, so the connection
     * must come first.
     */
    private EJBServiceAdapter es = null;

    /**
     * 1 when -test was given, else 0; passed as the first argument of findAllAdapter.
     */
    private int testMode = 0;

    /**
     * 2 with -system, 1 otherwise; passed as the second argument of findAllAdapter.
     */
    private int appType = 0;

    public static void usage() {
        String id = "KDJE37002-E";
        Logger logger = messagelogger;
        // The running command's logger is used when a CommandContext is valid; otherwise the
        // static messagelogger is used.
        if (CommandContext.isValid())
            logger = CommandContext.get().getMessagelogger();
        logger.log(1L, id, Message.findFormat(id), null);
    }

    static HashMap getOptionList() {
        HashMap optionList = new HashMap();
        optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
        optionList.put("-system", new ArgumentOptionRule(false, false, false, null));
        return optionList;
    }

    public listapp(String[] args) throws Exception {
        super(true, true, getOptionList());
        HashMap options = parse(args);

        // Each option maps to a list that is non-empty when the option was given, e.g. "-test"
        // gives size 1, so testMode is 1 and appType is 1.
        testMode = ((List) options.get("-test")).size() != 0 ? 1 : 0;
        if (((List) options.get("-system")).size() != 0) {
            // The option "-test" and "-system" are exclusive.
            if (testMode == 1) {
                // With "-test -system" this throws KDJE37204-E, naming -system.
                throw new ArgumentException("KDJE37204-E", new Object[] { "-system" });
            }
            appType = 2;
        } else {
            appType = 1;
        }
    }

    /**
     * Lists the applications; nothing is left for execute.
     */
    public int prepare() throws Exception {
        // The flag keeps the start record from being written twice for this command object.
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord record = CUIAuditLogRecord.getInstance("cjlistapp", cmdArgs);
            record.setOccurrenceLogRecord();
            record.setObjectInfo(getServerName());
            record.setReceiverHost(getNamingServiceHost());
            record.setReceiverPort(getNamingServicePort());
            auditLog(record);
            setIsOutStartLog(true);
        }
        es = connectEJBServer();
        listApplications();

        // Reached only when the connection and the listing did not throw.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
        return 0;
    }

    public void execute(int index, int total) throws Exception {
        // no execution for listapp
    }

    private void listApplications() throws Exception {
        EJBApplicationAdapter[] apps = es.findAllAdapter(testMode, appType);
        List names = new ArrayList();
        HashMap states = new HashMap();
        // A null array is treated as empty: no lines are printed and the logged count is 0.
        for (int i = 0; apps != null && i < apps.length; i++) {
            String name = apps[i].getName();
            names.add(name);
            // With duplicate names, the later state replaces the earlier one in the map while the
            // name is listed twice, so both printed lines show the later state.
            states.put(name, apps[i].getStateForListApp());
        }
        Collections.sort(names, new Util.StringComparator());
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            String state = (String) states.get(name);
            System.out.println(state + " " + name);
            maintenancelogger.log(128L, "Status=[" + state + "], Name=[" + name + "]");
        }
        String id = "KDJE37508-I";
        // The count is the number of names, e.g. 3 applications log "3".
        messagelogger.log(1L, id, Message.findFormat(id),
                new Object[] { Message.getObjectTypeString(0, true), String.valueOf(names.size()) });
    }

    /**
     * Reads only: a reference lock.
     */
    public int getExclusionMode() {
        return 1;
    }
}
