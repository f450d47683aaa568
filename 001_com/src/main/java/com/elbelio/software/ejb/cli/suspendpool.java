/*
 * Suspends the connection pool of deployed resource adapter archives, one for each name given with
 * -resname. The constructor parses the arguments. prepare connects to the server and returns how
 * many names there are. execute handles one index: it finds the archive whose connector descriptor
 * carries that name, calls suspendPool with the archive ID, and writes audit records and messages
 * around the call. The map from descriptor name to archive ID is built on the first execute and
 * reused for later indexes.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.sun.enterprise.deployment.ConnectorArchivist;
import com.sun.enterprise.deployment.ConnectorDescriptor;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * suspention of an connection pool
 */
public class suspendpool extends AbstractCommand {

    /**
     * option type.
     */
    private static HashMap optionList = new HashMap();

    /**
     * Names taken from -resname by the constructor; prepare returns its size, and execute reads
     * one entry per index.
     */
    private List resNameList = null;

    private EJBServiceAdapter ejbService = null;

    private JarServiceAdapter jarService = null;

    /**
     * Maps each connector descriptor name to its archive ID. It stays null until the first
     * execute, so the descriptors are read only once per command run.
     */
    private HashMap rarDisplayNames = null;

    static {
        optionList.put(
            "-resname", new ArgumentOptionRule(true, true, true, null));
    }

    /**
     * display help message.
     */
    public static void usage() {
        String errId = "KDJE37163-E";
        messagelogger.log(
            1L, errId, Message.findFormat(errId), null);
    }

    /**
     * constructor.
     *
     * @param args argument status.
     * @exception Exception Whenever a system error occurs.
     */
    public suspendpool(String[] args) throws Exception {
        super(true, true, optionList);
        HashMap opHash = parse(args);
        resNameList = (List) opHash.get("-resname");
    }

    /**
     * prepare.
     *
     * @return totalCount for proceed
     * @exception Exception Whenever a system error occurs.
     */
    public int prepare() throws Exception {
        // Both adapters are set only here, so prepare must run before any execute.
        ejbService = connectEJBServer();
        jarService = ejbService.getJarServiceAdapter();

        return resNameList.size();
    }

    /**
     * execute.
     *
     * @param index resource name array index
     * @param totalCount totalCount for resources
     * @exception Exception Whenever a system error occurs.
     */
    public void execute(int index, int totalCount) throws Exception {
        // Both flags are cleared for each index, so the start audit record below is written for
        // every resource rather than once per run.
        setIsOutStartLog(false);
        setIsOutEndLog(false);

        String resName = (String) resNameList.get(index);
        if ( getIsOutStartLog() == false ) {
            CUIAuditLogRecord cuiAuditLogRecord = CUIAuditLogRecord.getInstance("cjsuspendpool", cmdArgs);
            cuiAuditLogRecord.setOccurrenceLogRecord();
            cuiAuditLogRecord.setObjectInfo(getServerName() + ", " + resName);
            cuiAuditLogRecord.setReceiverHost(getNamingServiceHost());
            cuiAuditLogRecord.setReceiverPort(getNamingServicePort());
            auditLog(cuiAuditLogRecord);
            setIsOutStartLog(true);
        }

        String infoId = "KDJE37401-I";
        messagelogger.log(
            1L, infoId, Message.findFormat(infoId), new Object[] { resName });

        // raの存在チェックのためrarを展開する。
        String resourceId = null;
        if (rarDisplayNames == null) {
            // Each archive's config is copied to a temp file, parsed, and the temp file is
            // deleted. An archive with no config URL is left out of the map and can never be found
            // by name.
            JarDescriptor[] jarDescs = jarService.getDeployedRarJars();
            rarDisplayNames = new HashMap(jarDescs.length);
            for (int i = 0, dLen = jarDescs.length; i< dLen; i++) {
                //scrambled cfgをとる。
                URL cfgURL = jarDescs[i].getCfgURL();
                if (cfgURL != null) {
                    File cfgFile = Util.copyFileToTmp(cfgURL);
                    ConnectorDescriptor connectorDesc = ConnectorArchivist.openRaXml(jarDescs[i].getOriginalName(), cfgFile, jarDescs[i].getScramblerClassName());
                    if (cfgFile != null) {
                        cfgFile.delete();
                    }
                    // If two archives carry the same descriptor name, the later one in the array
                    // replaces the earlier ID.
                    rarDisplayNames.put(connectorDesc.getName(), jarDescs[i].getID());
                }
            }
        }
        if (rarDisplayNames.containsKey(resName)) {
            resourceId = (String) rarDisplayNames.get(resName);
        }
        // An unknown name throws KDJE37304-E before any suspend, so the success audit record is
        // not written for it.
        if (resourceId == null) {
            throw new ExecuteException("KDJE37304-E",
                new Object[] {resName});
        }
        infoId = "KDJE37429-I";
        messagelogger.log(
            1L, infoId, Message.findFormat(infoId), new Object[] { resName });
        ejbService.suspendPool(resourceId, resName);

        // 完了メッセージ出力
        infoId = "KDJE37544-I";
        messagelogger.log(
            1L, infoId, Message.findFormat(infoId), new Object[] { resName });

        // This line is reached only if suspendPool returned without throwing.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }
}
