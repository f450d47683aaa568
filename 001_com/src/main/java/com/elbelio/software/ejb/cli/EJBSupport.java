/*
 * Finds a named server's EJBService through either an RMI-JRMP registry or RMI-IIOP naming. It
 * exports deploy monitors and turns them into stubs over the same transport, and it loads the
 * sysconf and usrconf property files into the system properties. findEJBService records the
 * transport flag for the other methods. When a CommandContext is valid the flag goes there;
 * otherwise it goes into the static isRmiJrmp shared by the whole JVM. So exportObject and toStub
 * should run after findEJBService, or they see the default false and use IIOP. Lookup failures are
 * logged and rethrown as ExecuteException carrying a message ID.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LoggerLog;
import com.elbelio.software.ejb.rmi.jrmp.RMIJrmpInformationManager;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBDeployMonitor;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EJBServiceFactory;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.elbelio.software.ejb.tools.EJBProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.OBJECT_NOT_EXIST;

/**
 * cli パッケージで共通に使用されるサポートクラスです。
 */
public final class EJBSupport {

    /**
     * サーバの初期化完了まで待機することを表す値
     */
    private static final int WAIT_UNTIL_SERVER_INITIALIZED = -1;

    /**
     * ネーミングサービス上のサーバ名の接頭辞
     */
    private static final String NAME_PREFIX = "HITACHI_EJB/PUBLISHED_SERVICES/SERVERS/";

    /**
     * RMI or IIOP どちらを利用しているかのフラグ
     */
    private static boolean isRmiJrmp = false;

    /**
     * Key read from each freshly loaded property file. Only "true" or "false" is accepted; any
     * other value is reset to DEFAULT_VALUE_LOGFILE_COMPATIBLE and a warning is printed.
     */
    private static final String KEY_LOGFILE_COMPATIBLE = "ejbserver.cui.logfile.compatible";

    private static final String DEFAULT_VALUE_LOGFILE_COMPATIBLE = "false";

    /**
     * Directory property used as the base of the rewritten message and exception log file names.
     */
    private static final String KEY_LOG_DIRECTORY = "ejbserver.log.directory";

    /**
     * Current command name. findEJBService reads it when no CommandContext is valid, and the
     * compatible-logging rewrite uses it as the log file name prefix.
     */
    private static final String KEY_COMMAND_NAME = "ejbserver.current.commandname";

    /**
     * System property giving the install root; both configuration paths are built under it in the
     * admin directory.
     */
    private static final String KEY_INSTALL_ROOT = "ejbserver.install.root";

    private static String installDir = null;

    /**
     * Built on the first getter call and never rebuilt, so a later change to the install root
     * property does not change the path.
     */
    private static String sysconfPath = null;

    private static String usrconfPath = null;

    /**
     * properties を読み込んだか否かを表すフラグ
     */
    private static boolean isReadProp = false;

    /**
     * コンストラクタ。
     */
    private EJBSupport() {
        // 生成禁止
    }

    /**
     *<p>概要：<br>
     * RMI-JRMP または RMI-IIOP を利用してサーバの EJBService を取得する。
     *</p>
     *<p>詳細：<br>
     * ネーミングサービスから対象サーバの EJBServiceFactory を取得し、
     * ローカルホストのアドレスとインタフェースバージョンをもとに
     * EJBService を取得して返す。
     * サーバの初期化が完了するまで待機する。
     *</p>
     *<p>呼び出し先：<br>
     * CommandContext#isValid() <br>
     * CommandContext#get() <br>
     * EJBSupport#rmiLookup() <br>
     * EJBSupport#insLookup() <br>
     * EJBServiceFactory#getEJBService() <br>
     *</p>
     * @param serviceName 対象EJBServer名
     * @param type 実行するコマンドの種別
     * @return 対象EJBServerの EJBService
     * @throws Exception EJBServiceの取得に失敗
     */
    public static EJBService findEJBService(final String serviceName, final int type)
    throws Exception {

        EJBServiceFactory factory = null;

        // The transport is decided once here and saved before the lookup, so exportObject and
        // toStub later pick the same transport.
        boolean rmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
        String commandName = "";

        // With a valid context, the flag and command name are kept per command. Without one they
        // go into static or system state shared by every caller in the JVM.
        if (CommandContext.isValid()) {

            // コンテキスト情報にrmiJrmpの値を設定
            CommandContext.get().setRmiJrmp(rmiJrmp);

            commandName = CommandContext.get().getCmdName();

        } else {

            // コンテキスト情報がない場合(UAPからの場合)
            // rmiJrmpの値をprivate領域に保持
            isRmiJrmp = rmiJrmp;

            // An empty default keeps the later equals check from running on null.
            commandName = System.getProperty(KEY_COMMAND_NAME, "");
        }

        if (rmiJrmp) { // RMI-JRMPを利用する場合
            // The registry returns the object bound under NAME_PREFIX plus the server name, and it
            // is cast directly.
            factory = (EJBServiceFactory)rmiLookup(serviceName);
        } else { // RMI-IIOPを利用する場合
            Object obj = insLookup(serviceName);
            // An IIOP lookup yields a remote reference that must be narrowed to the interface
            // rather than plainly cast.
            factory = (EJBServiceFactory)PortableRemoteObject.narrow(obj, EJBServiceFactory.class);
        }

        InetAddress inetAddres = InetAddress.getLocalHost();

        // Interface version sent to the server; it is empty when the property is unset.
        String version = System.getProperty(
                "ejbserver.server.rmi.interface.version", "");

        // Only when the command type is 2 and the command name is "cjlisttrn" is "_listtrn"
        // appended. For example, version "V" becomes "V_listtrn"; every other case sends the
        // version unchanged.
        if (type == 2) {
            if (commandName.equals("cjlisttrn")) {
                version += "_listtrn";
            }
        }

        // The server is asked for a service using this host's local address and the version
        // string.
        EJBService service = factory.getEJBService(inetAddres, version);
        // Passing WAIT_UNTIL_SERVER_INITIALIZED (-1) makes the caller wait for server
        // initialization, so the service is returned only after the server is ready.
        service.awaitServerInitialization(WAIT_UNTIL_SERVER_INITIALIZED);

        return service;
    }

    /**
     * <p>概要：<br>
     * RMI-JRMP または RMI-IIOP を利用してリモートオブジェクトをExportします。<br>
     *</p>
     * @param target 対象オブジェクト
     * @throws RemoteException Exportに失敗した場合
     */
    public static void exportObject(final EJBDeployMonitor target)
            throws RemoteException {

        // Reads back the flag saved by findEJBService. With no context and no earlier
        // findEJBService in this JVM, the static default false selects IIOP.
        boolean rmi = false;

        if (CommandContext.isValid()) {
            rmi = CommandContext.get().isRmiJrmp();

        } else {

            // コンテキスト情報がない場合(UAPからの場合)
            rmi = isRmiJrmp;
        }

        if (rmi) { // RMI-JRMPを利用する場合
            DeployPortableRemoteObject.exportObject(target);

        } else { // RMI-IIOPを利用する場合
            // An IIOP export names the target with the type name "EJBDeployMonitor" and the
            // deployment package name.
            EJBPortableRemoteObject.exportObject(
                    target,
                    "EJBDeployMonitor",
                    "com.elbelio.software.ejb.server.deployment");
        }
    }

    /**
     * <p>概要：<br>
     * Exportされたリモートオブジェクトのスタブを EJBDeployMonitor として返します。
     *</p>
     * @param target 対象オブジェクト
     * @return monitor 対象オブジェクトのスタブ
     * @throws NoSuchObjectException 引数のオブジェクトがExportされていない場合
     */
    public static EJBDeployMonitor toStub(final EJBDeployMonitor target)
            throws NoSuchObjectException {

        EJBDeployMonitor monitor = null;
        boolean rmi = false;

        // Uses the same flag source as exportObject, so the stub is taken from the transport the
        // target was exported on.
        if (CommandContext.isValid()) {
            rmi = CommandContext.get().isRmiJrmp();

        } else {

            // コンテキスト情報がない場合(UAPからの場合)
            rmi = isRmiJrmp;

        }

        if (rmi) { // RMI-JRMPを利用する場合
            monitor = (EJBDeployMonitor)DeployPortableRemoteObject.toStub(target);

        } else { // RMI-IIOPを利用する場合
            monitor = (EJBDeployMonitor)EJBPortableRemoteObject.toStub(target);
        }

        return monitor;
    }

    /**
     *<p>詳細：<br>
     * properties ファイルの内容を取得する。
     *</p>
     *<p>流れ：<br>
     *1.System#getProperty()で指定されたキーをもとに
     *  構築されたsysconf.properties、usrconf.propertiesファイルからプロパティを読み込み、
     *  システムプロパティとセットする。<br>
     *2.読み込んだプロパティをもとにTimeoutManager #parseDefaultTimeout()
     *  でデフォルトのタイムアウト値を読み込む。<br>
     *3.ロードした結果をメンバー変数に退避しておく。
     *  これによって、次回呼び出し時に２度ロードしない。
     *</p>
     */
    public static void readProperties() {

        // After one completed load, later calls return at once, so edits to the files made
        // afterwards are not reread.
        if (isReadProp) {
            return;
        }

        installDir = System.getProperty(KEY_INSTALL_ROOT);

        // With no install root, nothing is loaded and isReadProp stays false, so a later call
        // tries again.
        if (installDir == null) {
            return;
        }

        String sysconf = getSysconfPath();
        String usrconf = getUsrconfPath();

        // The usrconf file is loaded after sysconf, and each load starts from the current system
        // properties. So a usrconf key overrides a sysconf key with the same name.
        readProperties(sysconf);
        readProperties(usrconf);

        // デフォルトのタイムアウト値を設定。
        TimeoutManager.parseDefaultTimeout();

        // ロードした結果をメンバー変数に退避しておく。
        isReadProp = true;

    }

    /**
     *<p>呼び出し先：</p>
     * <ol>
     *  <li>   System.getProperties </li>
     *  <li>   EJBProperties#EJBProperties </li>
     *  <li>   Properties#load </li>
     *  <li>   InputStream#close </li>
     *  <li>   System.setProperties </li>
     * </ol>
     * @param fileName フルパスのファイル名
     */
    private static void readProperties(final String fileName) {

        InputStream in = null;

        // The new set starts from a copy of the current system properties. The file's keys are
        // added or overridden on top, and the whole set then replaces the system properties.
        Properties props = new EJBProperties(System.getProperties());

        try {
            in = new FileInputStream(fileName);
            // Any failure while opening or loading is swallowed by the empty catch. Because
            // setProperties comes after load, a failed file leaves the system properties
            // unchanged.
            props.load(in);

            // The log settings are rewritten before the set is published, so the changed channel
            // settings end up in the system properties.
            rewriteIfCompatibleLogging(props);

            System.setProperties(props);

        } catch (Exception e) { // NOPMD

        } finally {
            // The stream is closed whether or not loading succeeded, and a failure while closing
            // is ignored.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) { // NOPMD

            }
        }
    }

    /**
     * @return  sysconf.properties のファイル名
     */
    public static String getSysconfPath() {

        // The path getters can run before readProperties, so each one reads the install root
        // itself when it is not yet cached.
        if (installDir == null) {
            installDir = System.getProperty(KEY_INSTALL_ROOT);
        }

        if (sysconfPath == null) {

            // For example, with install root "R" and "/" as the separator, the path is
            // "R/admin/sysconf/sysconf.properties".
            StringBuffer buffer = new StringBuffer();
            buffer.append(installDir);
            buffer.append(File.separator);
            buffer.append("admin");
            buffer.append(File.separator);
            buffer.append("sysconf");
            buffer.append(File.separator);
            buffer.append("sysconf.properties");

            sysconfPath = buffer.toString();
        }

        return sysconfPath;
    }

    /**
     * @return　usrconf.properties のファイル名
     */
    public static String getUsrconfPath() {

        if (installDir == null) {
            installDir = System.getProperty(KEY_INSTALL_ROOT);
        }

        if (usrconfPath == null) {

            // For example, with install root "R" and "/" as the separator, the path is
            // "R/admin/usrconf/usrconf.properties".
            StringBuffer buffer = new StringBuffer();
            buffer.append(installDir);
            buffer.append(File.separator);
            buffer.append("admin");
            buffer.append(File.separator);
            buffer.append("usrconf");
            buffer.append(File.separator);
            buffer.append("usrconf.properties");

            usrconfPath = buffer.toString();
        }

        return usrconfPath;

    }

    /**
     * RMI-IIOP を利用してネーミングサービスから対象サーバを検索する。
     * @param name String
     * @return Object
     * @throws ExecuteException ExecuteException
     */
    private static Object insLookup(final String name)
    throws ExecuteException {

        Context context = null;

        try {
            // With a context, its provider URL is set as Context.PROVIDER_URL. Otherwise
            // InitialContext uses the default JNDI environment.
            if (CommandContext.isValid()) {

                String providerURL = CommandContext.get().getProviderURL();
                Properties props = new Properties();
                props.setProperty(
                        Context.PROVIDER_URL,
                        providerURL);
                context = new InitialContext(props);
            } else {
                context = new InitialContext();
            }

        } catch (ConfigurationException ce) {
            // エラーログ出力
            ExceptionLog.putStackTraceLog(ce);
            // ConfigurationException is a subclass of NamingException, so it must be caught first.
            // It gets its own message ID, with the cause's message as the parameter.
            throw new ExecuteException("KDJE37212-E",
                    new Object[] {ce.getMessage()});

        } catch (NamingException ne) {
            // log出力
            ExceptionLog.putStackTraceLog(ne);
            // throwNamingServiceNotFound always throws, so context is never null past this try
            // block.
            throwNamingServiceNotFound();
        } catch (OBJECT_NOT_EXIST nnfe) {
            // log出力
            ExceptionLog.putStackTraceLog(nnfe);
            throwNamingServiceNotFound();
        }

        Object serviceFactory = null;

        try {
            // The name looked up is NAME_PREFIX followed by the server name, the same name
            // rmiLookup uses in the registry.
            serviceFactory = context.lookup(
                    NAME_PREFIX + name);
        } catch (NamingException ne) {
            // log出力
            ExceptionLog.putStackTraceLog(ne);
            // throwServerNotFound always throws, so a null serviceFactory is never returned after
            // a lookup failure.
            throwServerNotFound(name);
        } catch (OBJECT_NOT_EXIST nnfe) {
            // log出力
            ExceptionLog.putStackTraceLog(nnfe);
            throwServerNotFound(name);
        }

        return serviceFactory;
    }

    /**
     * RMI-JRMP を利用してレジストリから対象サーバを検索する。
     * @param name String
     * @return Object
     * @throws ExecuteException ExecuteException
     */
    private static Object rmiLookup(final String name)
    throws ExecuteException {

        ProviderUrlManager urlManager = ProviderUrlManager.getInstance();
        String host = urlManager.getRegistryHost();
        int port = urlManager.getRegistryPort();
        Registry registry = null;
        try {
            // Log output is switched on and the JRMP timeout is set to the default before the
            // registry is located.
            RMIJrmpInformationManager.setLogOutputFlag(true);
            TimeoutManager.setRmiJrmpTimeout(TimeoutManager.getDefaultTimeout());
            // LocateRegistry.getRegistry only builds a stub without contacting the registry.
            // Connection failures therefore usually show up at lookup, where they map to the same
            // KDJE37303-E.
            registry = LocateRegistry.getRegistry(host, port);
        } catch (RemoteException re) {
            ExceptionLog.putStackTraceLog(re);
            throw new ExecuteException("KDJE37303-E", null);
        }

        // lookupを行う前にデバッグログを出力する。
        Logger logger = Logger.getLogger("sun.rmi.client.call");

        try {
            // The FINER records on the sun.rmi.client.call logger bracket the lookup. The finally
            // block writes "After lookup" even when the lookup throws.
            logger.log(Level.FINER, "Before lookup");
            return registry.lookup(NAME_PREFIX + name);
        } catch (RemoteException re) {
            ExceptionLog.putStackTraceLog(re);
            throw new ExecuteException("KDJE37303-E", null);
        } catch (NotBoundException nbe) {
            // NotBoundException means the registry answered but the name is not bound. It is
            // reported with the server name under KDJE37302-E.
            ExceptionLog.putStackTraceLog(nbe);
            throw new ExecuteException("KDJE37302-E", new Object[] {name});
        } finally {
            // lookupの処理が終わった後にデバッグログを出力する。
            logger.log(Level.FINER, "After lookup");
        }
    }

    /**
     * 例外を投げるメソッド。
     * @throws ExecuteException KDJE37059-E, KDJE37303-E
     */
    private static void throwNamingServiceNotFound()
    throws ExecuteException {
        // Util.checkCommandName selects the ID: true gives KDJE37059-E, false gives KDJE37303-E.
        // The method never returns normally.
        if (Util.checkCommandName()) {
            throw new ExecuteException("KDJE37059-E", null);
        } else {
            throw new ExecuteException("KDJE37303-E", null);
        }
    }

    /**
     * 例外を投げるメソッド。
     * @param name 例外のメッセージに入れるサーバ名
     * @throws ExecuteException KDJE37027-E, KDJE37302-E
     */
    private static void throwServerNotFound(final String name)
    throws ExecuteException {
        // Util.checkCommandName selects the ID: true gives KDJE37027-E, false gives KDJE37302-E;
        // the server name is the parameter either way. The method never returns normally.
        if (Util.checkCommandName()) {
            throw new ExecuteException("KDJE37027-E", new Object[] {name});
        } else {
            throw new ExecuteException("KDJE37302-E", new Object[] {name});
        }
    }

    /**
     * ejbserver.cui.logfile.compatible の値に応じてログファイルの設定を書き換える。
     * @param props 書き換え対象のプロパティを格納したProperties
     */
    private static void rewriteIfCompatibleLogging(final Properties props) {

        // The value comes from the merged set, so it may be set by the file being loaded or
        // already present in the system properties.
        String compatible = props.getProperty(KEY_LOGFILE_COMPATIBLE);
        boolean updateFlag = false;

        if (compatible == null) {
            // ejbserver.cui.logfile.compatibleプロパティが未設定の場合は以降の処理を行わない。
            return;
        }

        // The rewrite applies only when no CommandContext is valid.
        if (CommandContext.isValid()) {
            // コンテキスト情報がある場合は以降の処理を行わない。
            return;
        }

        // Only the exact lowercase "true" enables the rewrite. For example, "TRUE" counts as
        // invalid and is reset to "false" with a warning.
        if ("true".equals(compatible)) {
            // 既存互換性を維持するため、書き換える。
            updateFlag = true;
        } else if ("false".equals(compatible)) {
            updateFlag = false;
        } else {
            // 不正な値の場合は警告を出力し、デフォルト値に戻す。
            props.setProperty(KEY_LOGFILE_COMPATIBLE, DEFAULT_VALUE_LOGFILE_COMPATIBLE);

            StringBuffer logMessage = new StringBuffer();
            logMessage.append("The specified property value is invalid. (")
                      .append(KEY_LOGFILE_COMPATIBLE)
                      .append(" = ")
                      .append(compatible)
                      .append(") ")
                      .append("The default value ")
                      .append(DEFAULT_VALUE_LOGFILE_COMPATIBLE)
                      .append(" will be used.");

            StringBuffer standardOutput = new StringBuffer();
            // Inserting at index 0 of an empty buffer and then appending gives "KDJE37367-W "
            // followed by the message.
            standardOutput.insert(0, "KDJE37367-W ").append(logMessage);

            // The warning goes both to standard error and to the logger.
            System.err.println(standardOutput);
            LoggerLog.writeLoggerMessage("KDJE37367-W", logMessage.toString());
        }

        if (updateFlag) {
            String logDir = props.getProperty(KEY_LOG_DIRECTORY);
            String commandName = props.getProperty(KEY_COMMAND_NAME);

            StringBuffer logFilePath = new StringBuffer();
            // For example, log directory "L" and command "c" give the base "L/c", and the file
            // names "L/cmessage" and "L/cexception", with no separator before the suffix.
            logFilePath.append(logDir)
                       .append(File.separator)
                       .append(commandName);

            StringBuffer messageFileName = new StringBuffer();
            messageFileName.append(logFilePath)
                           .append("message");

            StringBuffer exceptionFileName = new StringBuffer();
            exceptionFileName.append(logFilePath)
                             .append("exception");

            // These values replace any filename, filenum and filesize settings for the two
            // channels that came from the files.
            props.setProperty("ejbserver.logger.channels.define.MessageLogFile.filename", messageFileName.toString());
            props.setProperty("ejbserver.logger.channels.define.MessageLogFile.filenum", "2");
            props.setProperty("ejbserver.logger.channels.define.MessageLogFile.filesize", "131072");

            props.setProperty("ejbserver.logger.channels.define.ExceptionLogFile.filename", exceptionFileName.toString());
            props.setProperty("ejbserver.logger.channels.define.ExceptionLogFile.filenum", "2");
            props.setProperty("ejbserver.logger.channels.define.ExceptionLogFile.filesize", "262144");
        }

    }
}
