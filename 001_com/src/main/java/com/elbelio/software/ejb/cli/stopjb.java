/*
 * Stops the JavaBeans resources named with -resname. The option table is built once in a static
 * block and shared by every instance. The constructor parses the names, prepare connects and keeps
 * only the jar service adapter, then returns the name count. execute finds the resource for the
 * name at index objectID by the display name in its configuration, requires its state to be 2,
 * stops it and writes audit and message log records around the call.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class stopjb extends AbstractCommand {
    private static HashMap optionList = null;
    private List jbNames = null;/* -resname */
    private JarServiceAdapter js = null;

    static {
        optionList = new HashMap();
        optionList.put("-resname", new ArgumentOptionRule(false, true, true, null));
    }


    public static void usage() {
        String messageID = "KDJE37160-E";
        // Logs through the static messagelogger directly, without the CommandContext check used by
        // the other commands here.
        messagelogger.log(1L, messageID, Message.findFormat(messageID), null);
    }

    public stopjb(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap options = parse(args);
        this.jbNames = (List) options.get("-resname");
    }

    public int prepare() throws Exception {
        this.js = connectEJBServer().getJarServiceAdapter();
        return jbNames.size();
    }


    public void execute(int objectID, int point) throws Exception {
        setIsOutStartLog(false);
        // Both flags are cleared on every call, so each name gets its own occurrence record and,
        // on success, its own end record.
        setIsOutEndLog(false);
        String jbName = (String) jbNames.get(objectID);

        if (!getIsOutStartLog()) {
            CUIAuditLogRecord cmdLog = CUIAuditLogRecord.getInstance("cjstopjb",cmdArgs);
            cmdLog.setOccurrenceLogRecord();
            cmdLog.setObjectInfo(getServerName() + ", " + jbName);
            cmdLog.setReceiverHost(getNamingServiceHost());
            cmdLog.setReceiverPort(getNamingServicePort());
            auditLog(cmdLog);
            setIsOutStartLog(true);
        }

        String id = null;
        String messageID = null;
        Logger ml = messagelogger;
        messageID = "KDJE37401-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{jbName});

        URL url = null;
        JarDescriptor[] jbJars = js.getJavaBeansResources();

        // The scan stops at the first resource whose display name matches. A match whose state is
        // not 2 throws before any stop is attempted.
        for (int i = 0, len = jbJars.length; i < len; i++) {
            url = jbJars[i].getCfgURL();
            if (url == null) continue;
            // The descriptor is read straight from the configuration URL, with the scrambler class
            // named in this string and no temporary copy.
            ResourceDescriptor jbd = new ResourceDescriptor(url, "com.elbelio.software.ejb.tools.NOPScrambler");
            String resName = jbd.getDisplayName();
            if (jbName.equals(resName)) {
                String jbId = jbJars[i].getID();
                int jbState = js.getJavaBeansResourceState(jbId);
                if (jbState != 2) {
                    throw new ExecuteException("KDJE37336-E", new Object[]{Message.getObjectTypeString(51, false), jbName});
                }
                id = jbId;
                break;
            }
        }

        // Either no display name matched or every resource lacked a configuration URL.
        if (id == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{jbName});
        }
        messageID = "KDJE37424-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{jbName});
        js.stopJavaBeansResource(id);
        messageID = "KDJE37524-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{Message.getObjectTypeString(51, false), jbName});

        // This is reached only when stopJavaBeansResource returned normally.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }
}
