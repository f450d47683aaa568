/*
 * Migrates deployed resource adapter archives on application servers to newer archive versions,
 * and restores them from a backup. updateDBConnector and updateResourceAdaptor first build a map
 * of target archives, keyed by bare file name, that pass isFileCheck. They then call PublicBackUp.
 * For each listed server whose status is 0 and that has no cjupdate.properties, they run
 * convertImportRars, convertDeployRars and convertAppsRars in that order. Each converter finds a
 * target key through checkSimilarity, converts descriptors through convertDD and then rewrites the
 * archive, descriptors and library files. Failures are logged and recorded in the shared
 * errorFlag, which decides each run's result; recoverResourceAdaptor copies adapter directories
 * and libraries back from a backup directory.
 */
package com.elbelio.software.ejb.rarupdate;

import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.jar.RarJar;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.EarUtils;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.server.deployment.ByteSequenceUtil;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.ScrambleTool;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Instance fields carry state between the methods of one run. The loggers are set at the start of
 * each public entry point. forceFlag is passed on to the converter, and any failure clears
 * errorFlag. messageFlag withholds the summary error message. resConverter is set by convertDD and
 * read afterwards by overWriteConfig and convertAppsRars. The static counter and calendar used by
 * getUniqueId are shared by every instance, and the static map built from RARFILELIST at class
 * load is read by getResourceTagName.
 */
public class RarUpDateImpl implements RarUpDate {

    /**
     * 強制続行します。
     */
    private boolean forceFlag = false;

    /**
     * エラーが発生しなかったことを示すフラグです。
     */
    private boolean errorFlag = true;

    /**
     * 終了時にエラーメッセージを出力するかを示すフラグです。
     */
    private boolean messageFlag = true;

    /**
     * メッセージログを出力するためのLoggerです。
     */
    private Logger ml = null;

    /**
     * 例外ログを出力するためのLoggerです。
     */
    private Logger exceptionLog = null;

    /**
     * 保守情報ログを出力するためのLoggerです。
     */
    private Logger maintenanceLog = null;

    /**
     * cjrarupdateデバッグログを出力するためのLoggerです。
     */
    private Logger rarupdateDebugLog = null;

    /**
     * リソースアダプタ構成定義の変換を行う。
     */
    private ResourceAdapterDDConverter resConverter;

    /**
     * fileinfo.properties の名称です。
     */
    private static final String FILEINFOPROPERTIES = "fileinfo.properties";

    /**
     * rar.properties の名称です。
     */
    private static final String RARPROPERTIES = "rar.properties";

    /**
     * ra.xml の名称です。
     */
    private static final String RAXML = "ra.xml";

    /**
     * hitachi-ra.xml の名称です。
     */
    private static final String HITACHIRAXML = "hitachi-ra.xml";

    /**
     * application.xml の名称です。
     */
    private static final String APPLICATIONXML = "application.xml";

    /**
     * cjupdate.properties の名称です。
     */
    private static final String CJUPDATEPROPERTIES = "cjupdate.properties";

    /**
     * sysconf.properties の名称です。
     */
    private static final String SYSCONFPROPERTIES = "sysconf.properties";

    /**
     * usrconf.properties の名称です。
     */
    private static final String USRCONFPROPERTIES = "usrconf.properties";

    /**
     * インポート対象のリソースアダプタ一覧です。
     */
    private static final String[] DBCONNECTOR_FILES =
        {
            ("DBConnector_DABJ_CP.rar"), ("DBConnector_DABJ_XA.rar"),
            ("DBConnector_Oracle_CP.rar"), ("DBConnector_Oracle_XA.rar"),
            ("DBConnector_DB2_CP.rar"),
            ("DBConnector_SQLServer_CP.rar"),
            ("DBConnector_SQLServer2005_CP.rar"),
            ("DBConnector_HiRDB_Type4_CP.rar"),
            ("DBConnector_HiRDB_Type4_XA.rar"),
            ("ReliableMessaging" + File.separator + "DBConnector_DABJ_CP_Prirelia_RM.rar"),
            ("ReliableMessaging" + File.separator + "DBConnector_DABJ_XA_Prirelia_RM.rar"),
            ("ReliableMessaging" + File.separator + "DBConnector_Oracle_CP_Prirelia_RM.rar"),
            ("ReliableMessaging" + File.separator + "DBConnector_Oracle_XA_Prirelia_RM.rar"),
            ("ReliableMessaging" + File.separator + "DBConnector_HiRDB_Type4_CP_Prirelia_RM.rar"),
            ("ReliableMessaging" + File.separator + "DBConnector_HiRDB_Type4_XA_Prirelia_RM.rar"),
            ("ClusterPool" + File.separator + "DBConnector_CP_ClusterPool_Root.rar"),
            ("ClusterPool" + File.separator + "DBConnector_Oracle_CP_ClusterPool_Member.rar")
        };

    /**
     * RARファイル上のimplementationタグの値 と、該当するRARファイル名の関連を終結したものです。
     * 配列の各データは、次のようになっています。
     *
     * [implementationの値][implementationの値が含まれるrarファイル名]
     */
    private static final String[][] RARFILELIST =
        {
            {
                "com.elbelio.software.ejb.connector.jdbc.DABJCPManagedConnectionFactoryImpl",
                "DBConnector_DABJ_CP.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.DABJXAManagedConnectionFactoryImpl",
                "DBConnector_DABJ_XA.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.OracleCPManagedConnectionFactoryImpl",
                "DBConnector_Oracle_CP.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.OracleXAManagedConnectionFactoryImpl",
                "DBConnector_Oracle_XA.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.DB2CPManagedConnectionFactoryImpl",
                "DBConnector_DB2_CP.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.SQLServerCPManagedConnectionFactoryImpl",
                "DBConnector_SQLServer_CP.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.SQLServer2005CPManagedConnectionFactoryImpl",
                "DBConnector_SQLServer2005_CP.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.HiRDBType4CPManagedConnectionFactoryImpl",
                "DBConnector_HiRDB_Type4_CP.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.HiRDBType4XAManagedConnectionFactoryImpl",
                "DBConnector_HiRDB_Type4_XA.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.reliablemessaging.DABJCPProxyMCFImpl",
                "DBConnector_DABJ_CP_Prirelia_RM.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.reliablemessaging.DABJXAProxyMCFImpl",
                "DBConnector_DABJ_XA_Prirelia_RM.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.reliablemessaging.OracleCPProxyMCFImpl",
                "DBConnector_Oracle_CP_Prirelia_RM.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.reliablemessaging.OracleXAProxyMCFImpl",
                "DBConnector_Oracle_XA_Prirelia_RM.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.reliablemessaging.HiRDBType4CPProxyMCFImpl",
                "DBConnector_HiRDB_Type4_CP_Prirelia_RM.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.reliablemessaging.HiRDBType4XAProxyMCFImpl",
                "DBConnector_HiRDB_Type4_XA_Prirelia_RM.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.clusterpool.RootCPManagedConnectionFactoryImpl",
                "DBConnector_CP_ClusterPool_Root.rar"
            },
            {
                "com.elbelio.software.ejb.connector.jdbc.clusterpool.MemberOracleCPManagedConnectionFactoryImpl",
                "DBConnector_Oracle_CP_ClusterPool_Member.rar"
            },
            {
                "jp.co.Elbelio.soft.reliablemessaging.ra.jca.ManagedConnectionFactoryImpl",
                "reliablemessaging.rar"
            },
            {
                "jp.co.Elbelio.soft.mqadaptor.ManagedConnectionFactoryImpl",
                "mqcadpt.rar"
            },
            {
                "jp.co.elbelio_system.tp1connector.ManagedConnectionFactoryImpl",
                "tp1.rar"
            }
        };

    /**
     * リソース名のチェックを行うために使用する変数です。
     */
    private static HashMap resourceNameCheck;

    /**
     * RARの名称を指定する正規表現です。
     * バージョンアップ前のRAR名称の末尾には、_6_0などのバージョン番号が付与されます。
     */
    private static final String RARMATCHES = "(_\\d+)+";

    /**
     * バージョンアップ前とバージョンアップ後のバージョンが同一です。
     */
    private static final String SAMEVERSION = "The pre- and post-migration versions are the same.";

    /**
     * デプロイメントディスクリプタの変換に失敗しました。
     */
    private static final String DDHASFAILED = "An attempt to migrate the deployment descriptor has failed.";

    /**
     * 例外が発生しました。
     */
    private static final String ANEXCEPTION = "An exception occurred. ";

    /**
     * リソースアダプタディスクリプタの移行に失敗しました。
     */
    private static final String RESOURCEFAILED = "An attempt to migrate the resource descriptor has failed.";

    /**
     * ファイルの取得に失敗しました。
     */
    private static final String FILEGETFAILED = "An attempt to acquire a file has failed.";

    /**
     * ファイルが見つかりません。
     */
    private static final String FILENOTFAILED = "The file was not found.";

    /**
     * ファイルの上書きに失敗しました。
     */
    private static final String FILEWRITEFAILED = "An attempt to overwrite a file has failed";

    /**
     * ファイルの削除に失敗しました。
     */
    private static final String FILEDELETEDNOT = "The file cannot be deleted.";

    /**
     * 指定したパスが不正です。
     */
    private static final String DEVICEERRORDETAILS = "The specified path is invalid. (path = {0})";

    /**
     * カウンタです。
     */
    private static int counter;

    /**
     * カレンダです。
     */
    private static Calendar cal;

    /**
     * fileinfo.properties内の「type」に記述される値です。
     */
    private static final String RARIMPORT = "RAR";

    /**
     * fileinfo.properties内の「type」に記述される値です。
     */
    private static final String RARJ2EERESOURCE = "J2EE resource adapter";

    /**
     * fileinfo.properties内の「type」に記述される値です。
     */
    private static final String RARJ2EEAPPLICATION = "J2EE Application";

    /**
     * publicディレクトリに存在する「apps」のディレクトリ名です。
     */
    private static final String APPSPATH = "apps";

    /**
     * publicディレクトリに存在する「ejb」のディレクトリ名です。
     */
    private static final String EJBPATH = "ejb";

    /**
     * ejbDir配下のディレクトリ（import/rars）です。
     */
    private static final String IMPORTRARSPATH = "import/rars";

    /**
     * serverDir配下のディレクトリ（nativelibs）です。
     */
    private static final String NATIVELIBS = "nativelibs";

    /**
     * ejbDir配下のディレクトリ（rars）です。
     */
    private static final String RARSPATH = "rars";

    /**
     * serverDir配下のディレクトリ（rarjars）です。
     */
    private static final String RARJARPATH = "rarjars";

    /**
     * installDir配下のディレクトリ（server）です。
     */
    private static final String SERVERPATH = "server";

    /**
     * serverDir配下のディレクトリ（sysconf）です。
     */
    private static final String SYSCONFPATH = "sysconf";

    /**
     * serverDir配下のディレクトリ（usrconf）です。
     */
    private static final String USECONFPATH = "usrconf";

    /**
     * JARファイルの拡張子です。
     */
    private static final String EXTENSIONJAR = ".jar";

    /**
     * rar.propertiesに使用する拡張子です。
     */
    private static final String EXTNATIVELIBEXT = ".nativelib.";

    /**
     * rar.propertiesに使用する拡張子です。
     */
    private static final String EXTRARJAREXT = ".rarjar.";

    /**
     * ファイルのパスを表す文字です。
     */
    private static final char TERMSLASHCHAR = '/';

    /**
     * バッファサイズです。
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * nativelibsのファイルを削除する場合です。
     */
    private static final int DELNATIVELIBS = 0;

    /**
     * rarjarsのファイルを削除する場合です。
     */
    private static final int DELRARJARS = 1;

    /**
     * デバッグ出力プロパティです。
     */
    private static final boolean isDebug = Boolean.getBoolean("ejbserver.rarupdate.debug");

    /**
     * The IDs and texts below are passed together to Logger.log, with an argument array for the
     * {n} placeholders; stop notices like this one go to the maintenance log with the server name
     * as argument 0.
     */
    public static final String MESSAGE_I_MIGRATESTOP_ID = "KDJE22181-I";
    public static final String MESSAGE_I_MIGRATESTOP_TEXT = "Processing to migrate will now stop. (server name = {0})";
    /**
     * Written only to the debug log, and only when isDebug is true; argument 0 is the path of the
     * adapter directory about to be migrated.
     */
    public static final String MESSAGE_I_RESOURCEADAPTERPATH_ID = "KDJE22184-I";
    public static final String MESSAGE_I_RESOURCEADAPTERPATH_TEXT = "The resource adapter path={0}";
    /**
     * Logged by moveNativeLibs when a file of the same name already exists in the server's
     * nativelibs directory; argument 0 is the library file name and argument 1 the resource name.
     */
    public static final String MESSAGE_E_NATIVELIBRARYSAMENANE_ID = "KDJE42010-E";
    public static final String MESSAGE_E_NATIVELIBRARYSAMENANE_TEXT = "The native library file ({0}) and a native library file with the same " + "name as the resource adapter \"{1}\" are already deployed, so importing or adding is not possible.";
    /**
     * Logged by convertAppsRars when the target archive contains native libraries; such an adapter
     * is skipped before any conversion is tried.
     */
    public static final String MESSAGE_E_HASNATIVELIBRARYFILE_ID = "KDJE42070-E";
    public static final String MESSAGE_E_HASNATIVELIBRARYFILE_TEXT = "The resource adapter \"{0}\" has the native library file, so it cannot be added to the J2EE application.";
    /**
     * General failure message; argument 0 is either a detail text built in this class, such as
     * DEVICEERRORDETAILS, or the toString of a caught Throwable.
     */
    public static final String ID_ILLEGAL_ERROR = "KDJE42115-E";
    public static final String MSG_ILLEGAL_ERROR = "An unexpected exception occurred. Details = {0}";
    /**
     * Logged when no candidate archive passes isFileCheck; the run then stops with errorFlag
     * cleared and before any backup is made.
     */
    public static final String MESSAGE_E_THEVALIDRARFILE_ID = "KDJE42233-E";
    public static final String MESSAGE_E_THEVALIDRARFILE_TEXT = "A valid RAR file was not found.";
    /**
     * Logged when checkShiftDir finds cjupdate.properties in the server's usrconf directory; the
     * server is skipped and the run reports failure.
     */
    public static final String MESSAGE_E_SERVERHASNOTBEENUPDATED_ID = "KDJE42234-E";
    public static final String MESSAGE_E_SERVERHASNOTBEENUPDATED_TEXT = "The server {0} has not been updated.";
    /**
     * Summary message logged in the finally block of both update methods when errorFlag is false
     * and messageFlag is still true.
     */
    public static final String MESSAGE_E_ADAPTERSCOULDNOTBEMIGRATED_ID = "KDJE42235-E";
    public static final String MESSAGE_E_ADAPTERSCOULDNOTBEMIGRATED_TEXT = "Migration of the resource adapters of the old version has finished, " + "but some resource adapters could not be migrated.";
    /**
     * Logged once per server, after its status check passed, before the cjupdate.properties check
     * and the three converters.
     */
    public static final String MESSAGE_I_THESERVERMIGRATION_ID = "KDJE42236-I";
    public static final String MESSAGE_I_THESERVERMIGRATION_TEXT = "Processing to migrate the server will now start. (server name = {0})";
    /**
     * Logged after the three converters return, even if some adapters inside them failed; those
     * failures appear only through their own messages and errorFlag.
     */
    public static final String MESSAGE_I_THESERVERHASBEENMIGRATED_ID = "KDJE42237-I";
    public static final String MESSAGE_I_THESERVERHASBEENMIGRATED_TEXT = "Processing to migrate the server has finished. (server name = {0})";
    /**
     * Start message for a standalone adapter; argument 1 is the type label RARIMPORT for
     * import/rars or RARJ2EERESOURCE for rars.
     */
    public static final String MESSAGE_I_ARAPTERWILLNOWMIGRATE_ID = "KDJE42238-I";
    public static final String MESSAGE_I_ARAPTERWILLNOWMIGRATE_TEXT = "Processing to migrate the resource adapter will now start. " + "(resource name = {0}, type = {1})";
    /**
     * Start message for an adapter inside an application; argument 1 is the name read from that
     * application's application.xml.
     */
    public static final String MESSAGE_I_INTERNALRESOURCEADAPTERMIGRATE_ID = "KDJE42239-I";
    public static final String MESSAGE_I_INTERNALRESOURCEADAPTERMIGRATE_TEXT = "Processing to migrate the resource adapter of the J2EE application " + "will now start. (resource name = {0}, J2EE application = {1})";
    /**
     * Failure message for a standalone adapter; argument 2 is the exception's message,
     * DDHASFAILED, or ANEXCEPTION followed by the exception class name.
     */
    public static final String MESSAGE_E_MIGRATEADAPTERHASFAILED_ID = "KDJE42240-E";
    public static final String MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT = "An attempt to migrate the resource adapter has failed " + "(resource name = {0}, type = {1}, detail = {2}).";
    /**
     * Same as the standalone failure message, but with the application name as argument 1; used
     * only by convertAppsRars.
     */
    public static final String MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID = "KDJE42241-E";
    public static final String MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT = "An attempt to migrate the internal resource adapter of the J2EE application has failed " + "(resource name = {0}, J2EE application = {1}, detail = {2}).";
    /**
     * Logged after the archive and descriptors were rewritten; for rars adapters only when
     * moveNativeLibs did not report a name clash.
     */
    public static final String MESSAGE_I_THERESOURCEADAPTERMIGRATED_ID = "KDJE42242-I";
    public static final String MESSAGE_I_THERESOURCEADAPTERMIGRATED_TEXT = "Migration of the resource adapter has finished. " + "(resource name = {0}, type = {1})";
    public static final String MESSAGE_I_THEINTERNALRESOURCEADAPTERMIGRATED_ID = "KDJE42243-I";
    public static final String MESSAGE_I_THEINTERNALRESOURCEADAPTERMIGRATED_TEXT = "Migration of the resource adapter of the J2EE application has finished. " + "(resource name = {0}, J2EE application = {1})";
    /**
     * Logged by isFileCheck when the archive has no connector descriptor or cannot be opened or
     * parsed; argument 0 is the bare file name.
     */
    public static final String MESSAGE_E_FILEFORMATININVALID_ID = "KDJE42244-E";
    public static final String MESSAGE_E_FILEFORMATININVALID_TEXT = "The file format is invalid. (file = {0})";
    /**
     * Logged by isFileCheck both for a missing candidate and for a candidate that is a directory.
     */
    public static final String MESSAGE_E_FILEWASNOTFOUND_ID = "KDJE42245-E";
    public static final String MESSAGE_E_FILEWASNOTFOUN_TEXT = "The file {0} was not found.";
    /**
     * Warning logged when convertDD returns false; argument 2 is SAMEVERSION and nothing of the
     * adapter is written.
     */
    public static final String MESSAGE_W_RESOURCEADAPTERWILLNOWSTOP_ID = "KDJE42249-W";
    public static final String MESSAGE_W_RESOURCEADAPTERWILLNOWSTOP_TEXT = "Migration of the resource adapter will now stop. " + "(resource name = {0}, type = {1}, detail = {2})";
    public static final String MESSAGE_W_J2EEAPPLICATIONWILLNOWSTOP_ID = "KDJE42250-W";
    public static final String MESSAGE_W_J2EEAPPLICATIONWILLNOWSTOP_TEXT = "Migration of the resource adapter of the J2EE application will now stop. " + "(resource name = {0}, J2EE application = {1}, detail = {2})";
    /**
     * Logged when the display name, or for application adapters also the application name, cannot
     * be read; argument 0 is the type label of the directory being scanned.
     */
    public static final String MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_ID = "KDJE42251-E";
    public static final String MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_TEXT = "The status of the public directory is invalid. (type = {0})";
    /**
     * Both entry points log this first, right after their loggers are obtained.
     */
    public static final String MESSAGE_I_CJRARUPDATESTART_ID = "KDJE42252-I";
    public static final String MESSAGE_I_CJRARUPDATESTART_TEXT = "Processing to migrate the resource adapter will now start.";
    /**
     * Logged only when errorFlag is still true at the end of a run; the method then returns true.
     */
    public static final String MESSAGE_I_CJRARUPDATEEND_ID = "KDJE42253-I";
    public static final String MESSAGE_I_CJRARUPDATEEND_TEXT = "Migration of the resource adapter has finished.";

    static {
        // リソース名チェック用のマッピング、カウンタ、カレンダを初期化します。
        setResourceTagName();
        // setResourceTagName runs first in this block, so resourceNameCheck is filled at class
        // load, before any instance method can call getResourceTagName; the counter then starts at
        // 0 and cycles through 0 to 999 in getUniqueId.
        counter = 0;
        // A single Calendar is shared by all getUniqueId calls; its time is set to the current
        // time on each call before any field is read.
        cal = Calendar.getInstance();
    }

    /**
     *
     * <code>boolean</code> updateDBConnector 
     * DB Connectorに対して、移行処理を行います。<br>
     *
     *@param serverList 
     *@param forceFlag 
     *@return boolean 
     * @see com.elbelio.software.ejb.rarupdate.RarUpDate#updateDBConnector(ArrayList, boolean)
     */
    public boolean updateDBConnector(ArrayList serverList, boolean forceFlag) {

        // 戻り値
        boolean ret = false;

        // Every exit from this try, normal or by exception, passes through the finally block,
        // which turns errorFlag into the return value and logs either the end message or the
        // summary message.
        try {
            // フラグ設定
            errorFlag = true;

            // ログの初期化
            ml = EJBLog.getInstance("Message");
            // The loggers are obtained here, before any helper runs, because isFileCheck, the
            // converters and the library helpers all log through these fields.
            exceptionLog = EJBLog.getInstance("Exception");
            // maintenanceLog receives only the stop notice for servers whose status is not 0.
            maintenanceLog = EJBLog.getInstance("Error");

            // isDebug is read once from the ejbserver.rarupdate.debug system property at class
            // load; when it is false rarupdateDebugLog stays null, and each use of it is guarded
            // by the same test.
            if (isDebug) {
                rarupdateDebugLog = EJBLog.getInstance("cjrarupdateDebug");
            }

            ml.log(1L, MESSAGE_I_CJRARUPDATESTART_ID, MESSAGE_I_CJRARUPDATESTART_TEXT);

            //＜＜移行対象のRarファイルリストを作成＞＞//
            // 1.インストールディレクトリを取得
            File installDir = RarUpDateStarter.getDBConnectorDirectory();
            // 2.Nullの場合は、エラー。ログ出力してfalseをリターンします。
            if (installDir == null) {
                // A null directory is reported and the run is aborted by throwing
                // RarConvertException; the outer catch clears errorFlag, and because messageFlag
                // is untouched the summary message is also logged.
                ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {FILENOTFAILED});
                // フラグ設定
                errorFlag = false;
                // 処理中断
                throw new RarConvertException();
            }

            // 3.存在しないディレクトリならエラー。ログ出力してリターンします。
            if (!installDir.exists()) {
                // A directory that does not exist is handled the same way as a null one.
                ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {FILENOTFAILED});
                // フラグ設定
                errorFlag = false;
                // 処理中断
                throw new RarConvertException();
            }
            // 4.固定のファイルリストファイルの分だけ、Rarファイルのリストを用意します。
            int fileCount = DBCONNECTOR_FILES.length;
            // The candidates are the fixed names in DBCONNECTOR_FILES resolved against the install
            // directory; entries with a prefix such as ClusterPool resolve into that subdirectory.
            File[] original = new File[fileCount];
            for (int i = 0; i < fileCount; i++) {
                // Rarファイルのリストにファイルを追加します。
                original[i] = new File(installDir, DBCONNECTOR_FILES[i]);
            }

            // 変換対象のRarファイルを リストに格納します。
            // リストのサイズは、元ファイルに合わせておきます。value=移行対象のRarファイルのインスタンス,key=ファイル名
            // 移行元のRARファイルが1つも無い場合は、エラーになります。
            HashMap fileLists = new HashMap(fileCount);

            // Each candidate is validated on its own; a failing one has already been logged by
            // isFileCheck and is simply left out. Keys are bare file names, so
            // ClusterPool/DBConnector_CP_ClusterPool_Root.rar is stored under
            // DBConnector_CP_ClusterPool_Root.rar, the same form as the archive names in
            // RARFILELIST.
            for (int i = 0; i < fileCount; i++) {
                try {
                    File raFile = original[i];

                    // 移行対象のRarファイルのファイル名を取得します。
                    String rarFileName = raFile.getName();
                    // 変換対象ファイルが対象のRarファイルか確認。
                    // 対象のRARファイルでなければ、例外をスローします。
                    isFileCheck(raFile);
                    // 4.ファイル検証OKなら、移行対象リストに登録します。
                    fileLists.put(rarFileName, raFile);

                } catch (RarConvertException e) {
                    // ファイルに不備があれば移行対象から外します
                    continue;
                }
            }

            // 移行対象のRARファイルが0の場合(1つも無い場合)は、処理続行できません。
            if (fileLists.isEmpty()) {
                // With no valid target archive there is nothing to migrate to, so the run stops
                // here with a false result.
                ml.log(1L, MESSAGE_E_THEVALIDRARFILE_ID, MESSAGE_E_THEVALIDRARFILE_TEXT);

                // 処理中断
                throw new RarConvertException();
            }

            //＜＜J2EEサーバリストを作成＞＞ //
            // 5.引数からforceFlagを設定します。
            this.forceFlag = forceFlag;
            // 出力先のPublicバックアップディレクトリ
            File backUpDir = null;
            // 絶対パスにバックアップを作成したリスト
            ArrayList serverCheckList = null;

            // makeBackUpDir is called before any conversion, and the list it returns, not
            // serverList itself, drives the server loop below as J2EEServerInfo entries.
            PublicBackUp backup = new PublicBackUp();
            // 6.バックアップ先のディレクトリが指定された場合は、以下の処理を行います。
            if ((backUpDir = RarUpDateStarter.getBackupDir()) != null) {
                // 6-1.バックアップ先のディレクトリが存在しない場合は、エラー。「指定したディレクトリは存在しません。」ログ出力してfalseをリターンします。
                if (!backUpDir.exists()) {
                    // Unlike the earlier aborts, errors about the backup directory clear
                    // messageFlag, so the finally block returns false without logging the summary
                    // message.
                    String details = MessageFormat.format("The specified directory does not exist. (Path = {0})", new String[] {backUpDir.getPath()});

                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {details});
                    // フラグ設定
                    messageFlag = false;
                    // 処理中断
                    throw new RarConvertException();
                }
                // 6-2.ディレクトリでない場合は、エラー。「指定したディレクトリは存在しません。」ログ出力してfalseをリターンします。
                if (!backUpDir.isDirectory()) {
                    // A path that exists but is a plain file is reported with the same
                    // does-not-exist text as a missing directory.
                    String details = MessageFormat.format("The specified directory does not exist. (Path = {0})", new String[] {backUpDir.getPath()});

                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {details});
                    // フラグ設定
                    messageFlag = false;
                    // 処理中断
                    throw new RarConvertException();
                }
                // 6-3.その他エラーが発生した場合は、エラー。「指定したパスが不正です。」ログ出力してfalseをリターンします。
                try {

                    // getCanonicalFile is called only for its IOException; its result is
                    // discarded. An IOException from makeBackUpDir in the same try is reported
                    // with the same invalid-path message.
                    backUpDir.getCanonicalFile();
                    // バックアップを作成します。
                    serverCheckList = backup.makeBackUpDir(backUpDir, serverList);
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);

                    // DEVICEERRORDETAILS receives the backup path as argument 0, so a path p
                    // yields "The specified path is invalid. (path = p)" as the detail of the
                    // general failure message.
                    String details = MessageFormat.format(DEVICEERRORDETAILS, new String[] {backUpDir.getPath()});

                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {details});
                    // フラグ設定
                    messageFlag = false;
                    // 処理中断
                    throw new RarConvertException();

                }
                // 7.指定がない場合は、以下の処理を行います。
            } else {
                // 出力先のバックアップディレクトリ内にバックアップを作成します。
                serverCheckList = backup.makeBackUpDir(serverList);
            }

            //＜＜移行対象のJ2EEサーバリストの繰り返し＞＞ //
            // 8.J2EEサーバリストは、以下の項目を持っています。
            // 8-1.J2EEサーバのステータス
            // 8-2.J2EEサーバのPublicディレクトリ
            // 8-3.J2EEサーバのシステム類似度チェックリスト
            // 8-4.J2EEサーバ名
            J2EEServerInfo serverInfo = null;
            String serverName = null;

            // Each server runs in its own try, so an unexpected Throwable for one server is logged
            // and clears errorFlag, while the remaining servers are still processed.
            int serverCount = serverCheckList.size();
            for (int i = 0; i < serverCount; i++) {

                try {
                    // The list from makeBackUpDir is expected to hold only J2EEServerInfo; another
                    // element type would fail this cast and be caught as a Throwable for that
                    // server alone.
                    serverInfo = (J2EEServerInfo) serverCheckList.get(i);
                    serverName = serverInfo.getServerName();

                    // ＜ステータスが正常以外の場合＞ //
                    if (serverInfo.getStatus() != 0) {
                        // A server whose status is not 0 is skipped with a stop notice; only
                        // status 4 also counts as a failure, and other non-zero statuses leave
                        // errorFlag unchanged.
                        maintenanceLog.log(1L, MESSAGE_I_MIGRATESTOP_ID, MESSAGE_I_MIGRATESTOP_TEXT, new String[] {serverName});

                        if (serverInfo.getStatus() == 4) {
                            // フラグ設定
                            errorFlag = false;
                        }
                        continue;
                    }

                    // Reached only for status 0; the three converters below share fileLists, and
                    // each looks at a different subtree of <publicDir>/ejb/<serverName>.
                    ml.log(1L, MESSAGE_I_THESERVERMIGRATION_ID, MESSAGE_I_THESERVERMIGRATION_TEXT, new String[] {serverName});

                    // ＜移行処理＞ //
                    // 9.Publicディレクトリを取得
                    File publicDir = serverInfo.getPublicDirectory();

                    // 10.移行済みかどうかのチェック
                    if (checkShiftDir(serverName)) {
                        // 11.J2EEサーバ配下のimport/rarsディレクトリ内部のRAR
                        convertImportRars(serverName, publicDir, fileLists);

                        // 12.J2EEサーバ様下のrarsディレクトリ内部のRAR
                        convertDeployRars(serverName, publicDir, fileLists);

                        // 13.J2EEサーバ配下のappsディレクトリ内部のRAR
                        convertAppsRars(serverName, publicDir, fileLists);

                        // This message does not mean every adapter migrated; the converters catch
                        // their own per-adapter errors and record them only through errorFlag.
                        ml.log(1L, MESSAGE_I_THESERVERHASBEENMIGRATED_ID, MESSAGE_I_THESERVERHASBEENMIGRATED_TEXT, new String[] {serverName});
                    } else {
                        // ステータスが移行対象外なら。
                        ml.log(1L, MESSAGE_E_SERVERHASNOTBEENUPDATED_ID, MESSAGE_E_SERVERHASNOTBEENUPDATED_TEXT, new String[] {serverName});

                        // フラグ設定
                        errorFlag = false;
                    }
                } catch (Throwable t) {
                    // デバッグログ出力
                    ExceptionLog.putStackTraceLog(t);
                    // t.toString gives the Throwable's class name together with its message as the
                    // detail.
                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {t.toString()});
                    // フラグ設定
                    errorFlag = false;
                }
            }
        } catch (RarConvertException rce) {
            // フラグ設定
            errorFlag = false;
        } catch (Throwable t) {
            // デバッグログ出力
            ExceptionLog.putStackTraceLog(t);
            // 例外サーバメッセージ（KDJE42115-E）
            ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {t.toString()});
            // フラグ設定
            errorFlag = false;
        } finally {
            // ＜終了メッセージ＞ //
            if (errorFlag) {
                // errorFlag stays true only if no step in the whole run cleared it, however many
                // servers or adapters were processed.
                ml.log(1L, MESSAGE_I_CJRARUPDATEEND_ID, MESSAGE_I_CJRARUPDATEEND_TEXT);
                ret = true;
            } else {
                // メッセージ出力が必要な場合
                if (messageFlag) {
                    // Skipped when a backup-directory error cleared messageFlag, because a
                    // specific message has already been logged.
                    ml.log(1L, MESSAGE_E_ADAPTERSCOULDNOTBEMIGRATED_ID, MESSAGE_E_ADAPTERSCOULDNOTBEMIGRATED_TEXT);
                }
                ret = false;
            }
        }
        // The result is fixed in the finally block, so no exception from the steps above escapes
        // this method.
        return ret;
    }

    /**
     *
     * <code>boolean</code> updateResourceAdaptor 
     * デプロイリソースに対して、移行処理を行います。<br>
     *
     *@param serverList 
     *@param fList 
     *@param forceFlag 
     *@return boolean
     * @see com.elbelio.software.ejb.rarupdate.RarUpDate#updateResourceAdaptor(ArrayList, ArrayList, boolean) 
     */
    public boolean updateResourceAdaptor(ArrayList serverList, ArrayList fList, boolean forceFlag) {

        // 戻り値
        boolean ret = false;

        // Follows the same flow as updateDBConnector; the only difference is that the candidate
        // target archives come from fList rather than from the fixed DBCONNECTOR_FILES under the
        // install directory.
        try {
            // フラグ設定
            errorFlag = true;

            // ログの初期化
            ml = EJBLog.getInstance("Message");
            // The same logger fields are overwritten on each call, so the helpers log to whichever
            // loggers the latest entry point set.
            exceptionLog = EJBLog.getInstance("Exception");
            maintenanceLog = EJBLog.getInstance("Error");

            if (isDebug) {
                rarupdateDebugLog = EJBLog.getInstance("cjrarupdateDebug");
            }

            ml.log(1L, MESSAGE_I_CJRARUPDATESTART_ID, MESSAGE_I_CJRARUPDATESTART_TEXT);

            //＜＜移行対象のRarファイルリストを作成＞＞//
            // 引数のファイルリストの分だけ、Rarファイルのリストを用意します。
            int fileCount = fList.size();

            // 変換対象のRarファイルを リストに格納します。
            // value=移行対象のRarファイルのインスタンス,key=ファイル名
            // 移行元のRARファイルが1つも無い場合は、エラーになります。
            HashMap fileLists = new HashMap();

            // An empty fList skips this loop and leads to the no-valid-file abort below.
            for (int i = 0; i < fileCount; i++) {
                try {
                    // fList must hold File objects. Two files with the same name in different
                    // directories produce one key, and HashMap.put keeps the later one.
                    File raFile = (File) fList.get(i);

                    // 移行対象のRarファイルのファイル名を取得します。
                    String rarFileName = raFile.getName();
                    // 変換対象ファイルが対象のRarファイルか確認。
                    // 対象のRARファイルでなければ、例外をスローします。
                    isFileCheck(raFile);
                    // 4.ファイル検証OKなら、移行対象リストに登録します。
                    fileLists.put(rarFileName, raFile);

                } catch (RarConvertException e) {
                    // ファイルに不備があれば移行対象から外します
                    continue;
                }
            }

            // 移行対象のRARファイルが0の場合(1つも無い場合)は、処理続行できません。
            if (fileLists.isEmpty()) {
                // Because nothing was backed up yet, stopping here leaves every public directory
                // untouched.
                ml.log(1L, MESSAGE_E_THEVALIDRARFILE_ID, MESSAGE_E_THEVALIDRARFILE_TEXT);

                // 処理中断
                throw new RarConvertException();
            }

            //＜＜J2EEサーバリストを作成＞＞ //
            // 5.引数からforceFlagを設定します。
            this.forceFlag = forceFlag;
            // 出力先のPublicバックアップディレクトリ
            File backUpDir = null;
            // 絶対パスにバックアップを作成したリスト
            ArrayList serverCheckList = null;

            // As in updateDBConnector, the backup comes before any conversion, and its returned
            // list, not fList or serverList, decides which servers are processed.
            PublicBackUp backup = new PublicBackUp();
            // 6.バックアップ先のディレクトリが指定された場合は、以下の処理を行います。
            if ((backUpDir = RarUpDateStarter.getBackupDir()) != null) {
                // 6-1.バックアップ先のディレクトリが存在しない場合は、エラー。「指定したディレクトリは存在しません。」ログ出力してfalseをリターンします。
                if (!backUpDir.exists()) {
                    // These backup-directory checks clear messageFlag, so the summary message is
                    // withheld and only this detail is logged.
                    String details = MessageFormat.format("The specified directory does not exist. (Path = {0})", new String[] {backUpDir.getPath()});

                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {details});
                    // フラグ設定
                    messageFlag = false;
                    // 処理中断
                    throw new RarConvertException();
                }
                // 6-2.ディレクトリでない場合は、エラー。「指定したディレクトリは存在しません。」ログ出力してfalseをリターンします。
                if (!backUpDir.isDirectory()) {
                    String details = MessageFormat.format("The specified directory does not exist. (Path = {0})", new String[] {backUpDir.getPath()});

                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {details});
                    // フラグ設定
                    messageFlag = false;
                    // 処理中断
                    throw new RarConvertException();
                }
                // 6-3.その他エラーが発生した場合は、エラー。「指定したパスが不正です。」ログ出力してfalseをリターンします。
                try {

                    // Only the IOException of getCanonicalFile matters here; an IOException from
                    // makeBackUpDir in the same try gets the same invalid-path message.
                    backUpDir.getCanonicalFile();
                    // バックアップを作成します。
                    serverCheckList = backup.makeBackUpDir(backUpDir, serverList);
                } catch (IOException e) {
                    ExceptionLog.putStackTraceLog(e);

                    String details = MessageFormat.format(DEVICEERRORDETAILS, new String[] {backUpDir.getPath()});

                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {details});
                    // フラグ設定
                    messageFlag = false;
                    // 処理中断
                    throw new RarConvertException();

                }
                // 7.指定がない場合は、以下の処理を行います。
            } else {
                // 出力先のバックアップディレクトリ内にバックアップを作成します。
                serverCheckList = backup.makeBackUpDir(serverList);
            }

            //＜＜移行対象のJ2EEサーバリストの繰り返し＞＞ //
            // 8.J2EEサーバリストは、以下の項目を持っています。
            // 8-1.J2EEサーバのステータス
            // 8-2.J2EEサーバのPublicディレクトリ
            // 8-3.J2EEサーバのシステム類似度チェックリスト
            // 8-4.J2EEサーバ名
            J2EEServerInfo serverInfo = null;
            String serverName = null;

            // Per-server failures are contained by the inner try, so one bad server does not stop
            // the rest.
            int serverCount = serverCheckList.size();
            for (int i = 0; i < serverCount; i++) {

                try {
                    serverInfo = (J2EEServerInfo) serverCheckList.get(i);
                    serverName = serverInfo.getServerName();

                    // ＜ステータスが正常以外の場合＞ //
                    if (serverInfo.getStatus() != 0) {
                        // Skipped servers get a stop notice in the maintenance log; status 4 alone
                        // also clears errorFlag.
                        maintenanceLog.log(1L, MESSAGE_I_MIGRATESTOP_ID, MESSAGE_I_MIGRATESTOP_TEXT, new String[] {serverName});

                        if (serverInfo.getStatus() == 4) {
                            // フラグ設定
                            errorFlag = false;
                        }
                        continue;
                    }

                    // The import, deploy and application converters run in this order for each
                    // server that passes checkShiftDir.
                    ml.log(1L, MESSAGE_I_THESERVERMIGRATION_ID, MESSAGE_I_THESERVERMIGRATION_TEXT, new String[] {serverName});

                    // ＜移行処理＞ //
                    // 9.Publicディレクトリを取得
                    File publicDir = serverInfo.getPublicDirectory();

                    // 10.移行済みかどうかのチェック
                    if (checkShiftDir(serverName)) {
                        // 11.J2EEサーバ配下のimport/rarsディレクトリ内部のRAR
                        convertImportRars(serverName, publicDir, fileLists);

                        // 12.J2EEサーバ様下のrarsディレクトリ内部のRAR
                        convertDeployRars(serverName, publicDir, fileLists);

                        // 13.J2EEサーバ配下のappsディレクトリ内部のRAR
                        convertAppsRars(serverName, publicDir, fileLists);

                        // Logged even when some adapters failed inside the converters; their
                        // failures are visible only through errorFlag.
                        ml.log(1L, MESSAGE_I_THESERVERHASBEENMIGRATED_ID, MESSAGE_I_THESERVERHASBEENMIGRATED_TEXT, new String[] {serverName});
                    } else {
                        // ステータスが移行対象外なら。
                        ml.log(1L, MESSAGE_E_SERVERHASNOTBEENUPDATED_ID, MESSAGE_E_SERVERHASNOTBEENUPDATED_TEXT, new String[] {serverName});
                        // フラグ設定
                        errorFlag = false;
                    }
                } catch (Throwable t) {
                    // デバッグログ出力 管理サーバログにKDJE42115-Eを出力
                    ExceptionLog.putStackTraceLog(t);
                    // Reports the per-server Throwable by its toString and goes on with the next
                    // server.
                    ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {t.toString()});
                    // フラグ設定
                    errorFlag = false;
                }
            }
        } catch (RarConvertException rce) {
            // フラグ設定
            errorFlag = false;
        } catch (Throwable t) {
            // デバッグログ出力
            ExceptionLog.putStackTraceLog(t);
            // 例外サーバメッセージ（KDJE42115-E）
            ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {t.toString()});
            // フラグ設定
            errorFlag = false;
        } finally {
            // ＜終了メッセージ＞ //
            if (errorFlag) {
                // True is returned only when errorFlag survived the whole run.
                ml.log(1L, MESSAGE_I_CJRARUPDATEEND_ID, MESSAGE_I_CJRARUPDATEEND_TEXT);
                ret = true;
            } else {
                // メッセージ出力が必要な場合
                if (messageFlag) {
                    // Logged unless messageFlag was cleared by a backup-directory error.
                    ml.log(1L, MESSAGE_E_ADAPTERSCOULDNOTBEMIGRATED_ID, MESSAGE_E_ADAPTERSCOULDNOTBEMIGRATED_TEXT);
                }
                ret = false;
            }
        }
        return ret;
    }

    /**
     *
     * <code>void</code> convertImportRars 
     * 
     *　J2EEサーバ配下のimport/rarsディレクトリ内部のRAR
     *　<br>最初はインポートRARです。
     *
     *@param serverName
     *@param publicDir
     *@param fileLists
     */
    private void convertImportRars(String serverName, File publicDir, HashMap fileLists) {

        // リソース名
        String displayKey = null;
        // Scans <publicDir>/ejb/<serverName>/import/rars; each entry is treated as a directory
        // holding fileinfo.properties, ra.xml, the companion descriptor and the archive itself. A
        // failure for one entry is logged, clears errorFlag and moves on to the next entry; the
        // outer catch handles only errors outside the per-entry try.
        try {
            // J2EEサーバのserverディレクトリを表すFileオブジェクト
            File serverDir = new File(publicDir, (EJBPATH + File.separator + serverName));

            // serverDir配下のインポートRARファイルを取得できるようにします。
            File importDir = new File(serverDir, IMPORTRARSPATH);
            // import/rars直下にあるファイル・ディレクトリ一覧を取得します。
            File[] rarFileList = importDir.listFiles();

            // 中身がなければ調べません。（nullチェック）
            if (rarFileList != null) {
                // 取得したRARファイルの数だけ、ループします。そして、対象のRARを取り出します。（重複あり）
                int rarFileCount = rarFileList.length;
                // listFiles returns null when import/rars does not exist or is not a directory,
                // which skips this step for the server without any message.
                for (int i = 0; i < rarFileCount; i++) {
                    try {
                        // A plain file listed here has no fileinfo.properties beneath it, so it
                        // takes the FileNotFoundException path and is reported as a failed
                        // adapter.
                        File rar = rarFileList[i];

                        // publicDirにあるファイル情報を表すProperties(fileinfo.properties)のファイル
                        File infoFile = new File(rar, FILEINFOPROPERTIES);
                        // 「fileinfo.properties」が存在しなければ続行しない
                        if (!infoFile.isFile()) {
                            // ログに出力します。
                            throw new FileNotFoundException(FILENOTFAILED);
                        }

                        // 「fileinfo.properties」からProperties取得
                        FileInfoProperties fip = new FileInfoProperties(infoFile);

                        // Scamblerのクラス名を取得します。
                        String className = fip.getScramblerClassName();

                        // ra.xmlをもとに、リソース名を取得します。
                        try {
                            // The display name comes from ra.xml, opened with the class name from
                            // getScramblerClassName; if it cannot be read, the directory counts as
                            // damaged, is logged with the RAR type label and is skipped.
                            displayKey = getResourceName(rar, className);
                        } catch (Exception e) {
                            ExceptionLog.putStackTraceLog(e);
                            ml.log(1L, MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_ID, MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_TEXT, new String[] {RARIMPORT});
                            // フラグ設定
                            errorFlag = false;
                            // Skipping here leaves the archive, descriptors and
                            // fileinfo.properties of this entry unchanged.
                            continue;
                        }

                        // 対象のRARを取得
                        // rar.properties内の「type」=RAR
                        // rar.properties内の「name」=**.rar ファイル名を直接指定
                        String rarFileName = getUniqueFileName(fip, rar);

                        // rar.properties内の「optionalName」を利用して、移行前のファイル名を取得
                        String optionalName = fip.getOriginalName(rarFileName);

                        // クラス名類似性のチェック
                        File pubFile = new File(rar, rarFileName);
                        // 基準となるRARファイル名の取得
                        // 変換できるリストのキーを返却
                        // 移行前、移行後の正確なファイル名を取得（取得したファイル名で整合性をとるため）
                        String similarityFile = checkSimilarity(optionalName, fileLists, pubFile.getPath());

                        // 戻り値が登録されていたなら、変換をします。
                        if (fileLists.containsKey(similarityFile)) {

                            // An adapter is migrated only when checkSimilarity returned a key of
                            // fileLists; an empty string or an unknown name skips it without any
                            // message or change to errorFlag.
                            ml.log(1L, MESSAGE_I_ARAPTERWILLNOWMIGRATE_ID, MESSAGE_I_ARAPTERWILLNOWMIGRATE_TEXT, new String[] {displayKey, RARIMPORT});

                            //  Debugログにリソースアダプタ情報ファイルを出力
                            if (isDebug) {
                                // Uses the same guard as every other debug write, since
                                // rarupdateDebugLog is null when debugging is off.
                                rarupdateDebugLog.log(1L, MESSAGE_I_RESOURCEADAPTERPATH_ID, MESSAGE_I_RESOURCEADAPTERPATH_TEXT, new String[] {rar.getPath()});
                            }

                            // RARファイルを読み込みます。
                            // リスト内からキーに対応したRARファイルを取得します。移行後のRARファイル
                            File mkFile = (File) fileLists.get(similarityFile);

                            int result = 0;

                            // convertDD must run first because it sets resConverter, whose
                            // converted descriptors overWriteConfig then writes. A false result
                            // leads to the same-version warning, and nothing is written.
                            try {
                                // 変換処理
                                boolean resultFlag = convertDD(similarityFile, rar, pubFile.getPath(), mkFile, className, serverName);

                                // 変換不要（同一バージョン）の場合は移行しません。
                                if (resultFlag) {
                                    // ra.xml、hitachi-ra.xml更新
                                    overWriteConfig(rar, className);
                                    // rar更新
                                    overWriteResource(rar, mkFile, rarFileName);

                                    // For import archives only the descriptors and the archive
                                    // file are replaced; unlike convertDeployRars, no rarjars or
                                    // nativelibs files are touched.
                                    ml.log(1L, MESSAGE_I_THERESOURCEADAPTERMIGRATED_ID, MESSAGE_I_THERESOURCEADAPTERMIGRATED_TEXT, new String[] {displayKey, RARIMPORT});

                                } else {
                                    // バージョンアップ前とバージョンアップ後のバージョンが同一 【KDJE42249-W】
                                    ml.log(1L, MESSAGE_W_RESOURCEADAPTERWILLNOWSTOP_ID, MESSAGE_W_RESOURCEADAPTERWILLNOWSTOP_TEXT, new String[] {displayKey, RARIMPORT, SAMEVERSION});
                                }

                            } catch (RarConvertException rce) {
                                // デプロイメントディスクリプタの変換に失敗しました。
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARIMPORT, DDHASFAILED});
                                // エラーフラグ
                                errorFlag = false;

                            } catch (FileNotFoundException e) {
                                // A FileNotFoundException from convertDD carries DDHASFAILED as
                                // its message, so that text becomes argument 2.
                                ExceptionLog.putStackTraceLog(e);
                                // ファイルが見つかりません。
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARIMPORT, e.getMessage()});
                                // エラーフラグ
                                errorFlag = false;

                            } catch (IOException e) {
                                // The detail is the message set where the exception was rethrown:
                                // DDHASFAILED from convertDD, RESOURCEFAILED from overWriteConfig
                                // or FILEWRITEFAILED from overWriteResource.
                                ExceptionLog.putStackTraceLog(e);
                                // アクセスできないか、別のリソース不足か、ファイルが存在しない
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARIMPORT, e.getMessage()});
                                errorFlag = false;

                            } catch (Exception e) {
                                // Any other exception is reported only by its class name, prefixed
                                // with ANEXCEPTION.
                                ExceptionLog.putStackTraceLog(e);

                                // エラーメッセージ
                                String details = ANEXCEPTION + e.getClass().getName();
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARIMPORT, details});
                                // errorFlag=falseに設定
                                errorFlag = false;

                            }

                        }

                    } catch (FileNotFoundException e) {
                        // Reached when fileinfo.properties is missing (message FILENOTFAILED), or
                        // when getUniqueFileName finds no archive in the directory.
                        ExceptionLog.putStackTraceLog(e);
                        // ファイルが見つかりません。
                        ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARIMPORT, e.getMessage()});
                        // エラーフラグ
                        errorFlag = false;
                    } catch (IOException e) {
                        // getUniqueFileName turns other listing failures into
                        // IOException(FILEGETFAILED), which is reported here.
                        ExceptionLog.putStackTraceLog(e);
                        // アクセスできないか、別のリソース不足か、ファイルが存在しない
                        ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARIMPORT, e.getMessage()});
                        // エラーフラグ
                        errorFlag = false;
                    } catch (Exception e) {
                        // Catches the rest, including runtime errors from checkSimilarity or
                        // FileInfoProperties, and reports the class name.
                        ExceptionLog.putStackTraceLog(e);

                        // エラーメッセージ
                        String details = ANEXCEPTION + e.getClass().getName();
                        ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARIMPORT, details});
                        // エラーフラグ
                        errorFlag = false;
                    }
                }
            }
        } catch (Throwable t) {
            // デバッグログ出力 管理サーバログにKDJE42115-Eを出力
            ExceptionLog.putStackTraceLog(t);
            // Only errors outside the per-entry try reach here, such as a failure while building
            // the directory listing.
            ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {t.toString()});
            // フラグ設定
            errorFlag = false;
        }
    }

    /**
     *
     * <code>void</code> convertDeployRars 
     * J2EEサーバ様下のrarsディレクトリ内部のRAR
     * <br>次はデプロイリソースRARです。
     *
     *@param serverName
     *@param publicDir
     *@param fileLists
     */
    private void convertDeployRars(String serverName, File publicDir, HashMap fileLists) {

        // リソース名
        String displayKey = null;
        // Handles deployed standalone adapters under <publicDir>/ejb/<serverName>/rars. Besides
        // the archive and descriptors, it refreshes the server-wide rarjars and nativelibs
        // directories, whose file names are recorded in rar.properties through FileInfoProperties.
        // The per-entry error handling matches convertImportRars.
        try {
            // J2EEサーバのserverディレクトリを表すFileオブジェクト
            File serverDir = new File(publicDir, (EJBPATH + File.separator + serverName));

            // ejbDir（Publicディレクトリ/ejb/server/rars/）にあるデプロイリソースのRAR(rars/{JARIDのディレクトリ})を取得
            File rarsDir = new File(serverDir, RARSPATH);

            // J2EEサーバ配下のディレクトリ(ejbDir/rars/)内のファイル群を対象にします
            File[] jarDirList = rarsDir.listFiles();
            //  中身がなければ調べません。（nullチェック）
            if (jarDirList != null) {
                // 3.取得したRARのディレクトリの数だけ、ループします。
                int jarDirCount = jarDirList.length;
                // Each entry of rars is handled in its own try, so one failure does not stop the
                // others.
                for (int j = 0; j < jarDirCount; j++) {
                    try {
                        // Publicディレクトリ上のRARディレクトリ
                        File rar = jarDirList[j];

                        // 「fileinfo.properties」がなければ無視します。
                        File infoFile = new File(rar, FILEINFOPROPERTIES);

                        // As for import archives, a missing fileinfo.properties counts as a failed
                        // adapter, not a skipped one.
                        if (!infoFile.isFile()) {
                            // 「fileinfo.properties」が存在しなければ続行しない
                            throw new FileNotFoundException(FILENOTFAILED);
                        }

                        // 「fileinfo.properties」からProperties取得
                        FileInfoProperties fip = new FileInfoProperties(rar);

                        // Scamblerのクラス名を取得します。
                        String className = fip.getScramblerClassName();

                        // ra.xmlをもとに、nameを取得します。
                        try {
                            // displayName取得
                            displayKey = getResourceName(rar, className);
                        } catch (Exception e) {
                            ExceptionLog.putStackTraceLog(e);
                            // Logged with the RARJ2EERESOURCE label so the message shows which
                            // directory tree held the damaged entry.
                            ml.log(1L, MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_ID, MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_TEXT, new String[] {RARJ2EERESOURCE});
                            // フラグ設定
                            errorFlag = false;
                            continue;
                        }
                        // 対象のRARを取得
                        // rar.properties内の「type」=RAR
                        // rar.properties内の「name」=**.rar ファイル名を直接指定
                        String rarFileName = getUniqueFileName(fip, rar);

                        // rar.properties内の「optionalName」を利用して、移行前のファイル名を取得
                        String optionalName = fip.getOriginalName(rarFileName);

                        // クラス名類似性のチェック
                        File pubFile = new File(rar, rarFileName);

                        // 基準となるRARファイル名の取得
                        // 変換できるリストのキーを返却
                        // 移行前、移行後の正確なファイル名を取得（取得したファイル名で整合性をとるため）
                        String similarityFile = checkSimilarity(optionalName, fileLists, pubFile.getPath());

                        // 戻り値が登録されていたなら、変換をします。
                        if (fileLists.containsKey(similarityFile)) {

                            // The start message follows the fileLists test, so adapters without a
                            // target produce no messages at all.
                            ml.log(1L, MESSAGE_I_ARAPTERWILLNOWMIGRATE_ID, MESSAGE_I_ARAPTERWILLNOWMIGRATE_TEXT, new String[] {displayKey, RARJ2EERESOURCE});

                            if (isDebug) {
                                //  Debugログにリソースアダプタ情報ファイルを出力
                                rarupdateDebugLog.log(1L, MESSAGE_I_RESOURCEADAPTERPATH_ID, MESSAGE_I_RESOURCEADAPTERPATH_TEXT, new String[] {rar.getPath()});
                            }
                            // RARファイルを読み込みます。
                            // リスト内からキーに対応したRARファイルを取得します。移行後のRARファイル
                            File mkFile = (File) fileLists.get(similarityFile);

                            int result = 0;

                            // After a successful conversion the order is: overwrite the archive,
                            // replace the rarjars, write the descriptors, then handle native
                            // libraries. A name clash in moveNativeLibs therefore leaves the new
                            // archive, jars and descriptors in place and only withholds the
                            // finished message.
                            try {
                                // 変換処理
                                boolean resultFlag = convertDD(similarityFile, rar, pubFile.getPath(), mkFile, className, serverName);

                                // 変換不要（同一バージョン）の場合は移行しません。
                                if (resultFlag) {
                                    // ラップした移行後のrarファイルをOS上、解凍するとJARファイルが取り出せます。
                                    RarJar mkRar = new RarJar(mkFile);

                                    //整合性が取れたなら上書き処理を行う。rar上書き
                                    overWriteResource(rar, mkFile, rarFileName);

                                    // 4 . JARのディレクトリ削除、作成
                                    // rarjars
                                    // 「移行後」のRARJARがある場合の旧ファイルは、nativelibsとrarjars
                                    // 両方の移動が必要。
                                    if (mkRar.getJars() != null) {
                                        // 移行
                                        moveRarJars(serverDir, fip, rarFileName, mkRar);

                                    } else {
                                        // 移行後のJarが存在しない場合当該RARのjarファイルを移行前分だけ削除します。
                                        delFile(fip, rarFileName, new File(serverDir, RARJARPATH), fip.getRarJars(similarityFile), DELRARJARS);
                                    }

                                    // ra.xml、hitachi-ra.xml更新
                                    overWriteConfig(rar, className);

                                    // 各処理終了が終了したかフラグ
                                    boolean downSuccessful = false;
                                    // 「移行後」のNativelibがある場合は移動します。それ以外は旧ファイルのみを削除
                                    if (mkRar.getNativeLibs() != null) {
                                        // 「移行後」のRarにnativelibのJarファイルが存在する場合
                                        downSuccessful = moveNativeLibs(serverDir, mkFile, fip, rarFileName, mkRar, displayKey);
                                    } else {
                                        // 移行後のnativelibsが存在しない場合当該JARファイルを移行前分だけ削除します。
                                        delFile(fip, rarFileName, new File(serverDir, NATIVELIBS), fip.getNativeLibs(similarityFile), DELNATIVELIBS);

                                        // With no native libraries in the target archive, deleting
                                        // the old ones is enough, and the adapter counts as
                                        // migrated.
                                        downSuccessful = true;
                                    }
                                    // downSuccessful is false only when moveNativeLibs found a
                                    // same-name file; that method has already logged this and
                                    // cleared errorFlag.
                                    if (downSuccessful) {
                                        ml.log(1L, MESSAGE_I_THERESOURCEADAPTERMIGRATED_ID, MESSAGE_I_THERESOURCEADAPTERMIGRATED_TEXT, new String[] {displayKey, RARJ2EERESOURCE});
                                    }

                                } else {
                                    // バージョンアップ前とバージョンアップ後のバージョンが同一 【KDJE42249-W】
                                    ml.log(1L, MESSAGE_W_RESOURCEADAPTERWILLNOWSTOP_ID, MESSAGE_W_RESOURCEADAPTERWILLNOWSTOP_TEXT, new String[] {displayKey, RARJ2EERESOURCE, SAMEVERSION});
                                    // Nothing follows the try in this iteration, so continue ends
                                    // the iteration just as falling through would.
                                    continue;
                                }
                            } catch (RarConvertException rce) {
                                // デプロイメントディスクリプタの変換に失敗しました。
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARJ2EERESOURCE, DDHASFAILED});
                                // エラーフラグ
                                errorFlag = false;

                            } catch (FileNotFoundException e) {
                                // The detail is the message of the rethrown exception, usually
                                // DDHASFAILED from convertDD.
                                ExceptionLog.putStackTraceLog(e);

                                // ファイルが見つかりません。
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARJ2EERESOURCE, e.getMessage()});
                                // エラーフラグ
                                errorFlag = false;
                            } catch (IOException e) {
                                // IOException messages here come from convertDD,
                                // overWriteResource, overWriteConfig, delFile (FILEDELETEDNOT) or
                                // the library moves (FILEWRITEFAILED).
                                ExceptionLog.putStackTraceLog(e);

                                // アクセスできないか、別のリソース不足か、ファイルが存在しない
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARJ2EERESOURCE, e.getMessage()});
                                // エラーフラグ
                                errorFlag = false;
                            } catch (Exception e) {
                                // Reports any other exception by its class name only.
                                ExceptionLog.putStackTraceLog(e);

                                // エラーメッセージ
                                String details = ANEXCEPTION + e.getClass().getName();
                                ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARJ2EERESOURCE, details});
                                // エラーフラグ
                                errorFlag = false;
                            }
                        }

                    } catch (FileNotFoundException e) {
                        // Covers a missing fileinfo.properties and getUniqueFileName finding no
                        // archive file.
                        ExceptionLog.putStackTraceLog(e);

                        // ファイルが見つかりません。
                        ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARJ2EERESOURCE, e.getMessage()});
                        // エラーフラグ
                        errorFlag = false;
                    } catch (IOException e) {
                        // I/O errors raised before conversion, for example while reading
                        // fileinfo.properties, are reported here.
                        ExceptionLog.putStackTraceLog(e);

                        // アクセスできないか、別のリソース不足か、ファイルが存在しない
                        // エラーメッセージ
                        ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARJ2EERESOURCE, e.getMessage()});
                        // エラーフラグ
                        errorFlag = false;
                    } catch (Exception e) {
                        // Reports remaining exceptions of this entry by class name and moves on.
                        ExceptionLog.putStackTraceLog(e);

                        // エラーメッセージ
                        String details = ANEXCEPTION + e.getClass().getName();
                        ml.log(1L, MESSAGE_E_MIGRATEADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEADAPTERHASFAILED_TEXT, new String[] {displayKey, RARJ2EERESOURCE, details});
                        // エラーフラグ
                        errorFlag = false;
                    }
                }
            }

        } catch (Throwable t) {
            // デバッグログ出力 管理サーバログにKDJE42115-Eを出力
            ExceptionLog.putStackTraceLog(t);
            // Only errors in building the rars listing reach here.
            ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {t.toString()});
            // フラグ設定
            errorFlag = false;
        }
    }

    /**
     *
     * <code>void</code> convertAppsRars 
     *J2EEサーバ配下のappsディレクトリ内部のRAR
     *<br>次はアプリ内部RARです。
     *@param serverName
     *@param publicDir
     *@param fileLists
     */
    private void convertAppsRars(String serverName, File publicDir, HashMap fileLists) {

        // displayNameを格納
        String resourceName = null;
        // applicationNameを格納
        String applicationName = null;
        // 当該J2EEサーバ下のアプリ別rars配下のJARディレクトリをすべて（Publicディレクトリ/ejb/server/apps/APP_ROOT/rars/*)保存
        ArrayList bigJarList = new ArrayList();

        // Handles adapters bundled inside applications under
        // <publicDir>/ejb/<serverName>/apps/<app>/rars. It first gathers the adapter directories
        // of every application into bigJarList and then processes them one by one. When
        // fileinfo.properties names an extract path, that path is the archive to inspect and
        // rewrite, instead of a file inside the adapter directory.
        try {
            // Publicディレクトリ/ejb/server/にrars配下を参照
            File serverDir = new File(publicDir, (EJBPATH + File.separator + serverName));

            // Publicディレクトリ/ejb/server/apps配下を参照
            File AppsDir = new File(serverDir, APPSPATH);
            // Publicディレクトリ/ejb/server/apps配下のアプリ別ディレクトリ(apps/APP_ROOT)をすべて取得
            File[] appRootList = AppsDir.listFiles();

            // When apps is missing, or an entry under it is a plain file, listFiles returns null
            // and that entry contributes nothing.
            if (appRootList != null) {
                for (int k = 0; k < appRootList.length; k++) {

                    // Publicディレクトリ/ejb/server/apps/APP_ROOT/rars/を取得
                    File rarsDir = new File(appRootList[k], RARSPATH);
                    // Publicディレクトリ/ejb/server/apps/APP_ROOT/rars/配下のJARディレクトリをすべて（Publicディレクトリ/ejb/server/apps/APP_ROOT/rars/*)取得
                    File[] rarList = rarsDir.listFiles();

                    // 中身がなければ次へ（nullチェック）
                    if (rarList != null) {
                        for (int l = 0; l < rarList.length; l++) {
                            // 当該J2EEサーバ下のアプリ別rars配下の保存
                            bigJarList.add(rarList[l]);
                        }
                    }
                }
            }

            // 中身がなければ調べません。（nullチェック）
            int count = bigJarList.size();
            // With no collected entries nothing is logged, and errorFlag keeps its value.
            if (count > 0) {
                for (int l = 0; l < count; l++) {
                    try {

                        // Publicディレクトリ/ejb/server/apps/APP_ROOT/rars/JarのIDディレクトリを取得
                        File jarDir = (File) bigJarList.get(l);

                        // 「fileinfo.propertiesが存在しない」場合
                        if (!new File(jarDir, FILEINFOPROPERTIES).isFile()) {
                            // Thrown without a message, so the detail logged for this case is
                            // null.
                            throw new FileNotFoundException();
                        }

                        // 「fileinfo.properties」からProperties取得
                        FileInfoProperties fip = new FileInfoProperties(jarDir);

                        // Scamblerのクラス名を取得します。
                        String className = fip.getScramblerClassName();

                        // 「抽出パス」を取得
                        String extractPath = fip.getExtractPath();

                        // ra.xml、application.xmlをもとに、リソース名とアプリケーション名を取得します。
                        try {
                            // The application name is read from application.xml two levels above
                            // the adapter directory, e.g. apps/<app>/application.xml for
                            // apps/<app>/rars/<id>; if either name cannot be read, the adapter is
                            // skipped as damaged.
                            resourceName = getResourceName(jarDir, className);
                            applicationName = getApplicationName(jarDir);

                        } catch (Exception e) {
                            ExceptionLog.putStackTraceLog(e);

                            ml.log(1L, MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_ID, MESSAGE_E_STATUSOFPUBLICDIRINCORRECT_TEXT, new String[] {RARJ2EEAPPLICATION});
                            // フラグ設定
                            errorFlag = false;
                            continue;
                        }

                        // 対象のJarを取得
                        // rar.properties内の「type」=RAR
                        // rar.properties内の「name」=**.rar ファイル名を直接指定
                        // 抽出パスの指定がある場合は、指定されたパスをそのまま使用します。
                        String rarFileName = null;
                        File pubFile = null;
                        // Without an extract path the archive is the file that getUniqueFileName
                        // finds inside the adapter directory. With one, the directory name itself
                        // serves as the name looked up in fileinfo.properties, and pubFile stays
                        // null.
                        if (extractPath == null) {
                            rarFileName = getUniqueFileName(fip, jarDir);
                            pubFile = new File(jarDir, rarFileName);
                        } else {
                            rarFileName = jarDir.getName();
                        }

                        // The original name recorded for rarFileName is what checkSimilarity
                        // compares against the keys of fileLists.
                        String optFile = fip.getOriginalName(rarFileName);

                        // クラス名類似性のチェック
                        String oldFile = null;
                        // oldFile is the archive whose descriptor checkSimilarity and convertDD
                        // read: the extract path when set, otherwise the file in the adapter
                        // directory.
                        if (extractPath != null) {
                            //抽出パスが指定されています
                            oldFile = extractPath;
                        } else {
                            oldFile = pubFile.getPath();
                        }
                        // 基準となるRARファイル名の取得
                        // 変換できるリストのキーを返却
                        // 移行前、移行後の正確なファイル名を取得（取得したファイル名で整合性をとるため）
                        String similarityFile = checkSimilarity(optFile, fileLists, oldFile);

                        // 戻り値が登録されていたなら、変換をします。
                        if (fileLists.containsKey(similarityFile)) {

                            // Logged only after a target was found, with the resource and
                            // application names read above.
                            ml.log(1L, MESSAGE_I_INTERNALRESOURCEADAPTERMIGRATE_ID, MESSAGE_I_INTERNALRESOURCEADAPTERMIGRATE_TEXT, new String[] {resourceName, applicationName});

                            //  Debugログにリソースアダプタ情報ファイルを出力
                            if (isDebug) {
                                rarupdateDebugLog.log(1L, MESSAGE_I_RESOURCEADAPTERPATH_ID, MESSAGE_I_RESOURCEADAPTERPATH_TEXT, new String[] {jarDir.getPath()});
                            }
                            // RARファイルを読み込みます。
                            // リスト内からキーに対応したRARファイルを取得します。移行後のRARファイル
                            File mkFile = (File) fileLists.get(similarityFile);

                            //取得したRARFileからRarJarを作成
                            RarJar mkRar = new RarJar(mkFile);

                            // ネイティブライブラリを持つ場合は、処理を行わない。
                            if (mkRar.getNativeLibs().size() > 0) {
                                // KDJE42070-E
                                ml.log(1L, MESSAGE_E_HASNATIVELIBRARYFILE_ID, MESSAGE_E_HASNATIVELIBRARYFILE_TEXT, new String[] {resourceName});
                                // エラーフラグfalse
                                errorFlag = false;
                                // Leaving here means convertDD is never called, so nothing
                                // belonging to this adapter changes.
                                continue;
                            }

                            int result = 0;

                            // Without an extract path, the deployed archive is overwritten with a
                            // copy of mkFile. With one, EarUtils.createRar receives the bytes of
                            // resConverter.destConDesc, mkFile and the extract path, so it relies
                            // on the convertDD call just before having set resConverter.
                            try {
                                // 変換処理
                                boolean resultFlag = convertDD(similarityFile, jarDir, oldFile, mkFile, className, serverName);

                                // 変換不要（同一バージョン）の場合は移行しません。
                                if (resultFlag) {

                                    //整合性が取れたなら上書き処理を行う。rar上書き
                                    // 抽出パスがなければ、 通常とおりの処理を行う。
                                    // 抽出パスがあれば、指定されたパスに吐き出します。（通常の上書き処理は行いません。Jarファイルのみの移行処理はひつようです。）
                                    if (extractPath == null) {
                                        // 対象JAR
                                        overWriteResource(jarDir, mkFile, rarFileName);
                                    } else {
                                        // アプリケーションディレクトリに吐き出します。
                                        EarUtils.createRar(ByteSequenceUtil.read(resConverter.destConDesc), mkFile, new File(oldFile));
                                    }

                                    //4 . JARのディレクトリ削除、作成
                                    // rarjars
                                    // 「移行後」のRARJARがある場合の旧ファイルは、nativelibsとrarjars
                                    // 両方の移動が必要。
                                    if (mkRar.getJars() != null) {
                                        // 移行
                                        moveRarJars(serverDir, fip, rarFileName, mkRar);

                                    } else {

                                        // 移行後のJarが存在しない場合当該RARのjarファイルを移行前分だけ削除します。
                                        delFile(fip, rarFileName, new File(serverDir, RARJARPATH), fip.getRarJars(similarityFile), DELRARJARS);
                                    }

                                    // ra.xml、hitachi-ra.xml更新
                                    overWriteConfig(jarDir, className);

                                    // Unlike convertDeployRars, this path moves no native
                                    // libraries; adapters whose target has any were skipped
                                    // earlier.
                                    ml.log(1L, MESSAGE_I_THEINTERNALRESOURCEADAPTERMIGRATED_ID, MESSAGE_I_THEINTERNALRESOURCEADAPTERMIGRATED_TEXT, new String[] {resourceName, applicationName});

                                } else {
                                    // バージョンアップ前とバージョンアップ後のバージョンが同一 【KDJE42250-W】
                                    ml.log(1L, MESSAGE_W_J2EEAPPLICATIONWILLNOWSTOP_ID, MESSAGE_W_J2EEAPPLICATIONWILLNOWSTOP_TEXT, new String[] {resourceName, applicationName, SAMEVERSION});
                                }

                            } catch (RarConvertException rce) {
                                // デプロイメントディスクリプタの変換に失敗しました。
                                ml.log(1L, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT, new String[] {resourceName, applicationName, DDHASFAILED});
                                // エラーフラグ
                                errorFlag = false;

                            } catch (FileNotFoundException e) {
                                // Internal-adapter messages take the application name as argument
                                // 1 in place of a type label.
                                ExceptionLog.putStackTraceLog(e);

                                // ファイルが見つかりません。
                                ml.log(1L, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT, new String[] {resourceName, applicationName, e.getMessage()});
                                // エラーフラグ
                                errorFlag = false;

                            } catch (IOException e) {
                                // Reports an I/O failure of conversion or rewriting with the
                                // message set where it was rethrown.
                                ExceptionLog.putStackTraceLog(e);

                                // アクセスできないか、別のリソース不足か、ファイルが存在しない
                                ml.log(1L, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT, new String[] {resourceName, applicationName, e.getMessage()});
                                // エラーフラグ
                                errorFlag = false;

                            } catch (Exception e) {
                                // Any other exception is reported by its class name.
                                ExceptionLog.putStackTraceLog(e);

                                // エラーメッセージ
                                String details = ANEXCEPTION + e.getClass().getName();
                                ml.log(1L, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT, new String[] {resourceName, applicationName, details});
                                // エラーフラグ
                                errorFlag = false;

                            }
                        }

                    } catch (FileNotFoundException e) {
                        // Reached, with a null detail, when fileinfo.properties is missing, or
                        // with FILENOTFAILED when no archive file is found.
                        ExceptionLog.putStackTraceLog(e);

                        // ファイルが見つかりません。
                        ml.log(1L, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT, new String[] {resourceName, applicationName, e.getMessage()});
                        // エラーフラグ
                        errorFlag = false;
                    } catch (IOException e) {
                        // An I/O failure before conversion, for example while reading
                        // fileinfo.properties, fails only this adapter.
                        ExceptionLog.putStackTraceLog(e);

                        // アクセスできないか、別のリソース不足か、ファイルが存在しない
                        ml.log(1L, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT, new String[] {resourceName, applicationName, e.getMessage()});
                        // エラーフラグ
                        errorFlag = false;

                    } catch (Exception e) {
                        // Remaining exceptions of this entry are reported by class name, and the
                        // loop continues.
                        ExceptionLog.putStackTraceLog(e);

                        // エラーメッセージ
                        String details = ANEXCEPTION + e.getClass().getName();
                        ml.log(1L, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_ID, MESSAGE_E_MIGRATEINTERNALADAPTERHASFAILED_TEXT, new String[] {resourceName, applicationName, details});
                        // エラーフラグ
                        errorFlag = false;

                    }
                }
            }

        } catch (Throwable t) {
            // デバッグログ出力 管理サーバログにKDJE42115-Eを出力
            ExceptionLog.putStackTraceLog(t);
            // Only errors while collecting the application adapter directories reach here.
            ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {t.toString()});
            // フラグ設定
            errorFlag = false;
        }
    }

    /**
     *
     * <code>void</code> convertDD 
     * デプロイメントディスクリプタの変換を行います。
     *
     *@param key 
     *@param rar 
     *@param rarPath 
     *@param mkFile 
     *@param className 
     *@param serverName 
     *@return
     *@throws RarConvertException
     *@throws Exception
     */
    private boolean convertDD(String key, File rar, String rarPath, File mkFile, String className, String serverName) throws RarConvertException, Exception {

        // デフォルトfalse
        boolean resultFlag = false;
        // SysconfProperties Streamクローズ用
        FileInputStream sysconForInput = null;
        // UsrconfProperties Streamクローズ用
        FileInputStream usrconForInput = null;
        int u = 0;
        // Gathers the converter's inputs: the deployed ra.xml and companion descriptor from the
        // adapter directory, the descriptor inside the deployed archive at rarPath, both
        // descriptors of the target archive mkFile, and the sysconf and usrconf properties. The
        // converter class is chosen by key, the fileLists key returned by checkSimilarity.
        try {

            // ＜移行前 ra.xml＞ //
            // new ConnectorDescriptor
            ConnectorDescriptor beforeRaConnector = ConnectorArchivist.openRaXml("", new File(rar, RAXML), className);

            // ＜移行前 RARファイル内のディスクリプタ＞ //
            // new ConnectorDescriptor
            File mkFiles = new File(rarPath);
            // This descriptor is read from the deployed archive at rarPath; the target archive's
            // descriptors are read from mkFile just below.
            ConnectorDescriptor afterRaConnector = (new RarJar(mkFiles)).getConnectorDescriptor();

            // ＜移行前＞ //
            // ResourceDescriptor
            File beforeRaHitachiXml = new File(rar, HITACHIRAXML);
            // The deployed companion descriptor is parsed with the same class name as ra.xml.
            ResourceDescriptor beforeRaHitachi = new ResourceDescriptor(beforeRaHitachiXml, className);

            // ＜移行後＞ //
            RarJar rj = new RarJar(mkFile);

            // ra.xml(ConnectorDescriptor＝新版のものを渡す。)
            ConnectorDescriptor connectdd = rj.getConnectorDescriptor();

            // hitachi-ra.xml(ResourceDescriptor＝新版のものを渡す。)
            ResourceDescriptor resourced = rj.getResourceDescriptor();

            // 個別クラスのインスタンスを生成
            resConverter = ResourceAdapterDDConverterFactory.createResouceAdapterDDConverter(key);

            // sysconf.properties
            Properties sysconfProp = null;
            // usrconf.properties
            Properties usrconfProp = null;

            // ${installDir}/server/sysconf/ ディレクトリ直下のsysconf.propertiesを使用します。
            String installRoot = System.getProperty("ejbserver.install.root");
            // The path starts from the ejbserver.install.root system property; if it is unset,
            // StringBuffer.append writes the text null as the first part of the path.
            StringBuffer buffer = new StringBuffer();
            // E.g. an install root R gives R/server/sysconf/sysconf.properties, joined with the
            // platform separator.
            buffer.append(installRoot).append(File.separator).append(SERVERPATH).append(File.separator).append(SYSCONFPATH).append(File.separator).append(SYSCONFPROPERTIES);

            // sysconf.propertiesを読み込みsysconfPropertiesオブジェクトを取得します。
            File sysconfFile = new File(buffer.toString());
            // Both streams are closed in finally; if this open fails, usrconForInput is still
            // null, which the null checks there allow for.
            sysconForInput = new FileInputStream(sysconfFile);
            //new sysconfProp
            sysconfProp = new Properties();
            sysconfProp.load(sysconForInput);

            // usrconf.properties
            // ${installRoot}/server/usrconf/ejb/{サーバ名}/ディレクトリ直下のusrconf.properties
            StringBuffer useBuffer = new StringBuffer();
            // E.g. R/server/usrconf/ejb/<serverName>/usrconf.properties; if it is missing, the
            // conversion ends with FileNotFoundException(DDHASFAILED).
            useBuffer.append(installRoot).append(File.separator).append(SERVERPATH).append(File.separator).append(USECONFPATH).append(File.separator).append(EJBPATH).append(File.separator).append(serverName).append(File.separator).append(USRCONFPROPERTIES);
            // usrconf.propertiesを読み込みusrconfPropertiesオブジェクトを取得します。
            File useconfFile = new File(useBuffer.toString());
            usrconForInput = new FileInputStream(useconfFile);
            //new usrconfProp
            usrconfProp = new Properties();
            // Once both property sets are loaded, the converter runs with forceFlag from the entry
            // point; its boolean result is returned, and false makes callers log the same-version
            // warning.
            usrconfProp.load(usrconForInput);

            // 変換クラスを呼び出す。
            resultFlag = resConverter.convertResourceAdapterDD(forceFlag, key, beforeRaConnector, afterRaConnector, connectdd, beforeRaHitachi, resourced, sysconfProp,
                    usrconfProp);

        } catch (RarConvertException rce) {
            // RarConvertException passes through unchanged, so callers report it as a descriptor
            // conversion failure.
            throw rce;

        } catch (FileNotFoundException e) {
            ExceptionLog.putStackTraceLog(e);
            // The original exception goes only to the stack-trace log; callers see DDHASFAILED as
            // the message.
            throw new FileNotFoundException(DDHASFAILED);
        } catch (IOException e) {
            ExceptionLog.putStackTraceLog(e);
            // Other I/O failures, such as a malformed properties file, are also reduced to
            // DDHASFAILED for the caller.
            throw new IOException(DDHASFAILED);
        } catch (Exception e) {
            // Remaining exceptions are rethrown unchanged, so callers report them by class name.
            throw e;

        } finally {
            // sysconFileStreamクローズ
            if (sysconForInput != null) {
                sysconForInput.close();
            }

            // usrconFileStreamクローズ
            if (usrconForInput != null) {
                usrconForInput.close();
            }
        }

        // resultFlag stays false if the converter was never reached, but then an exception has
        // already left the method.
        return resultFlag;
    }

    /**
     *
     * <code>boolean</code> checkShiftDir 
     * usrconfディレクトリにcjupdate.propertiesが存在する場合はfalseを返却します。<br>
     *
     *@param serverName
     *@return
     *@throws IOException
     */
    private boolean checkShiftDir(String serverName) throws IOException {
        // ${installRoot}/server/usrconf/ejb/{サーバ名}
        String installRoot = System.getProperty("ejbserver.install.root");
        // Builds <install root>/server/usrconf/ejb/<serverName>, where a file named exactly
        // cjupdate.properties marks the server as not to be migrated.
        StringBuffer buffer = new StringBuffer();
        buffer.append(installRoot).append(File.separator).append(SERVERPATH).append(File.separator).append(USECONFPATH).append(File.separator).append(EJBPATH).append(File.separator).append(serverName);

        File[] files = new File(buffer.toString()).listFiles();
        // Returns false at the first entry with that exact, case-sensitive name, otherwise true.
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals(CJUPDATEPROPERTIES)) {
                return false;
            }
        }
        return true;
    }

    /**
    *
    * <code>String</code> getUniqueFileName 
    * rar.propertiesからユニークなファイル名（uniquetNameからファイル名を取得します。
    *
    *@param fip
    *@param jarDir
    *@return
    *@throws IOException
    */
    private String getUniqueFileName(FileInfoProperties fip, File jarDir) throws IOException {

        // rar.propertiesには，RARファイル名はユニークなファイル名にすると保証されているので，
        // nameタグの値を利用せずにディレクトリ内のファイル名で判定します。
        String uniquetNames = null;
        // Picks the first directory entry whose name does not end with any of the four known file
        // names and for which fip.getOriginalName returns a value. listFiles gives no defined
        // order, so when several names qualify, which one is picked is not fixed.
        try {
            File[] files = jarDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                String filename = files[i].getName();
                if (!filename.endsWith(FILEINFOPROPERTIES)) {
                    if (!filename.endsWith(RARPROPERTIES)) {
                        if (!filename.endsWith(RAXML)) {
                            if (!filename.endsWith(HITACHIRAXML)) {
                                if (fip.getOriginalName(filename) != null) {
                                    uniquetNames = filename;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // No qualifying file becomes FileNotFoundException with FILENOTFAILED; other I/O
            // errors become IOException with FILEGETFAILED.
            if (uniquetNames == null) {
                throw new FileNotFoundException();
            }
        } catch (FileNotFoundException e) {
            ExceptionLog.putStackTraceLog(e);
            throw new FileNotFoundException(FILENOTFAILED);
        } catch (IOException e) {
            ExceptionLog.putStackTraceLog(e);
            throw new IOException(FILEGETFAILED);
        }
        return uniquetNames;
    }

    /**
     * <code>void</code> overWriteConfig 
     * 各定義ファイルを上書きします。<br>
     *
     *@param jarDir 
     *@param className 
     *@throws IOException
     *@throws SAXException
     */
    private void overWriteConfig(File jarDir, String className) throws IOException, SAXException {

        // ファイルを取得
        File rarFile = new File(jarDir, RAXML);
        File hitachiRarFile = new File(jarDir, HITACHIRAXML);

        // Writes the converted descriptors held in resConverter, so it must follow a convertDD
        // call that returned true. ra.xml is written through ScrambleTool.scrambleRaXml with the
        // class name, and the companion descriptor through writeXml.
        try {
            ScrambleTool.scrambleRaXml(resConverter.destConDesc, rarFile, className);
            resConverter.destResDesc.writeXml(hitachiRarFile, className);
        } catch (SAXException e) {
            ExceptionLog.putStackTraceLog(e);
            // SAX and I/O errors both reach the caller as IOException(RESOURCEFAILED).
            throw new IOException(RESOURCEFAILED);
        } catch (IOException e) {
            ExceptionLog.putStackTraceLog(e);
            throw new IOException(RESOURCEFAILED);
        }

    }

    /**
     *
     * <code>void</code> overWriteResource 
     * RARファイルを上書きします。<br>
     *
     *@param jarDir 
     *@param mkFile 
     *@param rarFileName 
     *@throws IOException
     */
    private void overWriteResource(File jarDir, File mkFile, String rarFileName) throws IOException {

        // ファイル開放用
        FileInputStream fin = null;
        FileOutputStream fout = null;

        // 新しくファイルを宣言
        File rarFile = new File(jarDir, rarFileName);

        // 入出力ストリーム定義
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // Replaces <jarDir>/<rarFileName> with a byte copy of mkFile; FileOutputStream truncates
        // the existing archive before copying starts.
        try {

            fin = new FileInputStream(mkFile);
            fout = new FileOutputStream(rarFile);
            in = new BufferedInputStream(fin);
            out = new BufferedOutputStream(fout);

            // 書き込み
            copy(in, out);

        } catch (IOException e) {
            ExceptionLog.putStackTraceLog(e);
            // The caller sees FILEWRITEFAILED; the original cause is only in the stack-trace log.
            throw new IOException(FILEWRITEFAILED);
        } finally {
            // フラッシュ・クローズ
            if (out != null) {
                // out is flushed before closing; if opening failed, the null checks skip the
                // stream that was never wrapped.
                out.flush();
            }

            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }
        }
    }

    /**
     *
     * <code>boolean</code> moveNativeLibs 
     * 変換した後のRARファイル配下、nativelibsからファイルを取得し、移動します。
     * <br>「移行後」のRARにNative LibraryのJARファイルが存在する場合、移動を試みます。
     * <br>同名のネイティブライブラリが既に存在する場合はfalseをリターンします。
     *
     *@param serverDir 変換するJ2EEサーバのディレクトリ
     *@param srcFile 対象JAR
     *@param fip fileinfo.propertiesの内容
     *@param rarFileName 移行対象JAR
     *@param srcRarJar アップデートするRARJAR
     *@param resourceName リソース名
     *@return 移動に成功した場合true
     *@throws IOException
     */
    private boolean moveNativeLibs(File serverDir, File srcFile, FileInfoProperties fip, String rarFileName, RarJar srcRarJar, String resourceName)
        throws IOException {

        // 移行後のnativelibs
        File nativeContents = new File(serverDir, NATIVELIBS);

        // 旧JARファイル数を取得
        // 移行前ファイル名を格納。
        Vector oldRarJar = fip.getNativeLibs(rarFileName);

        // The old library files listed in rar.properties for this archive are deleted first; a
        // failed deletion propagates as IOException(FILEDELETEDNOT) before anything new is
        // written.
        if (oldRarJar != null) {
            try {
                // 旧ファイルがあれば削除します。
                delFile(fip, rarFileName, nativeContents, oldRarJar, DELNATIVELIBS);
            } catch (IOException e) {
                throw e;
            }
        }

        // ファイル数を取得
        Vector nativeLibNames = srcRarJar.getNativeLibs();

        // 検証用リスト
        Vector newName = new Vector(nativeLibNames.size());
        // newName and newRarList grow in step with nativeLibNames, so index i pairs each archive
        // entry with its destination file.
        Vector newRarList = new Vector(nativeLibNames.size());

        // Archive entry names are reduced to the part after the last slash, e.g. dir/a.so becomes
        // a.so, and every library lands directly in nativelibs.
        for (Iterator it = nativeLibNames.iterator(); it.hasNext();) {
            String nativeLibName = (String) it.next();
            // ファイルを作成
            int position = nativeLibName.lastIndexOf(TERMSLASHCHAR);
            if (position != -1) {
                //スラッシュより後ろの文字列（ファイル名）を取り出します。
                nativeLibName = nativeLibName.substring(position + 1);
            }

            File s = new File(nativeContents, nativeLibName);

            // すでに存在すれば、万事休す。
            if (s.isFile()) {
                //nativelibに同じファイルが存在するため、インポートまたは追加できません。
                ml.log(1L, MESSAGE_E_NATIVELIBRARYSAMENANE_ID, MESSAGE_E_NATIVELIBRARYSAMENANE_TEXT, new String[] {nativeLibName, resourceName});
                // A clash ends the method before rar.properties is updated or any file is copied,
                // but after the old libraries were deleted.
                errorFlag = false;
                return false;
            }

            // 新しいリストに追加
            newName.add(nativeLibName);
            newRarList.add(s);
        }

        // The bare file names are stored in rar.properties for this archive, in archive order;
        // nothing is stored when the archive lists no libraries.
        if (newName.size() > 0) {
            // 旧ファイルも何もない場合は、新ファイル数が0件なので、リストへの移行等を行いません。

            try {
                // ファイルがなければコピーできません。もちろん、rar.propertiesは新しいデータになるので上書き
                fip.setNativeLibs(rarFileName, newName);
            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
                throw new IOException(FILEWRITEFAILED);
            }
        }

        // ファイルコピー処理
        // ネイティブライブラリ分、ループします。ライブラリ名の保存はしません。
        for (int i = 0; i < nativeLibNames.size(); i++) {
            // The full entry name, path included, is used to read from the archive; only the
            // destination drops the path.
            String libName = (String) nativeLibNames.get(i);

            // コピー先はnativelibs直下のファイル名
            File copyFile = (File) newRarList.get(i);

            // 入出力ストリーム定義
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {

                // Each library is copied and then, once its streams are closed, marked executable
                // through FileUtil.setExecuteEnabled.
                InputStream is = srcRarJar.getInputStream(new JarEntry(libName));
                in = new BufferedInputStream(is);
                FileOutputStream fout = new FileOutputStream(copyFile);
                out = new BufferedOutputStream(fout);

                // 書き込み
                copy(in, out);

            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
                throw new IOException(FILEWRITEFAILED);
            } finally {
                // フラッシュ・クローズ
                if (out != null) {
                    out.flush();
                }

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }

            //実行権限の付与
            FileUtil.setExecuteEnabled(copyFile.getAbsolutePath(), true);

        }

        // Reached only after every library has been copied and marked executable.
        return true;
    }

    /**
     *
     * <code>void</code> moveRarJars 
     *RARファイル配下、rarjarsからファイルを取得し、移動します。
     *<br>「移行後」のRARにRAR JARのJARファイルが存在する場合、移動を試みます。
     *
     *@param serverDir 変換するJ2EEサーバのディレクトリ
     *@param fip fileinfo.propertiesの内容
     *@param rarFileName 移行対象JAR
     *@param srcRarJar アップデートするRARJAR
     *@throws IOException
     */
    private void moveRarJars(File serverDir, FileInfoProperties fip, String rarFileName, RarJar srcRarJar) throws IOException {

        // 移行後のrarjars
        File rarJarContents = new File(serverDir, RARJARPATH);

        // 旧JARファイル数を取得
        // 移行前ファイル名を格納。
        Vector oldRarJar = fip.getRarJars(rarFileName);

        // As in moveNativeLibs, the jar files that rar.properties lists for this archive are
        // deleted before new ones are written.
        if (oldRarJar != null) {
            try {
                // 旧ファイルがあれば削除します。
                delFile(fip, rarFileName, rarJarContents, oldRarJar, DELRARJARS);
            } catch (IOException e) {
                throw e;
            }
        }

        //一意なファイル名
        File uniqueFileName;

        // ファイル数を取得
        Vector rarJars = srcRarJar.getJars();

        // 検証用リスト
        Vector newRarList = new Vector(rarJars.size());

        // Each jar in the archive gets a fresh name of the form <id>.jar from getUniqueId, retried
        // while a file of that name exists in rarjars; the jar's name inside the archive is not
        // kept.
        for (int i = 0; i < rarJars.size(); i++) {
            uniqueFileName = null;
            // Publicディレクトリ内に存在しないような一意のファイルパスをcopyFileとして取得
            do {
                // 一意な連番
                String uniqueId = getUniqueId();
                // The capacity is only a size hint: a 17-digit id plus .jar gives 21 characters.
                StringBuffer fileName = new StringBuffer(uniqueId.length() + EXTENSIONJAR.length());
                fileName.append(uniqueId).append(EXTENSIONJAR);
                // {サーバディレクトリ}\rarjars\の下にファイルパスを作成
                uniqueFileName = new File(rarJarContents, fileName.toString());

            } while (uniqueFileName.isFile());

            // 新しいリストに追加
            newRarList.add(uniqueFileName.getName());
        }

        // The generated names are recorded in rar.properties for this archive; an empty jar list
        // stores nothing.
        if (newRarList.size() > 0) {
            // 旧ファイルも何もない場合は、新ファイル数が0件なので、リストへの移行等を行いません。

            try {
                // ファイルがなければコピーできません。もちろん、rar.propertiesは新しいデータになるので上書き
                fip.setRarJars(rarFileName, newRarList);
            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
                throw new IOException(FILEWRITEFAILED);
            }
        }

        // ファイルコピー処理
        // RARJAR分、ループします。
        for (int i = 0; i < rarJars.size(); i++) {

            // 元の名前
            String srcRar = (String) rarJars.get(i);

            // RarJarsからコピーする先JarFile
            String rarJar = (String) newRarList.get(i);

            // 最終的にコピーするファイル
            File copyFile = new File(rarJarContents, rarJar);

            // 入出力ストリーム定義
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {

                // Jar i of the archive is copied to the generated name at index i, which the
                // parallel Vectors keep aligned.
                InputStream is = srcRarJar.getInputStream(new JarEntry(srcRar));
                in = new BufferedInputStream(is);
                FileOutputStream fout = new FileOutputStream(copyFile);
                out = new BufferedOutputStream(fout);

                // 書き込み
                copy(in, out);

            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);
                // A failed copy is reported as FILEWRITEFAILED; names already stored in
                // rar.properties remain.
                throw new IOException(FILEWRITEFAILED);
            } finally {
                // フラッシュ・クローズ
                if (out != null) {
                    out.flush();
                }

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     *
     * <code>void</code> copy 
     * 入力ストリームの内容を出力ストリームへコピーします。<br>
     *
     *@param in 
     *@param out 
     *@throws IOException
     */
    private void copy(BufferedInputStream in, BufferedOutputStream out) throws IOException {
        // Copies in chunks of BUFFER_SIZE until read returns -1, also treating an EOFException as
        // the end; flushing and closing are left to the callers.
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        while (count != -1) {
            try {
                // read can return fewer bytes than the buffer holds, so only count bytes are
                // written; e.g. reads of 1024, 1024 and 452 bytes write a 2500-byte file.
                count = in.read(buffer, 0, buffer.length);
            } catch (EOFException e) {
                break;
            }
            if (count != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    /**
     *
     * <code>void</code> delFile 
     * 対象のフォルダより、指定されたファイルを削除し、
     * <br>同時に、正常に削除されたら、rar.propertiesからも削除を行う。
     * <br>deleteRarJarOrNativelibMode 0：nativelibsのファイルを削除
     * <br>　　　　　　　　　　　　　　　1:rarjarsのファイルを削除
     *
     * @param fip
     * @param rarFileName
     * @param rarJarContents
     * @param oldRarJar
     * @param deleteRarJarOrNativelibMode
     * @throws IOException
     */
    private void delFile(FileInfoProperties fip, String rarFileName, File rarJarContents, Vector oldRarJar, int deleteRarJarOrNativelibMode)
    throws IOException {
        // 旧RAR内ネイティブライブラリ数の取得
        Vector oldNativeLibs = oldRarJar;
        // The key index counts successful deletions from 1. Two old libraries for a.rar in
        // nativelib mode remove a.rar.nativelib.1 and then a.rar.nativelib.2; rarjar mode uses the
        // .rarjar. suffix instead, and any other mode value deletes files without removing keys.
        int nativeLibCounter = 1;
        // 旧RAR内のJARファイル数の取得
        int rarJarCounter = 1;

        try {

            // Deletion stops at the first file that File.delete reports as not deleted, which
            // includes a file that is already gone; earlier files stay deleted and their keys
            // removed.
            for (int i = 0; i < oldNativeLibs.size(); i++) {
                // 旧ファイルパスを格納
                String libName = (String) oldNativeLibs.get(i);
                File removeFile = new File(rarJarContents, libName);

                if (removeFile.delete()) {
                    // ファイル削除が行われた場合は、rar.propertiesに記述している当該JARに関する旧ライブラリを削除します。
                    if (deleteRarJarOrNativelibMode == DELNATIVELIBS) {
                        String index = Integer.toString(nativeLibCounter++);
                        fip.remove(rarFileName + EXTNATIVELIBEXT + index);
                    } else if (deleteRarJarOrNativelibMode == DELRARJARS) {
                        String index = Integer.toString(rarJarCounter++);
                        fip.remove(rarFileName + EXTRARJAREXT + index);
                    }

                } else {
                    throw new IOException(removeFile.getPath());
                }
            }

        } catch (IOException e) {
            ExceptionLog.putStackTraceLog(e);
            // Every deletion failure reaches the caller as FILEDELETEDNOT; the failing path is
            // only in the stack-trace log.
            throw new IOException(FILEDELETEDNOT);
        }

    }

    /**
     *
     * <code>void</code> isFileCheck 
     * 変換対象ファイルが対象のRarファイルか確認。
     *
     *@param raFile
     *@throws RarConvertException
     */
    private void isFileCheck(File raFile) throws RarConvertException {

        // ファイル名を取得
        String fileName = raFile.getName();

        // ファイルの存在チェック
        if (!raFile.exists()) {
            // ログ出力
            ml.log(1L, MESSAGE_E_FILEWASNOTFOUND_ID, MESSAGE_E_FILEWASNOTFOUN_TEXT, new String[] {fileName});
            // A missing candidate is logged with its bare file name and rejected.
            throw new RarConvertException();
        } else {
            // ファイルがある場合は、ファイルか否かを判断。ディレクトリはエラー。
            if (raFile.isDirectory()) {
                ml.log(1L, MESSAGE_E_FILEWASNOTFOUND_ID, MESSAGE_E_FILEWASNOTFOUN_TEXT, new String[] {fileName});
                // A directory is rejected with the same not-found message.
                throw new RarConvertException();
            }

            try {
                // getCanonicalFile is called only to detect a path that cannot be resolved; its
                // result is discarded.
                raFile.getCanonicalFile();
            } catch (IOException e) {
                ExceptionLog.putStackTraceLog(e);

                // 「指定したパスは不正です。」ログ出力して例外をスローします。
                String details = MessageFormat.format(DEVICEERRORDETAILS, new String[] {raFile.getPath()});
                ml.log(1L, ID_ILLEGAL_ERROR, MSG_ILLEGAL_ERROR, new String[] {details});
                throw new RarConvertException();
            }
        }

        // ファイルフォーマットの検証
        RarJar rarJar = null;
        // Opens the archive as a RarJar and requires a connector descriptor for which isJ2CA15 is
        // false; the RarJar is released in finally whatever the outcome.
        try {
            // ディスクリプタの有無
            rarJar = new RarJar(raFile);
            if (!rarJar.isConnectorDescriptor()) {
                ml.log(1L, MESSAGE_E_FILEFORMATININVALID_ID, MESSAGE_E_FILEFORMATININVALID_TEXT, new String[] {fileName});
                throw new RarConvertException();
            }

            // ディスクリプタのDTD
            ConnectorDescriptor cd = rarJar.getConnectorDescriptor();
            if (cd.isJ2CA15()) {
                // ログ出力
                ml.logrb(1L, "KDJE42356-E", new Object[] {fileName});
                throw new RarConvertException();
            }
        } catch (RarConvertException rce) {
            // Rethrown as it is so that the generic catch below does not log a second,
            // format-invalid message.
            throw rce;
        } catch (Exception e) {
            ExceptionLog.putStackTraceLog(e);
            ml.log(1L, MESSAGE_E_FILEFORMATININVALID_ID, MESSAGE_E_FILEFORMATININVALID_TEXT, new String[] {fileName});
            // Any failure to open or parse the archive counts as an invalid file format.
            throw new RarConvertException();
        } finally {
            if (rarJar != null) {
                rarJar.release();
            }
        }

    }

    /**
     * 移行後のRARファイルを探し、変換できるリストのキーを返却します。
     * 同名のファイル、名称が類似するファイルの順に探し、見つからない場合は
     * managedconnectionfactory-classの値に対応するファイル名を返却します。
     * 移行前のディスクリプタがversion1.5の場合は空文字を返却します。
     *
     * @param oldFileName
     * @param mkFileNameList
     * @param rarFileName
     * @return
     * @throws SAXParseException
     * @throws IOException
     * @throws ArchiveException
     */
    private String checkSimilarity(String oldFileName, HashMap mkFileNameList, String rarFileName) throws SAXParseException, IOException, ArchiveException {

        // 移行後のファイル名
        String mkFileName = "";
        // 移行後ファイル名の拡張子
        String subFix = "";
        int result = 0;

        // 変換対象オブジェクト生成
        File rarfile = new File(rarFileName);
        RarJar jar = null;

        // The checks run in this order: a deployed descriptor for which isJ2CA15 is true returns
        // the empty string at once; then an exact name match in mkFileNameList; then a base-name
        // match; finally a lookup of the managed connection factory class in resourceNameCheck.
        try {
            jar = new RarJar(rarfile);

            // 変換前のディスクリプタがversion1.5なら、空文字リターン。（デフォルトエラー）
            if ((jar.getConnectorDescriptor()).isJ2CA15()) {
                // mkFileName is still empty here, so the caller finds no key and skips the
                // adapter.
                return mkFileName;
            }
        } finally {
            if (jar != null) {
                jar.release();
            }
        }

        // 存在しているファイルと同名の場合
        if (mkFileNameList.containsKey(oldFileName)) {
            // An exact match returns the deployed archive's original name itself as the key.
            return oldFileName;
        }

        // 同名ファイルが見つからない場合は、移行後ファイルの類似性をチェックします。

        // 移行前のファイル名より拡張子を削除します。
        int periodPosition = oldFileName.lastIndexOf(".");
        String fileNameBase = "";
        // Only the last dot starts the extension, e.g. X_6_0.rar has the base X_6_0; a name
        // without a dot is its own base.
        if (periodPosition == -1) { // 拡張子が付いていない場合
            fileNameBase = oldFileName;
        } else {
            fileNameBase = oldFileName.substring(0, periodPosition);
        }
        int count = 0;

        new HashSet(mkFileNameList.size());
        // HashMap order is unspecified, so if more than one target base matches, which one is
        // returned is not fixed.
        Iterator iter = mkFileNameList.keySet().iterator();
        // Counting down from the map size calls next exactly once per key.
        for (count = mkFileNameList.size(); count > 0; count--) {
            result = 0;

            // "type_9_0_1"等のType部分
            mkFileName = (String) iter.next();

            // ファイル名の長さ
            result = mkFileName.length();

            // 移行後のファイル名から拡張子を削除します。
            String mkFileNameBase;
            periodPosition = mkFileName.lastIndexOf(".");
            if (periodPosition == -1) { // 拡張子が付いていない場合
                mkFileNameBase = mkFileName;
            } else {
                mkFileNameBase = mkFileName.substring(0, periodPosition);
                // subFix keeps the target's extension, dot included, so that it can be put back on
                // the base.
                subFix = mkFileName.substring(periodPosition, result);
            }

            // 移行前ファイル名と移行後ファイル名のベースを比較
            if (fileNameBase.startsWith(mkFileNameBase) && (fileNameBase.substring(mkFileNameBase.length()).matches(RARMATCHES))) {
                // 正規表現もマッチング
                // "FTP_0_6_3.rar"等
                if (subFix.length() > 1) {
                    // 拡張子を付け直します。
                    mkFileNameBase = mkFileNameBase + subFix;
                }
                // E.g. the old name DBConnector_DABJ_CP_6_0.rar has the base
                // DBConnector_DABJ_CP_6_0, and the key DBConnector_DABJ_CP.rar has the base
                // DBConnector_DABJ_CP. The remainder _6_0 matches RARMATCHES, so
                // DBConnector_DABJ_CP.rar is returned; a remainder like _XA_6_0 fails the pattern.
                return mkFileNameBase;
            }
        }

        // 日立独自リソースアダプタの場合は、managedconnectionfactory-classから対応するファイル名を取得します。
        mkFileName = getResourceTagName(rarFileName);

        // The empty string is returned when the factory class is not in the table, and callers
        // then skip the adapter.
        return mkFileName;

    }

    /**
     *getResourceName()
     *ra.xmlのdisplay-name要素から値を取得
     *
     *@param rar 
     *@param className 
     *@return
     *@throws SAXParseException
     *@throws IOException
     *@throws ArchiveException
     */
    private String getResourceName(File rar, String className) throws SAXParseException, IOException, ArchiveException {

        // RAXML
        File raxml = new File(rar, RAXML);
        // 表示名を取得
        ConnectorDescriptor cd = ConnectorArchivist.openRaXml("", raxml, className);
        // The name is ConnectorDescriptor.getName of <rar>/ra.xml, opened with an empty base path
        // and the given class name.
        return cd.getName();
    }

    /**
     * applicationName(アプリケーション名)取得
     * <br>JARファイルの解凍場所の２つ上のディレクトリの、application.xmlを調べる。
     * 
     *@param rar 
     *@return
     *@throws SAXParseException
     *@throws IOException
     *@throws ArchiveException
     */
    private String getApplicationName(File rar) throws SAXParseException, IOException, ArchiveException {

        // アプリケーションディレクトリ
        File parentDir = (rar.getParentFile()).getParentFile();
        // appDir配下のapplication.xml
        File uplMon = new File(parentDir, APPLICATIONXML);
        // アプリ名取得
        // デフォルトパス設定
        String path = "";
        // The parent of the parent of rar is the application directory, and the name comes from
        // its application.xml.
        String appName = ApplicationArchivist.openApplicationXml(path, uplMon).getName();
        return appName;
    }

    /**
        * <code>void</code> setResourceTagName
        * 		managedconnectionfactory-classの値とRARファイル名の対応付けを作成します。<br>
        *
        */
    private static void setResourceTagName() {
        // 格納数
        int length = RARFILELIST.length;

        // Maps each managed connection factory class in RARFILELIST to a bare archive name, the
        // same form as the fileLists keys; each class appears once in the table.
        resourceNameCheck = new HashMap(length);
        for (int i = 0; i < length; i++) {
            resourceNameCheck.put(RARFILELIST[i][0], RARFILELIST[i][1]);
        }
    }

    /**
        * <code>String</code> getResourceTagName
        * 		RARファイルのmanagedconnectionfactory-classの値に対応するRARファイル名を返却します。
        * 		対応付けが定義されていない場合は、空文字を返却します。<br>
        *
        *@param rarFileName
        *@return
    * @throws SAXParseException 
    * @throws IOException 
    * @throws ArchiveException 
        */
    private String getResourceTagName(String rarFileName) throws SAXParseException, IOException, ArchiveException {
        String tagName = "";

        File rarFile = new File(rarFileName);
        // rarFileName is a full path to the deployed archive, handed on from checkSimilarity.
        RarJar rarJar = new RarJar(rarFile);

        // ディスクリプタより、ImplementationNameを取得します。
        ConnectorDescriptor connectdd = rarJar.getConnectorDescriptor();
        String implementation = connectdd.getManagedConnectionFactoryImpl();

        // 設定リストに存在していたらRARファイル名が返却されます。
        if (resourceNameCheck.containsKey(implementation)) {
            // An unknown class, or null, gives the empty string, which is never a fileLists key.
            tagName = (String) resourceNameCheck.get(implementation);
        }

        return tagName;
    }

    /**
    *getUniqueId()
    *カウンタ付きのユニークIDを生成
    *
    *@return String
    */
    private String getUniqueId() {

        String unique = null;

        // Builds a 17-digit id: four-digit year, then month, day, hour, minute and second with two
        // digits each, then a three-digit counter. One is added to Calendar.MONTH because it
        // counts months from 0.
        cal.setTime(new Date());
        // カウンタが999を超えると0へ
        if (counter > 999) {
            // After counter 999 is used it becomes 1000 and is reset here, so successive ids end
            // in 998, 999 and then 000.
            counter = 0;
        }
        unique = MessageFormat.format("{0,number,0000}{1,number,00}{2,number,00}{3,number,00}{4,number,00}{5,number,00}{6,number,000}", new Integer(
                cal.get(Calendar.YEAR)), new Integer(cal.get(Calendar.MONTH) + 1), new Integer(cal.get(Calendar.DAY_OF_MONTH)), new Integer(cal
                        .get(Calendar.HOUR_OF_DAY)), new Integer(cal.get(Calendar.MINUTE)), new Integer(cal.get(Calendar.SECOND)), new Integer(counter++));
        return unique;
    }

    //＜＜＜＜＜＜＜＜＜＜Java EE Resourceリストア＞＞＞＞＞＞＞＞＞＞＞＞ //

    /**
     *
     * <code>boolean</code> recoverResourceAdaptor 
     * Java EEリソース用のRARのリストアを行います。
     * <br>エラーが起こった場合、falseを返却します。
     *
     *@param backUpDir
     *@param serverList
     *@return
     */
    public boolean recoverResourceAdaptor(File backUpDir, ArrayList<J2EEServerInfo> serverList) {

        // Restores backups into the public directories and uses only the Message logger. After
        // checking backUpDir, each server is compared with the backup. Unless the status from
        // checkRarsInPublicDir is 6 or 7, its rarjars and nativelibs files are deleted, adapter
        // directories and libraries are copied back, and native libraries are marked executable.
        // The first failing step returns false, leaving later servers untouched.
        try {
            // ログの初期化
            ml = EJBLog.getInstance("Message");

            ml.logrb(1L, "KDJE42339-I");

            //==============================//
            //	パラメタ検証			 //
            //==============================//

            // 入力されたバックアップディレクトリが正しいかチェック
            // 絶対パスに変更します。
            backUpDir = backUpDir.getCanonicalFile();

            // checkBackUpRarDir rejects a path that is not a directory, has no ejb subdirectory,
            // or resolves to a server's own public directory.
            boolean checkFlag = checkBackUpRarDir(backUpDir, serverList);
            if (!checkFlag) {
                // チェックに引っかかったらエラーにします。
                // 【メッセージID】KDJE42341-E
                ml.logrb(1L, "KDJE42341-E", new Object[] { backUpDir.getPath() });
                return false;
            }
            //==============================//
            //	リストア実行		 //
            //==============================//

            // サーバリスト分ループ
            for (int i = 0; i < serverList.size(); i++) {

                // Entries are J2EEServerInfo whose status is overwritten by checkRarsInPublicDir
                // for this restore.
                J2EEServerInfo sv = serverList.get(i);

                // Publicディレクトリ
                File publicDir = sv.getPublicDirectory();
                // J2EEサーバ名
                String serverName = sv.getServerName();

                StringBuffer buffer = new StringBuffer();

                //index : ex  K:/Server/public/ejb/server
                buffer.append(publicDir.getPath()).append(File.separator).append(EJBPATH).append(File.separator).append(serverName);

                // ejb配下のserver
                String index = buffer.toString();

                // ファイル整合性チェック
                sv = checkRarsInPublicDir(backUpDir, sv);

                // checkRarsInPublicDir sets 6 when some backed-up adapter directory has no
                // counterpart under the public directory, which is logged as a warning and
                // skipped. It sets 7 when the backup has no directory for this server, which is
                // skipped silently. Otherwise the status is 5 and the restore runs.
                int status = sv.getStatus();
                if (status == 6) {
                    // 【メッセージID】KDJE42343-W
                    ml.logrb(1L, "KDJE42343-W", new Object[] { sv.getServerName() });
                } else if (status != 7) {

                    // Rarの元となるLib分を削除します。
                    // 移行後のnativelibsやrarjars
                    checkFlag = deleteLibFiles(index);
                    // The three steps run in order: clear libraries, copy back, set execute
                    // permission. Each logs its own error and returns false on its first failure.
                    if (!checkFlag) {
                        return false;
                    }

                    // バックアップから移行したRARJarファイルを戻します。
                    checkFlag = copyRarsFromBackUp(backUpDir, sv);
                    if (!checkFlag) {
                        return false;
                    }

                    checkFlag = setExecuteEnabledToLib(index);
                    if (!checkFlag) {
                        return false;
                    }
                }
            }
        } catch (Throwable t) {
            // 【例外サーバメッセージ】
            // KDJE42115-E
            ExceptionLog.putStackTraceLog(t);
            // Thrown errors, including IOException when a directory cannot be listed, end the
            // restore here with false.
            ml.log(1L, "KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[] {t.toString()});
            return false;
        }

        // Logged only when every server was checked and restored or skipped without a failure.
        ml.logrb(1L, "KDJE42340-I");
        return true;

    }

    /**
     *
     * <code>boolean</code> checkBackUpRarDir 
     * バックアップディレクトリのチェックを行います。<br>
     * ・バックアップディレクトリが存在しない場合
     * <br>・バックアップディレクトリがファイルの場合
     * ・中にEJBというディレクトリがない場合
     * ・Publicディレクトリ指定の場合（ユーザ指定間違い）
     *
     *@param backUpDir 
     *@param serverList 
     *@return 
     *@throws IOException 
     */
    private boolean checkBackUpRarDir(File backUpDir, ArrayList<J2EEServerInfo> serverList) throws IOException {

        // checkBackUpRarDir works only on names and structure: it does not look inside ejb beyond
        // checking that it is a directory.
        if (!backUpDir.isDirectory()) {
            return false;
        }

        File ejbDir = new File(backUpDir, EJBPATH);

        if (!ejbDir.isDirectory()) {
            return false;
        }

        // バックアップディレクトリからPublicディレクトリ指定の場合
        String backUpDirStr = backUpDir.getCanonicalPath();
        // Canonical paths are compared, so a backup path written differently that still resolves
        // to a public directory is rejected.
        for (int i = 0; i < serverList.size(); i++) {
            J2EEServerInfo sv = serverList.get(i);
            File pubDir = sv.getPublicDirectory();

            String pubDirStr = pubDir.getCanonicalPath();
            if (backUpDirStr.equals(pubDirStr)) {
                return false;
            }

        }

        return true;
    }

    /**
     * バックアップ上のRARディレクトリがPublicディレクトリに存在するかをチェックし、
     * 結果をステータスに設定します。
     *
     *@param backupDir
     *@param sv
     *@return
     */
    private J2EEServerInfo checkRarsInPublicDir(File backupDir, J2EEServerInfo sv) {

        // J2EEサーバ名
        String serverName = sv.getServerName();

        // バックアップディレクトリ
        String backupDirPath = backupDir.getPath();

        // 集合
        HashSet fileNameSet = new HashSet();

        // J2EEサーバの1つのファイル群を操作
        // ejbDir:{backup}\ejb\server
        StringBuffer buffer;

        buffer = new StringBuffer();
        buffer.append(backupDirPath).append(File.separator).append(EJBPATH).append(File.separator).append(serverName);

        // index is <backup>/ejb/<serverName>, the server's directory inside the backup.
        String index = buffer.toString();

        // バックアップディレクトリ上のサーバディレクトリ
        File pubDir = new File(index);

        // サーバディレクトリが無い場合

        if (!pubDir.isDirectory()) {
            // No server directory in the backup gives status 7 and leaves the file set unset.
            sv.setStatus(7);
            return sv;
        }

        // ejbDir配下のディレクトリ
        File appsDir = null;
        File importDir = null;
        File rarsDir = null;

        // サーバ直下のapps推測パス作成 {backup}\ejb\server\apps
        buffer = new StringBuffer();
        buffer.append(index).append(File.separator).append(APPSPATH);

        appsDir = new File(buffer.toString());

        //------- appsディレクトリの処理 -------

        if (appsDir.isDirectory()) {
            // アプリ群の取得{backup}\ejb\server\apps\APP_ROOT
            String[] appNames = appsDir.list();

            if (appNames != null) {
                // Each application under apps contributes the directories found in its rars
                // subdirectory; plain files there are ignored.
                for (int i = 0; i < appNames.length; i++) {
                    // アプリの名前を用いて、アプリrars配下のディレクトリ群を推測
                    // {backup}\ejb\server\apps\APP_ROOT\rars
                    StringBuffer bf = new StringBuffer();
                    bf.append(appsDir.getPath()).append(File.separator).append(appNames[i]).append(File.separator).append(RARSPATH);

                    File appRarDir = new File(bf.toString());
                    String[] appRars = appRarDir.list();

                    if (appRars != null) {
                        // 一件一件調べています。
                        for (int p = 0; p < appRars.length; p++) {
                            // {backup}\ejb\server\apps\APP_ROOT\rars\COMPONENT_ROOT
                            File rarIDDir = new File(appRarDir, appRars[p]);

                            // 各RarのIDを保持
                            if (rarIDDir.isDirectory()) {
                                // The path is stored relative to the backup root by dropping
                                // backupDirPath and one separator, e.g. B/ejb/s1/apps/a/rars/r
                                // becomes ejb/s1/apps/a/rars/r, so it can be resolved against the
                                // public directory too.
                                fileNameSet.add(rarIDDir.getPath().substring(backupDirPath.length() + 1));
                            }
                        }
                    }
                }
            }
        }

        //------- ImportRarsディレクトリの処理 -------
        buffer = new StringBuffer();
        buffer.append(index).append(File.separator).append(IMPORTRARSPATH);

        importDir = new File(buffer.toString());

        // ライブラリ群のパスリスト
        if (importDir.isDirectory()) {
            // サーバ直下にある個別のrarファイル名
            String[] rarIDs = importDir.list();

            if (rarIDs != null) {
                // 一件一件調べています。（rarjarsに必要な分）
                for (int j = 0; j < rarIDs.length; j++) {
                    // {backup}\ejb\server\import\rars\FTPImport_0_6_0
                    File rarDir = new File(importDir, rarIDs[j]);

                    // ファイル名一リスト
                    if (rarDir.isDirectory()) {
                        // Import adapter directories are stored relative to the backup root in the
                        // same way.
                        fileNameSet.add(rarDir.getPath().substring(backupDirPath.length() + 1));
                    }
                }
            }
        }
        //------- Rarsディレクトリの処理（アプリケーション外依存） -------
        buffer = new StringBuffer();
        buffer.append(index).append(File.separator).append(RARSPATH);

        rarsDir = new File(buffer.toString());

        if (rarsDir.isDirectory()) {
            // サーバ直下にある個別のrarファイル名
            String[] rarIDs = rarsDir.list();

            if (rarIDs != null) {
                // 一件一件調べています。（rarjarsに必要な分）
                for (int j = 0; j < rarIDs.length; j++) {
                    // {backup}\ejb\server\rars\FTPDeploy_0_6_0
                    File rarDir = new File(rarsDir, rarIDs[j]);

                    // ファイル名一リスト
                    if (rarDir.isDirectory()) {
                        // Deployed adapter directories under rars are stored relative to the
                        // backup root in the same way.
                        fileNameSet.add(rarDir.getPath().substring(backupDirPath.length() + 1));
                    }
                }
            }
        }

        // The status starts at 5 and turns into 6 at the first relative path that is not a
        // directory under the public directory.
        sv.setStatus(5);

        File pubPathDir = sv.getPublicDirectory();

        Iterator iter = fileNameSet.iterator();
        while (iter.hasNext()) {
            String path = (String) iter.next();

            if (!new File(pubPathDir, path).isDirectory()) {
                sv.setStatus(6);
                break;
            }
        }

        if (sv.getStatus() == 5) {
            // The set is stored only for status 5, and copyRarsFromBackUp iterates over it.
            sv.setJarIdDirSubNames(fileNameSet);
        }

        return sv;

    }

    /**
     *@param serverIndex
     */
    private boolean deleteLibFiles(String serverIndex) {

        // サーバ直下をセットします {public}\ejb\server
        File serverDir = new File(serverIndex);
        // Deletes only plain files directly under <server>/rarjars and then <server>/nativelibs.
        // Subdirectories are left alone, and missing directories are skipped; the first failed
        // deletion is logged and returns false.
        File rarJarDir = new File(serverDir, RARJARPATH);
        String[] rarJars = rarJarDir.list();

        if (rarJars != null) {
            for (int m = 0; m < rarJars.length; m++) {
                File rarFile = new File(rarJarDir, rarJars[m]);

                // ファイルのみ削除します。
                if (rarFile.isFile()) {
                    // The rarjars files are all removed before any file in nativelibs is touched.
                    boolean result = rarFile.delete();
                    if (!result) {
                        ml.logrb(1L, "KDJE42351-E", new String[] { rarFile.getPath() });
                        return false;
                    }
                }
            }
        }

        String[] nativTLibs = new File(serverDir, NATIVELIBS).list();
        File serverDirNativ = new File(serverDir, NATIVELIBS);
        if (nativTLibs != null) {
            for (int n = 0; n < nativTLibs.length; n++) {
                File nativeFile = new File(serverDirNativ, nativTLibs[n]);

                // ファイルのみ削除します。
                if (nativeFile.isFile()) {
                    // A failure in nativelibs leaves the rarjars deletions done earlier in place.
                    boolean result = nativeFile.delete();
                    if (!result) {
                        ml.logrb(1L, "KDJE42351-E", new String[] { nativeFile.getPath() });
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * @param backUpDir
     * @param svr
     * @return
     */
    private boolean copyRarsFromBackUp(File backUpDir, J2EEServerInfo svr) throws IOException {

        // Publicディレクトリ
        File pubDir = svr.getPublicDirectory();

        // J2EEサーバ名
        String serverName = svr.getServerName();

        StringBuffer buffer;

        // バックアップディレクトリ上のejb
        File backUpEjbDir = null;

        buffer = new StringBuffer();
        // backUpEjbDir is <backup>/ejb/<serverName>, the source for rarjars and nativelibs below.
        buffer.append(backUpDir.getPath()).append(File.separator).append(EJBPATH).append(File.separator).append(serverName);

        // ejb格納ディレクトリ
        // ex:K:\CSN\Server\public\ejb\server
        backUpEjbDir = new File(buffer.toString());

        // 	リストの中身を戻す/////////////////////////////////////////////////////////
        // バックアップディレクトリ上のRARJAR[JARIDディレクトリ]を取得

        // ex:
        // K:\CSN\Server\public\ejb\server\apps\{RootApp}\rars\{FTP_Component_0_6_0_0}
        // K:\CSN\Server\public\ejb\server\import\rars\{MAIL_Component_0_6_0_0}

        StringBuffer appBuffer = new StringBuffer();
        // ejbServerApp is the relative prefix ejb/<serverName>/apps, the same form as the stored
        // relative paths, so startsWith picks out adapters inside applications.
        appBuffer.append(EJBPATH).append(File.separator).append(serverName).append(File.separator).append(APPSPATH);

        String ejbServerApp = appBuffer.toString();
        // The set was stored by checkRarsInPublicDir; the restore reaches here only when that
        // method set status 5.
        Iterator iter = svr.getJarIdDirSubNames().iterator();

        while (iter.hasNext()) {
            // IDディレクトリ移動
            String subName = (String) iter.next();
            File backUpJarIDDir = new File(backUpDir, subName);
            File extractDir = null;

            // アプリケーション配下のRARJARは抽出パスの設定がないか確認する
            if (subName.startsWith(ejbServerApp)) {
                // 抽出パスが指定された場合は、アプリケーションのディレクトリにも戻す必要があります。
                String extractPath = new FileInfoProperties(backUpJarIDDir).getExtractPath();
                // When the backed-up fileinfo.properties names an extract path, the file with the
                // same name as that path's last segment is copied to the extract path itself
                // instead of into the adapter directory.
                if (extractPath != null) {
                    //あり
                    extractDir = new File(extractPath);
                }
            }

            // リストアを実行します。
            // ex:
            // K:\CSN\Server\public\ejb\server\apps\{RootApp}\rars\{FTP_Component_0_6_0_0}
            // K:\CSN\Server\public\ejb\server\import\rars\{MAIL_Component_0_6_0_0}
            if (!copyToPublicDirAndAppDir(backUpJarIDDir, new File(pubDir, subName), extractDir)) {
                //PublicディレクトリへのRARJarのコピーに失敗しました。
                return false;
            }
        }

        // RARJAR及びNativeLibをPublicディレクトリに移動させます。（1:移行後のRAR_Lib,2:移行後のNativeLib）////////////

        buffer = new StringBuffer();
        // pubRootServerDir is <publicDir>/ejb/<serverName>, where the library directories are
        // copied back.
        buffer.append(pubDir.getPath()).append(File.separator).append(EJBPATH).append(File.separator).append(serverName);

        File pubRootServerDir = new File(buffer.toString());

        //リソースR1移行後のRARのRAR_Lib
        File backUpRoot1 = new File(backUpEjbDir, RARJARPATH);

        // rarjars and nativelibs are copied back only when the backup has them.
        if (backUpRoot1.isDirectory()) {
            if (!copyToPublicDirAndAppDir(backUpRoot1, new File(pubRootServerDir, RARJARPATH), null)) {
                //PublicディレクトリへのRARJarのコピーに失敗しました。
                return false;
            }
        }

        //リソースR2移行後のRARのNativeLib
        File backUpRoot2 = new File(backUpEjbDir, NATIVELIBS);

        if (backUpRoot2.isDirectory()) {
            if (!copyToPublicDirAndAppDir(backUpRoot2, new File(pubRootServerDir, NATIVELIBS), null)) {
                //PublicディレクトリへのRARJarのコピーに失敗しました。
                return false;
            }
        }

        // True means every adapter directory and library directory found in the backup was copied.
        return true;

    }

    /**
     *@param backUpDir
     *@param pubDir
     *@param extractDir
     */
    private boolean copyToPublicDirAndAppDir(File backUpDir, File pubDir, File extractDir) throws IOException {

        // rarsの中身（移行後）asFTP_Component_0_6_0_0
        String[] designResourceList = backUpDir.list();

        // ディレクトリ直下がコピーできない場合は中止します。
        if (designResourceList == null) {
            // A source directory that cannot be listed raises IOException rather than returning
            // false, so recoverResourceAdaptor reports it as an unexpected error.
            throw new IOException(backUpDir.getPath());
        }

        // 抽出パスの有無を保存
        File exPath = null;
        String name = null;
        // Without an extract directory, name stays null and equals(null) is false for every entry,
        // so every file goes to pubDir.
        if (extractDir != null) {
            exPath = extractDir;
            name = extractDir.getName();
        }

        for (int i = 0; i < designResourceList.length; i++) {
            String fileName = designResourceList[i];
            File backUpFile = new File(backUpDir, fileName);
            File pubFile = null;

            // 抽出パスと同名のファイルは抽出パスへコピーします。
            if (backUpFile.getName().equals(name)) {
                pubFile = exPath;
            } else {
                pubFile = new File(pubDir, fileName);
            }

            // Only plain files are copied; subdirectories of the source are not entered.
            if (backUpFile.isFile()) {
                try {

                    FileUtil.copy(backUpFile, pubFile);

                } catch (IOException ioe) {
                    //KDJE42342-E
                    ml.logrb(1L, "KDJE42342-E", new String[] { pubFile.getPath(), pubFile.getPath(), ioe.toString() });
                    // The first failed copy is logged and stops this directory.
                    return false;
                }
            }
        }

        return true;
    }

    /**
     *
     * @param serverIndex
     * @return　実行権限を付与出来たかフラグ（true/false）
     * @throws IOException
     */
    private boolean setExecuteEnabledToLib(String serverIndex) throws IOException {

        // M:\Server\public\ejb\server\natielibs
        StringBuffer buffer = new StringBuffer();
        // The directory is <serverIndex>/nativelibs, e.g. P/ejb/s1/nativelibs.
        buffer.append(serverIndex).append(File.separator).append(NATIVELIBS);

        File jarsDir = new File(buffer.toString());

        // jarの中身
        String[] temp = jarsDir.list();

        // ディレクトリ直下が取得できない場合は中止します。
        if (temp == null) {
            // A nativelibs directory that cannot be listed raises IOException, which
            // recoverResourceAdaptor turns into a false result.
            throw new IOException(jarsDir.getPath());
        }

        if (temp != null) {

            for (int i = 0; i < temp.length; i++) {
                File jar = new File(jarsDir, temp[i]);

                // 実行権限の付与
                if (jar.isFile()) {
                    try {
                        // Every plain file in nativelibs is marked executable, not only the
                        // restored ones; the first failure is logged and returns false.
                        FileUtil.setExecuteEnabled(jar.getPath(), true);
                    } catch (IOException ioe) {
                        String[] msgArgs = new String[] { jar.getPath(), ioe.toString() };
                        ml.logrb(1L, "KDJE42352-E", msgArgs);
                        return false;
                    }
                }
            }
        }
        // True once every plain file in nativelibs has been processed.
        return true;
    }
}
