/*
 * Tests deployed resources by name. The resource kind is chosen by -type: data source, mail
 * configuration or resource adapter. The constructor parses and checks the options: -test is
 * allowed only with -name, and -name only with type rar. prepare connects and chooses the jar
 * service of either a named application or the server itself. execute then tests one resource per
 * index. A ServerException from a test is logged together with any nested server message and sets
 * errorOccurred, and the run goes on. getNomalExitCode turns that flag into exit code 1 only when
 * -failonerror was given.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.rmi.ServerException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

/**
 * test resource.
 */
public class testres extends AbstractCommand {

    /**
     * type of resource.
     */
    private String resType = null;

    /**
     * resource names.
     */
    private List resNames = null;

    /**
     * applications names.
     */
    private List appNames = null;

    /**
     * application name
     */
    private String appName = null;

    /**
     * test mode.
     * (0:original, 1:test)
     */
    private int testMode = 0;

    /**
     * when an error occurred,
     * return a non-zero exit code.
     */
    private boolean failOnError = false;

    /**
     * whether error occurred or not
     */
    private boolean errorOccurred = false;

    /**
     * EJBServer Admin.
     */
    private EJBServiceAdapter EJBservice = null;

    /**
     * Container Admin.
     */
    private JarServiceAdapter jarservice = null;

    /**
     * display help message.
     */
    public static void usage() {
        // Uses the logger of the current CommandContext when one is valid, and otherwise the
        // static messagelogger.
        String errId = "KDJE37147-E";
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
        // A new map is built on every call, so each command instance gets its own option rules.
        HashMap optionList = new HashMap();
        // -type accepts only these three values, and execute dispatches on exactly these strings.
        optionList.put(
            "-type", new ArgumentOptionRule(false, true, true,
                new String[] { "datasource", "mail", "rar" }));
        optionList.put(
            "-resname", new ArgumentOptionRule(true, true, true, null));
        optionList.put(
            "-name", new ArgumentOptionRule(false, false, true, null));
        optionList.put(
            "-test", new ArgumentOptionRule(false, false, false, null));
        optionList.put(
            "-failonerror",
            new ArgumentOptionRule(false, false, false, null));

        return optionList;
    }

    /**
     * constructor.
     *
     * @param args argument status.
     * @exception Exception Whenever a system error occurs.
     */
    public testres(String[] args) throws Exception {
        super(true, true, getOptionList());
        HashMap opHash = parse(args);

        // Only the first -name value is kept in appName. appName stays null when -name is absent,
        // and later steps use that null to choose the server-wide path.
        appNames = (List) opHash.get("-name");
        if (appNames.size() != 0) {
            appName = (String) ((List) opHash.get("-name")).get(0);
        }
        // testMode becomes 1 when -test is present. prepare passes it on to findAdapter.
        List testList = (List) opHash.get("-test");
        if (testList.size() == 0) {
            testMode = 0;
        } else {
            testMode = 1;
        }
        resType = (String) ((List) opHash.get("-type")).get(0);
        resNames = (List) opHash.get("-resname");
        // Any occurrence of -failonerror turns it on. A null list is treated the same as an absent
        // option.
        List failOnErrorList = (List) opHash.get("-failonerror");
        if(failOnErrorList == null || failOnErrorList.size() == 0) {
        	failOnError = false;
        } else {
        	failOnError = true;
        }

        // -test without -name is rejected, because test mode only applies to the application
        // lookup in prepare.
        if (appNames.size() == 0 && testList.size() != 0) {
            throw new ArgumentException(
                "KDJE37204-E", new Object[] { "-test" });
        }

        // -name is allowed only with -type rar. For example, "-type mail -name app1" throws
        // KDJE37207-E with the arguments "-type mail" and "-name".
        if (appNames.size() != 0
            && !resType.equals("rar"))
        {
            String errType = "-type" + " " + resType;
            throw new ArgumentException(
                "KDJE37207-E", new Object[] { errType, "-name" });
        }
    }

    /**
     * prepare test resources.
     *
     * @return totalCount for proceed
     * @exception Exception Whenever a system error occurs.
     */
    public int prepare() throws Exception {
        EJBservice = connectEJBServer();
        // The application is looked up under its sanitized name. Its own jar service is used so
        // that the resource is tested in that application's scope. A failed lookup throws
        // KDJE37304-E naming the unsanitized name.
        if (appName != null) {
            String displayName = FileUtil.sanitize(appName);
            EJBApplicationAdapter appObj =
                EJBservice.findAdapter(displayName, testMode, 3);
            if (appObj == null) {
                throw new ExecuteException(
                    "KDJE37304-E",
                    new Object[] {appName});
            }
            jarservice = appObj.getJarService();
        } else {
            jarservice = EJBservice.getJarServiceAdapter();
        }

        // The count returned here sets how many indexes execute is given.
        return resNames.size();
    }

    /**
     * test resource.
     *
     * @param index resource names array index
     * @param totalCount totalCount for resources
     * @exception Exception Whenever a system error occurs.
     */
    public void execute(int index, int totalCount) throws Exception {
        // Both flags are cleared for each index, so every resource gets its own start audit
        // record.
        setIsOutStartLog(false);
        setIsOutEndLog(false);

        String resName = (String) resNames.get(index);
        if ( getIsOutStartLog() == false ) {
            CUIAuditLogRecord cuiAuditLogRecord = CUIAuditLogRecord.getInstance("cjtestres", cmdArgs);
            cuiAuditLogRecord.setOccurrenceLogRecord();
            if (appName != null) {
                cuiAuditLogRecord.setObjectInfo(getServerName() + ", " + appName + ", " + resName);
            } else {
                cuiAuditLogRecord.setObjectInfo(getServerName() + ", " + resName);
            }
            cuiAuditLogRecord.setReceiverHost(getNamingServiceHost());
            cuiAuditLogRecord.setReceiverPort(getNamingServicePort());
            auditLog(cuiAuditLogRecord);
            setIsOutStartLog(true);
        }
        // Only ServerException is caught here. Any other exception, such as the KDJE37304-E
        // not-found error, leaves execute before the success audit record.
        try {
            if (resType.equals("datasource")) {
                testDataSource(resName);
            } else if (resType.equals("mail")) {
                testMail(resName);
            } else if (resType.equals("rar")) {
                testRar(resName);
            }
        } catch (ServerException e) {
            // リソースのテストに失敗しました。(Resource = <(resource name)>)
            errorOccurred = true;

            String errId = "KDJE37360-E";
            ExceptionLog.putStackTraceLog(e);
            Logger msgLog =
                (CommandContext.isValid()) ?
                    CommandContext.get().getMessagelogger() : messagelogger;
            msgLog.log(
                1L, errId, Message.findFormat(errId),
                new Object[] { resName });

            // When the cause is an EJBServerException, its message is rebuilt as the ID, a space,
            // then the format filled with its arguments. For example, ID "E1", format "failed {0}"
            // and arguments ["ds1"] give "E1 failed ds1". Each keyed message follows on its own
            // line.
            Throwable failure = e.getCause();
            if (failure instanceof EJBServerException) {
                EJBServerException ejbFailure = (EJBServerException)failure;
                String msgId = ejbFailure.getID();
                String msgFormat = ejbFailure.getFormat();
                Serializable[] msgArgs = ejbFailure.getArguments();
                KeyedMessage[] keyedMessages = ejbFailure.getKeyedMessages();
                // If either the ID or the format is empty, only the generic KDJE37360-E message
                // above is logged.
                if (msgId != null && msgId.length() != 0
                    && msgFormat != null && msgFormat.length() != 0) {

                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    String msg;
                    if (msgArgs != null && msgArgs.length != 0) {
                        msg = MessageFormat.format(msgFormat, msgArgs);
                    } else {
                        msg = msgFormat;
                    }
                    pw.print(msgId);
                    pw.print(" ");
                    pw.print(msg);
                    if (keyedMessages != null) {
                        for (int i = 0; i < keyedMessages.length; i++) {
                            pw.println();
                            pw.println(keyedMessages[i]);
                        }
                    }

                    pw.close();
                    msgLog.log(1L, sw.toString());
                }
            }
        }

        // The success audit record is written even after a caught ServerException; the failure is
        // kept only in errorOccurred.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * test rar
     */
    private void testRar(String resName) throws Exception {
        // テスト開始メッセージ出力
        String infoId = "KDJE37401-I";
        Logger msgLog =
            (CommandContext.isValid()) ?
                CommandContext.get().getMessagelogger() : messagelogger;
        msgLog.log(
            1L, infoId, Message.findFormat(infoId),
            new Object[] {resName});

        JarDescriptor jar = null;
        // With no application named, every deployed archive is scanned for a descriptor name that
        // matches. With an application named, the resource name goes straight to testConnector in
        // that application's jar service.
        if (appName == null) {
            // アプリケーション指定なし
            JarDescriptor[] allRars = jarservice.getDeployedRarJars();
            ConnectorDescriptor connectorDesc = null;
            ResourceDescriptor raXmlDesc = null;
            URL rarExCfgURL = null;
            String rarId = null;
            for (int i=0; i<allRars.length; i++) {
                // scrambled cfgをとる。
                URL cfgURL = allRars[i].getCfgURL();
                File cfgFile = Util.copyFileToTmp(cfgURL);
                ConnectorDescriptor connectorDescTmp =
                    ConnectorArchivist.openRaXml(
                        allRars[i].getOriginalName(),
                        cfgFile,
                        allRars[i].getScramblerClassName());
                if (cfgFile != null) {
                    cfgFile.delete();
                }
                // A match that has no extended config URL still records its connector descriptor,
                // but the scan goes on. The loop stops at the first match that does have one. If
                // no match has one, the last match's descriptor is used, with rarId and raXmlDesc
                // left null.
                if (resName.equals(connectorDescTmp.getName())) {
                    ResourceDescriptor raXmlDescTmp = null;
                    rarExCfgURL = allRars[i].getExCfgURL();
                    String exCfgScramblerClassName =
                        allRars[i].getScramblerClassName();
                    raXmlDescTmp =
                        new ResourceDescriptor(
                            rarExCfgURL, exCfgScramblerClassName);
                    connectorDesc = connectorDescTmp;
                    if (rarExCfgURL != null) {
                        raXmlDesc = raXmlDescTmp;
                        rarId = allRars[i].getID();
                        break;
                    }
                }
            }
            // This throws only when no descriptor name matched at all.
            if (connectorDesc == null) {
                throw new ExecuteException("KDJE37304-E",
                    new Object[] {resName});
            }
            // A new JarDescriptor is built from the ID and the two parsed descriptors, and the
            // test runs against it.
            JarDescriptor jarTmp = new JarDescriptor(rarId, null, null, null, connectorDesc, raXmlDesc);
            jar = jarTmp;

            // RAテスト実行
            String execId = "KDJE37411-I";
            msgLog.log(
                1L, execId, Message.findFormat(execId),
                new Object[] {Message.getObjectTypeString(31, false), resName});
            this.jarservice.testConnector(jar);
        } else {
            // アプリケーション指定あり
            // RAテスト実行
            this.jarservice.testConnector(resName);
        }

        String successId = "KDJE37510-I";
        msgLog.log(
            1L, successId, Message.findFormat(successId),
            new Object[] {Message.getObjectTypeString(31, false), resName});
    }

    /**
     * test mail.
     *
     * @param resName resource name
     * @exception Exception Whenever a system error occurs.
     */
    private void testMail(String resName) throws Exception {
        // テスト開始メッセージ出力
        String infoId = "KDJE37401-I";
        Logger msgLog =
            (CommandContext.isValid()) ?
                CommandContext.get().getMessagelogger() : messagelogger;
        msgLog.log(
            1L, infoId, Message.findFormat(infoId),
            new Object[] {resName});

        // 指定MAILリソースを取得
        JarDescriptor[] allJars = jarservice.getMails();
        ResourceDescriptor resDesc = null;
        String mailId = null;
        // Each mail entry's config is parsed into a ResourceDescriptor and compared by display
        // name. The first match wins, and its ID is kept for the test descriptor.
        for (int i=0; i<allJars.length; i++) {
            URL cfgURL = allJars[i].getCfgURL();
            String scramblerClassName =
                allJars[i].getScramblerClassName();
            ResourceDescriptor resDescTmp =
                new ResourceDescriptor(cfgURL, scramblerClassName);
            if (resName.equals(resDescTmp.getDisplayName())) {
                resDesc = resDescTmp;
                mailId = allJars[i].getID();
                break;
            }
        }
        if (resDesc == null) {
            throw new ExecuteException("KDJE37304-E",
                new Object[] {resName});
        }

        // Only the ID and the matched resource descriptor are filled in; the other constructor
        // arguments are null.
        JarDescriptor jar = new JarDescriptor(mailId, null, null, resDesc);

        // テスト実施メッセージ出力
        String execId = "KDJE37411-I";
        msgLog.log(
            1L, execId, Message.findFormat(execId),
            new Object[] {Message.getObjectTypeString(8, false), resName});

        // Mailテストを実施
        jarservice.testMailConfig(jar);

        // テスト成功メッセージ出力
        String okId = "KDJE37510-I";
        msgLog.log(
            1L, okId, Message.findFormat(okId),
            new Object[] {Message.getObjectTypeString(8, false), resName});
    }

    /**
     * test data source.
     *
     * @param resName resource name
     * @exception Exception Whenever a system error occurs.
     */
    private void testDataSource(String resName) throws Exception {
        // テスト開始メッセージ出力
        String infoId = "KDJE37401-I";
        Logger msgLog =
            (CommandContext.isValid()) ?
                CommandContext.get().getMessagelogger() : messagelogger;
        msgLog.log(
            1L, infoId, Message.findFormat(infoId),
            new Object[] {resName});

        JarDescriptor[] allDSs = jarservice.getDataSourceJars();
        ResourceDescriptor resDesc = null;
        String dsId = null;
        for (int i=0; i<allDSs.length; i++) {
            String id = allDSs[i].getID();
            // ejbmail → 無視
            if(id.equals("ejbmail")) {
                continue;
            }
            URL jarURL = allDSs[i].getJarURL();
            URL cfgURL = allDSs[i].getCfgURL();
            // URL DS → 未使用のもの 無視
            if(id.equals("urlresource") && jarURL == null) {
                continue;
            }
            String scramblerClassName =
                allDSs[i].getScramblerClassName();
            ResourceDescriptor resDescTmp =
                new ResourceDescriptor(cfgURL, scramblerClassName);
            // The first entry whose display name matches wins, and its ID becomes the test
            // descriptor's ID.
            if (resName.equals(resDescTmp.getDisplayName())) {
                resDesc = resDescTmp;
                dsId = id;
                break;
            }
        }
        if (resDesc == null) {
            throw new ExecuteException("KDJE37304-E",
                new Object[] {resName});
        }
        JarDescriptor jar = new JarDescriptor(dsId, null, null, resDesc);

        // テスト実施メッセージ出力
        String execId = "KDJE37411-I";
        msgLog.log(
            1L, execId, Message.findFormat(execId),
            new Object[] {Message.getObjectTypeString(6, false), resName});

        // データソーステスト実行
        jarservice.testDataSource(jar);

        // 最終成功メッセージ出力
        String successId = "KDJE37510-I";
        msgLog.log(
            1L, successId, Message.findFormat(successId),
            new Object[] {Message.getObjectTypeString(6, false), resName});
    }

    /**
     * get normal exit code.
     */
    public int getNomalExitCode() {
        // Returns 1 only when -failonerror was given and at least one test threw a
        // ServerException. An error without the option still gives 0.
        if(failOnError && errorOccurred) {
            return 1;
        } else {
            return 0;
        }
    }
}
