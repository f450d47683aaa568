/*
 * Starts a deployed resource adapter archive for each name given with -resname. The constructor
 * parses the names. prepare connects, keeps the jar service adapter and returns the name count.
 * execute then handles the name at index objectID, so prepare must run first. Each execute call
 * writes an occurrence audit record, finds the archive whose descriptor name matches, refuses it
 * when its state is 2, starts it and writes a success audit record.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class startrar extends AbstractCommand {

    private List rarNames = null;/* -resname */
    private EJBServiceAdapter es = null;
    private JarServiceAdapter js = null;

    public static void usage() {
        String messageID = "KDJE37131-E";
        String args[] = null;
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
        // -resname is the only option, and parse returns its values as a List under that key.
        optionList.put("-resname", new ArgumentOptionRule(false, true, true, null));
        return optionList;
    }

    public startrar(String[] args) throws Exception {
        super(true, true, getOptionList());

        HashMap options = parse(args);

        this.rarNames = (List) options.get("-resname");
    }

    public int prepare() throws Exception {
        this.es = connectEJBServer();
        this.js = es.getJarServiceAdapter();

        // The count returned equals the number of names, and execute reads rarNames at objectID,
        // so objectID must lie in 0 to size-1.
        return rarNames.size();
    }


    public void execute(int objectID, int point) throws Exception {
        // Both flags are cleared on every call, so the occurrence record below is written again
        // for each name, not only for the first.
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        String rarName = (String) rarNames.get(objectID);

        if (!getIsOutStartLog()) {
            CUIAuditLogRecord cmdLog = CUIAuditLogRecord.getInstance("cjstartrar",cmdArgs);
            cmdLog.setOccurrenceLogRecord();
            cmdLog.setObjectInfo(getServerName() + ", " + rarName);
            cmdLog.setReceiverHost(getNamingServiceHost());
            cmdLog.setReceiverPort(getNamingServicePort());
            auditLog(cmdLog);
            setIsOutStartLog(true);
        }

        ConnectorDescriptor rd = null;
        String id = null;
        File tmpfile = null;

        Logger ml = null;
        String messageID = null;
        if (CommandContext.isValid()) {
            ml = CommandContext.get().getMessagelogger();
        } else {
            ml = messagelogger;
        }
        messageID = "KDJE37401-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{rarName});

        URL url = null;
        JarDescriptor[] rarJars = js.getDeployedRarJars();
        // The loop does not stop at a match. Every deployed archive is opened, a later match
        // overwrites id, and any matching archive in state 2 throws.
        for (int i = 0; i < rarJars.length; i++) {
            url = rarJars[i].getCfgURL();
            // Archives without a configuration URL are skipped and so can never match.
            if (url == null) continue;
            // The descriptor is parsed from a temporary copy, and the copy is deleted straight
            // after parsing, before the name check.
            tmpfile = Util.copyFileToTmp(url);
            rd = ConnectorArchivist.openRaXml(rarJars[i].getOriginalName(), tmpfile, rarJars[i].getScramblerClassName());
            int status = 0;
            if (tmpfile != null) {
                tmpfile.delete();
            }

            if (rarName.equals(rd.getName())) {
                id = rarJars[i].getID();
                status = js.getRarState(id);
                if (status == 2) {
                    throw new ExecuteException("KDJE37335-E", new Object[]{Message.getObjectTypeString(31, false), rarName});
                }
            }

        }
        // No descriptor name matched, so nothing is started.
        if (id == null) {
            throw new ExecuteException("KDJE37304-E", new Object[]{rarName});
        }

        messageID = "KDJE37423-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{rarName});
        js.startRarJar(id);
        messageID = "KDJE37523-I";
        ml.log(1L, messageID, Message.findFormat(messageID), new Object[]{Message.getObjectTypeString(31, false), rarName});

        // This is reached only when startRarJar returned without an exception, so a failed start
        // leaves no success record.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }
}
