/*
 * Asks the server to stop the threads whose ids are given with -tid, all in one request. The
 * constructor copies the ids into an array. prepare writes one occurrence audit record listing
 * every id, then connects. prepare returns 1 rather than the id count, because execute sends the
 * whole array at once and ignores objectID.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;

import java.util.HashMap;
import java.util.List;

public class stopthread extends AbstractCommand {
    private static HashMap optionList = null;

    static {
        optionList = new HashMap();
        optionList.put("-tid", new ArgumentOptionRule(true, true, true, null));
    }

    private EJBServiceAdapter es = null;
    private String[] threadIds = null;

    public static void usage() {
        String messageID = "KDJE37149-E";
        messagelogger.log(1L, messageID, Message.findFormat(messageID), null);
    }

    public stopthread(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap options = parse(args);
        List list = (List) options.get("-tid");
        threadIds = new String[list.size()];
        // The ids keep the order in which parse returned them.
        for (int i = 0; i < list.size(); i++) {
            threadIds[i] = (String) list.get(i);
        }
    }

    public int prepare() throws Exception {
        // Here the occurrence record is written in prepare, before connecting. Its object info
        // joins the ids with ", ", so ids 12 and 15 give the server name followed by "12, 15".
        if (!getIsOutStartLog()) {
            CUIAuditLogRecord cmdLog = CUIAuditLogRecord.getInstance("cjstopthread",cmdArgs);
            cmdLog.setOccurrenceLogRecord();
            String args = AbstractCommand.convertToString(threadIds, ", ");
            cmdLog.setObjectInfo(getServerName() + ", " + args);
            cmdLog.setReceiverHost(getNamingServiceHost());
            cmdLog.setReceiverPort(getNamingServicePort());
            auditLog(cmdLog);
            setIsOutStartLog(true);
        }
        es = connectEJBServer();
        return 1;
    }


    public void execute(int objectID, int point) throws Exception {
        // objectID and point are not used; every id goes to the server in this single call.
        es.stopThread(threadIds);
        String messageID = "KDJE37538-I";
        messagelogger.log(1L, messageID, Message.findFormat(messageID));

        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }
}
