/*
 * Undeploys resource adapter archives named with -resname. For each name, execute maps it to an
 * archive ID through a cache of descriptors built on first use. It refuses the undeploy if the
 * adapter is in state 2, is started, or is referenced by a running application. Otherwise it
 * undeploys the archive and drops the name from the ID cache. isUsingInApplication builds, once
 * per command, a set of resource reference JNDI names from running applications. It then matches
 * that set against names derived from the adapter's outbound connection factories.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * undeploy rar
 *
 */
public class undeployrar extends AbstractCommand {

    /**
     * resource name list(rar).
     */
    private List rarNames = null;

    /**
     * EJBServer Admin.
     */
    private EJBServiceAdapter ejbService = null;

    /**
     * Container Admin.
     */
    private JarServiceAdapter jarService = null;

    /**
     * test mode.
     * (0:original)
     */
    private final static int testMode = 0;

    /**
     * deployed resource
     */
    private HashMap hDeployRars = null;
    /**
     * Maps a descriptor name to its parsed ConnectorDescriptor. It is filled together with
     * hDeployRars and uses the same keys.
     */
    private HashMap hDeployRarsDesc = null;
    /**
     * Merged JNDI names referenced by running applications. It stays null until the first
     * isUsingInApplication call and is never rebuilt after that.
     */
    private HashSet hUsingRars = null;

    /**
     * display help message.
     */
    public static void usage() {
        // Uses the CommandContext logger when valid, and the static messagelogger otherwise.
        String errId = "KDJE37130-E";
        if (CommandContext.isValid()) {
            CommandContext.get().getMessagelogger().log(
                1L, errId, Message.findFormat(errId), null);
        } else {
            messagelogger.log(
                1L, errId, Message.findFormat(errId), null);
        }
    }

    /**
     * options.
     */
    static HashMap getOptionList() {
        HashMap optionList = new HashMap();
        optionList.put("-resname", new ArgumentOptionRule(true, true, true, null));

        return optionList;
    }


    /**
     * constructor.
     *
     * @param args argument status.
     * @exception Exception Whenever a system error occurs.
     */
    public undeployrar(String[] args) throws Exception {
        super(true, true, getOptionList());
        HashMap opHash = parse(args);
        rarNames = (List) opHash.get("-resname");
    }

    /**
     * prepare.
     *
     * @return totalCount for undeploy
     * @exception Exception Whenever a system error occurs.
     */
    public int prepare() throws Exception {
        // The adapters are set only here, so prepare must run before execute.
        ejbService = connectEJBServer();
        jarService = ejbService.getJarServiceAdapter();

        return rarNames.size();
    }

    /**
     * execute.
     *
     * @param index resource name array index
     * @param totalCount totalCount for resources
     * @exception Exception Whenever a system error occurs.
     */
    public void execute(int index, int totalCount) throws Exception {
        // Both flags are cleared for each index, so every resource name gets its own start audit
        // record.
        setIsOutStartLog(false);
        setIsOutEndLog(false);

        String resName = (String) rarNames.get(index);
        if ( getIsOutStartLog() == false ) {
            CUIAuditLogRecord cuiAuditLogRecord = CUIAuditLogRecord.getInstance("cjundeployrar", cmdArgs);
            cuiAuditLogRecord.setOccurrenceLogRecord();
            cuiAuditLogRecord.setObjectInfo(getServerName() + ", " + resName);
            cuiAuditLogRecord.setReceiverHost(getNamingServiceHost());
            cuiAuditLogRecord.setReceiverPort(getNamingServicePort());
            auditLog(cuiAuditLogRecord);
            setIsOutStartLog(true);
        }
        File cfgFile = null;
        ConnectorDescriptor connectorDesc = null;
        String rarId = null;

        // 開始メッセージ出力
        String infoId = "KDJE37401-I";
        Logger msgLog =
            (CommandContext.isValid()) ?
                CommandContext.get().getMessagelogger() : messagelogger;
        msgLog.log(
            1L, infoId, Message.findFormat(infoId),
            new Object[] {resName});

        // rarjarの存在チェック
        // rarのcfgから指定rar情報を取得する
        if (hDeployRars == null) {
            // The first execute reads every deployed archive's config through a temp copy. The
            // copy is deleted after parsing. Archives without a config URL are left out of both
            // maps.
            JarDescriptor[] allRarJars = jarService.getDeployedRarJars();
            hDeployRars = new HashMap(allRarJars.length);
            hDeployRarsDesc = new HashMap(allRarJars.length);
            for (int i=0; i<allRarJars.length; i++) {
                URL cfgURL = allRarJars[i].getCfgURL();
                if (cfgURL != null) {
                    cfgFile = Util.copyFileToTmp(cfgURL);
                    connectorDesc = ConnectorArchivist.openRaXml(allRarJars[i].getOriginalName(), cfgFile, allRarJars[i].getScramblerClassName());
                    if (cfgFile != null) {
                        cfgFile.delete();
                    }
                    // Both maps use the descriptor name as key. A later archive with a duplicate
                    // name replaces the earlier entry in both.
                    hDeployRars.put(connectorDesc.getName(), allRarJars[i].getID());
                    hDeployRarsDesc.put(connectorDesc.getName(), connectorDesc);
                }
            }
        }

        // ResourceAdapterが存在するかをチェックします。
        // 存在する場合は、RAの状態を取得します。
        if (hDeployRars.containsKey(resName)) {
            String rarIdTmp = (String) hDeployRars.get(resName);
            // rarの状態が構成エラーの場合、エラーとして以降の処理を実施しない。
            int rarState = jarService.getRarState(rarIdTmp);
            // The configuration error state 2 is checked before the started state, so an adapter
            // that is both reports KDJE37335-E. Either case stops before the usage check.
            if (rarState == 2) {
                throw new ExecuteException(
                    "KDJE37335-E",
                    new Object[] {Message.getObjectTypeString(31, false), resName});
            } else if (jarService.getRarStartedState(rarIdTmp)) {
                throw new ExecuteException(
                    "KDJE37334-E",
                    new Object[] {Message.getObjectTypeString(31, false), resName});
            }
            rarId = rarIdTmp;
        }

        // A name missing from the cache, or already removed by an earlier index in this run,
        // throws KDJE37304-E.
        if (rarId == null) {
            throw new ExecuteException("KDJE37304-E",
                new Object[] {resName});
        }

        // 後方参照された資源であるのかを確認します。
        if(isUsingInApplication(
            resName, (ConnectorDescriptor)hDeployRarsDesc.get(resName))) {
            throw new ExecuteException(
                "KDJE37309-E",
                new Object[] {Message.getObjectTypeString(31, false), resName});
        }

        // アンデプロイメッセージ出力
        String undeployId = "KDJE37422-I";
        // The reference check has passed at this point, so no running application, as recorded
        // when the set was built, uses any of the adapter's outbound factories.
        msgLog.log(
            1L, undeployId, Message.findFormat(undeployId),
            new Object[] {resName});

        // アンデプロイ実施
        this.jarService.undeployRarJar(rarId);
        // Removing the name means a repeat of it later in the same run is reported as not found.
        // The descriptor map still keeps its entry.
        hDeployRars.remove(resName);

        // 完了メッセージ出力
        String successUndeployId = "KDJE37522-I";
        msgLog.log(
            1L, successUndeployId,
            Message.findFormat(successUndeployId),
            new Object[] {Message.getObjectTypeString(31, false), resName});
        // The success record is reached only after undeployRarJar returned without throwing.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * Returns true when any outbound adapter of the descriptor maps to a JNDI name referenced by a
     * running application. It returns false when there are no outbound adapters.
     */
    private boolean isUsingInApplication(String resName,
        ConnectorDescriptor connectorDesc)
        throws Exception {

        // The reference set is built once and reused for every later resource in the run, even
        // after undeploys have happened.
        if (hUsingRars == null) {
            EJBApplicationAdapter[] apps =
                ejbService.findAllAdapter(testMode, 3);
            hUsingRars = new HashSet();

            for (int i=0; i<apps.length; i++) {

                // The local flag is cleared for each application and set only for a running
                // application of type 1 on a local connection. That setting applies to the Util
                // calls that read that application.
                AbstractCommand.setLocalFlg(false);
                // Applications that are not running add no references, so they never block an
                // undeploy.
                if (Util.isRunningApplication(apps[i])) {
                    // アプリケーションが起動中の場合
                    if(apps[i].getApplicationType() ==
                        1 /* AppType:local*/
                        && ejbService.isLocal()) {
                        // ローカルアプリケーションが起動中かつローカル接続の時
                        AbstractCommand.setLocalFlg(true);
                    }

                    Application application = Util.getApplication(apps[i]);

                    Set usingRars =
                        Util.getRunTime(apps[i], application).getResourceReferenceDescriptors();

                    Iterator iterator = usingRars.iterator();
                    while(iterator.hasNext()) {
                        ResourceReferenceDescriptor resourceRef =
                            (ResourceReferenceDescriptor)iterator.next();
                        // Each resource reference adds its merged JNDI name to the set.
                        hUsingRars.add(resourceRef.getMargedJndiName());
                    }
                }
            }
        }

        Vector outboundResAdpts =
            connectorDesc.getOutboundResourceAdapters();
        int length = outboundResAdpts.size();
        for (int i=0; i<length; i++) {
            ConnectorDescriptor connector =
                (ConnectorDescriptor)outboundResAdpts.get(i);

            String margedResName = null;
            // For a J2CA 1.0 descriptor the resource name is converted on its own. Otherwise the
            // name is joined with the factory interface. For example, "ra1" and
            // "javax.resource.cci.ConnectionFactory" give
            // "ra1__javax.resource.cci.ConnectionFactory", and that is passed to
            // getResNameFromDisplayName with 6.
            if (connectorDesc.isJ2CA10()) {
                margedResName = new String (Util.getResNameFromDisplayName(
                    resName,
                    6));
            } else {
                String connectionFactoryInterface =
                    connector.getConnectionFactoryInterface();
                margedResName =  new String (Util.getResNameFromDisplayName(
                    resName + "__" +
                    connectionFactoryInterface,
                    6));
            }

            // The first outbound adapter whose derived name is in the set ends the check with
            // true.
            if (hUsingRars.contains(margedResName)) {
                return true;
            }
        }

        return false;
    }

}
