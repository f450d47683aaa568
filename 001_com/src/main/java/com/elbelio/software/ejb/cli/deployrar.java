/*
 * Deploys resource adapter archives on the connected server, each chosen by the connector name
 * given to -resname. prepare connects and returns the number of names, and each execute call
 * handles the name at its offset. It rejects a connector already deployed on the server or inside
 * a deployed application, finds the undeployed archive whose descriptor carries that connector
 * name, and hands a new JarDescriptor to the jar service. Three lookup tables are built lazily on
 * the first call and kept for later calls, and a successful deploy moves the name from the
 * available table into the deployed set.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.server.deployment.AutoStartException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class deployrar extends AbstractCommand {

    private List rarNames = null;
    private EJBServiceAdapter es = null;
    private JarServiceAdapter js = null;
    private static final int testMode = 0;

    // コネクタ名をキーとするRAR情報
    //  第１要素→JAR ID（String）
    //  第２要素→JARファイルのURL（URL）
    //  第３要素→ConnectorDescriptor（ConnectorDescriptor）
    //  第４要素→ResourceDescriptor（ResourceDescriptor）
    private HashMap hRars = null;
    // アプリケーション内で配備済みのRAR一覧（コネクタ名→アプリケーション名）
    private HashMap hAppRars = null;
    // 配備済みのRAR一覧
    private HashSet hDeployRars = null;

    /**
      * ヘルプメッセージを出力します。
      * @param なし
      * @exception なし
      */
    public static void usage() {
        String id = "KDJE37129-E";
        // The command context's logger is used when a context is valid, otherwise the static
        // logger; every message in this class makes the same choice.
        if (CommandContext.isValid()) {
            CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), null);
        } else {
            messagelogger.log(1L, id, Message.findFormat(id), null);
        }
    }

    static HashMap getOptionList() {
        HashMap hm = new HashMap();
        hm.put("-resname", new ArgumentOptionRule(true, true, true, null));
        return hm;
    }

    public deployrar(String[] args) throws Exception {
        super(true, true, getOptionList());
        HashMap options = parse(args);
        // All -resname values are kept, so several adapters can be deployed in one run.
        rarNames = (List) options.get("-resname");

    }

    @Override
    public int prepare() throws Exception {
        es = connectEJBServer();
        js = es.getJarServiceAdapter();

        // デプロイ対象のRAR数を返す
        return rarNames.size();
    }

    @Override
    public void execute(int offset, int length) throws Exception {
        setIsOutStartLog(false); // スーパークラスの監査ログ出力指示抑制
        setIsOutEndLog(false); //スーパークラスの監査ログ出力指示抑制

        String rarName = (String) rarNames.get(offset);

        if (getIsOutStartLog() == false) {
            CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjdeployrar", cmdArgs);
            auditLogRecord.setOccurrenceLogRecord();
            auditLogRecord.setObjectInfo(getServerName() + ", " + rarName);
            auditLogRecord.setReceiverHost(getNamingServiceHost());
            auditLogRecord.setReceiverPort(getNamingServicePort());
            auditLog(auditLogRecord);
            setIsOutStartLog(true);
        }

        String jarId = null;
        URL configFile = null;
        ConnectorDescriptor desc = null;
        ResourceDescriptor exdesc = null;
        String id = null;
        int i = 0;

        //デプロイ化を行うRARファイル名を出力する。  
        id = "KDJE37401-I";
        if (CommandContext.isValid()) {
            CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] {
                rarName
            });
        } else {
            messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
                rarName
            });
        }

        // Built only on the first call and reused afterwards; later calls see it as updated by
        // successful deploys, not re-read from the server.
        if (hDeployRars == null) {
            //自サーバで配備されているRARの"コネクタ名"の集合を取得する
            JarDescriptor[] deployRars = js.getDeployedRarJars();
            hDeployRars = new HashSet();
            for (i = 0; i < deployRars.length; i++) {
                URL cfgURL = deployRars[i].getCfgURL();
                // Entries without a config URL are skipped and so never count as deployed.
                if (cfgURL != null) {
                    // The descriptor is parsed from a temporary copy, which is deleted once
                    // parsing returns.
                    File cfgFile = Util.copyFileToTmp(cfgURL);
                    ConnectorDescriptor cr =
                        ConnectorArchivist.openRaXml(deployRars[i].getOriginalName(), cfgFile, deployRars[i].getScramblerClassName());
                    if (cfgFile != null) {
                        cfgFile.delete();
                    }
                    hDeployRars.add(cr.getName());
                }
            }
        }

        // Checked before the other lookups. For -resname A -resname A, the first call deploys A
        // and adds it to this set, and the second call fails here with KDJE37331-E.
        if (hDeployRars.contains(rarName) == true) {
            //上記"コネクタ名"に対応するRARファイルが既に配備済みであるためエラーとする 
            throw new ExecuteException(
                "KDJE37331-E",
                new Object[] { Message.getObjectTypeString(31, false), rarName });
        }

        if (hAppRars == null) {
            //アプリケーションサーバ内でアプリケーションごとに配備されているRARの
            //"コネクタ名"の集合をアプリケーションごとに取得する
            EJBApplicationAdapter[] ears = es.findAllAdapter(0, 3);

            EJBApplicationAdapter[] earsTmp = es.findAllAdapter(1, 3);

            // The two adapter lists are concatenated so that a single loop covers both.
            EJBApplicationAdapter[] array = new EJBApplicationAdapter[ears.length + earsTmp.length];

            for (i = 0; i < ears.length; i++) {
                array[i] = ears[i];
            }

            for (i = 0; i < earsTmp.length; i++) {
                array[i + ears.length] = earsTmp[i];
            }

            hAppRars = new HashMap();

            for (i = 0; i < array.length; i++) {
                //アプリケーションEARファイル内のRARファイル一覧を取得する
                JarServiceAdapter jsa = array[i].getJarService();
                JarDescriptor[] appRars = null;
                appRars = jsa.getDeployedRarJars();

                for (int j = 0; j < appRars.length; j++) {
                    File cfgFile = Util.copyFileToTmp(appRars[j].getCfgURL());
                    ConnectorDescriptor cr =
                        ConnectorArchivist.openRaXml(appRars[j].getOriginalName(), cfgFile, appRars[j].getScramblerClassName());
                    if (cfgFile != null) {
                        cfgFile.delete();
                    }
                    // If two applications hold a connector with the same name, the later one in
                    // the array keeps the map entry and is the one named in the error.
                    hAppRars.put(cr.getName(), array[i].getName());
                }
            }
        }

        if (hAppRars.containsKey(rarName) == true) {
            //上記"コネクタ名"に対応するRARファイルが既にアプリケーションサーバ内の
            //アプリケーションにて配備済みであるためエラーとする
            throw new ExecuteException(
                "KDJE37332-E",
                new Object[] { Message.getObjectTypeString(31, false), rarName, (String) hAppRars.get(rarName) });
        }

        if (hRars == null) {
            //RARファイルの"コネクタ名"ごとの情報を取得する
            JarDescriptor[] rars = null;
            rars = js.getRarJars();
            hRars = new HashMap(rars.length);

            for (i = 0; i < rars.length; i++) {
                URL cfgURL = rars[i].getCfgURL();
                if (cfgURL != null) {
                    File cfgFile = Util.copyFileToTmp(cfgURL);
                    ConnectorDescriptor cr =
                        ConnectorArchivist.openRaXml(rars[i].getOriginalName(), cfgFile, rars[i].getScramblerClassName());
                    if (cfgFile != null) {
                        cfgFile.delete();
                    }

                    ArrayList infos = new ArrayList(4);
                    infos.add(rars[i].getID());
                    infos.add(rars[i].getJarURL());
                    infos.add(cr);
                    URL exRAConfig = rars[i].getExCfgURL();
                    ResourceDescriptor ex = null;
                    // Without an extra config URL the fourth element stays null, and that null is
                    // passed on to the JarDescriptor as it is.
                    if (exRAConfig != null) {
                        String scrName = rars[i].getScramblerClassName();
                        ex = new ResourceDescriptor(exRAConfig, scrName);
                    }
                    infos.add(ex);
                    // A later archive with the same connector name replaces an earlier one in the
                    // table.
                    hRars.put(cr.getName(), infos);
                }
            }
        }

        if (hRars.containsKey(rarName) == true) {
            ArrayList rarInfo = (ArrayList) hRars.get(rarName);
            jarId = (String) rarInfo.get(0);
            configFile = (URL) rarInfo.get(1);
            desc = (ConnectorDescriptor) rarInfo.get(2);
            exdesc = (ResourceDescriptor) rarInfo.get(3);
        }

        // jarId stays null both when the name is absent from the table and when the stored ID is
        // null; either case reports KDJE37304-E.
        if (jarId == null) {
            //上記"コネクタ名"に対応するRARが存在しないためエラーとする 
            throw new ExecuteException("KDJE37304-E", new Object[] { rarName });
        }

        id = "KDJE37421-I";
        if (CommandContext.isValid()) {
            CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] {
                rarName
            });
        } else {
            messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
                rarName
            });
        }

        // Two constructor arguments are passed as null; only the ID, the archive URL and both
        // descriptors come from the table.
        JarDescriptor jarDescriptor =
            new JarDescriptor(jarId, configFile, null, null, desc, exdesc);

        try {
            jarDescriptor.setName(rarName); //リソースアダプタのコネクタ名を自JarDescriptorに設定

            // A failure reported in the result rather than thrown is rethrown here, so the catch
            // block below handles both in the same way.
            Exception ex = js.deployRarJar(jarDescriptor).getException();
            if (ex != null) {
                throw ex;
            }

            // The caches change only after a clean deploy. A failed name stays available for a
            // later attempt in the same run, and a repeat of a deployed name fails the earlier
            // check.
            hRars.remove(rarName);
            hDeployRars.add(rarName);
        }
            catch (Exception ex1) {
            // An AutoStartException is passed on without the KDJE37337-E message; every other
            // failure logs that message and then rethrows the same exception.
            if (ex1 instanceof AutoStartException) {
                throw ex1;
            }
            id = "KDJE37337-E";
            if (CommandContext.isValid()) {
                CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] {
                    rarName
                });
            } else {
                messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
                    rarName
                });
            }
            throw ex1;
        }

        id = "KDJE37521-I";
        if (CommandContext.isValid()) {
            CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] {
                Message.getObjectTypeString(31, false),
                rarName
            });
        } else {
            messagelogger.log(1L, id, Message.findFormat(id), new Object[] {
                Message.getObjectTypeString(31, false),
                rarName
            });
        }

        // Reached only after a successful deploy, so a failure leaves the start record without a
        // matching success record.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }
}
