/*
 * Migrates each server-user-name's environment files from an older release's "_old" public tree
 * into the new public tree. main checks the install root and loads sysconf.properties into the
 * system properties. It then sets up logging, checks that the caller is an administrator, parses
 * "-f" and "-debug", converts definition files and points java.io.tmpdir at a private directory.
 * The constructor scans server/usrconf/ejb and records a PublicCfg for each eligible server in
 * publicCfgs, and execute copies or converts each one through a chain of version stages. The
 * static isMigrationSuccess flag is cleared by failures along the way and decides the final audit
 * record and the exit status, 0 or 1.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.auditlog.AuditLogException;
import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.ejb.envupdate.definitions.CCPathSet;
import com.elbelio.software.ejb.envupdate.definitions.DefFilesConverter;
import com.elbelio.software.ejb.envupdate.definitions.RegisterString;
import com.elbelio.software.ejb.envupdate.definitions.UpgradeInformation;
import com.elbelio.software.ejb.envupdate.definitions.Utility;
import com.elbelio.software.ejb.server.ContainerAuditLogger;
import com.elbelio.software.ejb.server.ContainerAuditText;
import com.elbelio.software.ejb.tools.EJBProperties;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.util.UserChecker;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * <p> This class (command) converts environment files (that exist in server-user-name directory)
 * to the correctly connectable ones for the new version.<br>
 * After converting environment files, it will convert the contents of each environment file.
 *
 */
public class envupdate {
    /**
     * Shared logger, assigned in main from Logger.getInstance only after initializeLogger has set
     * the channel properties; code that runs before that writes to System.err instead.
     */
    private static Logger logger;
    private static final String PUBLICDIRECTORY_KEY = "ejb.public.directory";
    private static final String UPDATEPROP_FILE = "cjupdate.properties";
    private static final String USRCONF_FILE = "usrconf.cfg";
    public static final String SYSCONFPROPS_FILE = "sysconf.properties";

    public static final String USRCONFPROPS_FILE = "usrconf.properties";

    public static final String CJVERSION_FILE = "cjversion";

    public static final String DBCONNECTOR = "DBConnector";

    public static final String SERVER_DIRNAME = "server";
    // Directory under the install path for server

    public static final String DBCONNECTORDABJXARAR = "DBConnector_DABJ_XA.rar";

    private static final String EJB_DIRNAME = "ejb";

    private static final String NATIVELIBS_DIRNAME = "nativelibs";
    // Directory under the "ejb" directory for native libraries

    private static final String VERSION_0505 = "05-05";

    public static final String VERSION_0600 = "06-00";

    public static final String VERSION_0650 = "06-50";

    public static final String VERSION_0651 = "06-51";

    public static final String VERSION_0700 = "07-00";

    public static final String VERSION_0750 = "07-50";

    public static final String WARINGOCCURRED = "ejbserver.envupdate.warningOccurred";

    public static final String CANNOTCONVERT = "ejbserver.envupdate.cannotConvert";

    public static final String DEBUG = "ejbserver.envupdate.debug";

    public static final String MIGRATION = "ejbserver.envupdate.migration";

    public static final int TOTALSTAGENUM6 = 6;

    public static final int TOTALSTAGENUM5 = 5;

    public static final int TOTALSTAGENUM4 = 4;

    public static final int TOTALSTAGENUM3 = 3;

    public static final int TOTALSTAGENUM2 = 2;

    public static final int TOTALSTAGENUM1 = 1;

    public static final int DBCONNECTORDABJXAPATHLENGTH = 35;

    /**
     * Overall result shared by main and the instance methods; it starts true, is replaced by the
     * definition-file conversion result, and after that is only ever set to false.
     */
    private static boolean isMigrationSuccess = true;

    private boolean isDebug;

    /**
     * Install root read from the ejbserver.install.root system property in main; every path in
     * this class (sysconf, usrconf, cjversion, logs, DBConnector) is built under it.
     */
    private static String ejbhome;    // Install path

    /**
     * Maps each eligible server-user-name to its PublicCfg; the constructor fills it and execute
     * drains it in Hashtable key order, not in directory listing order.
     */
    private Hashtable publicCfgs = new Hashtable();

    /**
     * True when "-f" was given; migrate0505 then skips its pre-conversion check.
     */
    private boolean isMigrate;

    /**
     * Second line of server/bin/cjversion, read once in execute and handed to ServerConverter0650;
     * null when the file has only one line.
     */
    private String ccVersion = null;

    /**
     * Path of the DBConnector archive under the install root, built once per run and passed to
     * every ServerConverter0650 call.
     */
    private File dbConnectorFile = null;

    /**
     * Stage now running for the current server; reset to 1 for each server and advanced by each
     * successful migrate method, then shown with totalStageNum in the KDJE30260/KDJE30261 progress
     * messages.
     */
    private int currentStageNum = 0;

    /**
     * Number of version stages the old release needs, the same for every server; it stays 0 when
     * the old version is 07-50 or later, and then no stage runs.
     */
    private int totalStageNum = 0;

    private static final String LOGS_DIR = "logs";    // The directory name for logs

    /**
     * Pairs of logger channel-assignment keys and the channels they route to, written verbatim
     * into system properties by initializeLogger.
     */
    private static final String[][] LOGGER_PARAMETERS = {
            {
                    "ejbserver.logger.channels.assign.CjenvupdateMessage.*",
                    "MessageLogFile,SimpleStdoutLogFile"
            }, {
            "ejbserver.logger.channels.assign.CjenvupdateMaintenance.*", "MaintenanceLogFile,SimpleStdoutLogFile"
    }, {
            "ejbserver.logger.channels.assign.CjenvupdateException.*", "ExceptionLogFile"
    }, {
            "ejbserver.logger.channels.assign.Stderr.*", "SimpleStderrLogFile"
    }, {
            "ejbserver.logger.channels.assign.OnlyMaintenanceLogFile.*", "MaintenanceLogFile"
    }
    };

    private static final String MESSAGELOG_NAME_PROP = "ejbserver.logger.channels.define.MessageLogFile.filename";

    private static final String MAINTENANCELOG_NAME_PROP = "ejbserver.logger.channels.define.MaintenanceLogFile.filename";

    private static final String EXCEPTIONLOG_NAME_PROP = "ejbserver.logger.channels.define.ExceptionLogFile.filename";

    /**
     * Rows of {generic logger key, command-specific override key, default}; initializeLogger
     * copies the override value, or the default when that is unset or empty, into the generic key;
     * 4194304 is 4 × 1024 × 1024 bytes.
     */
    private static final String[][] LOG_FILE_NUM_SIZE_PROPS = {
            {
                    "ejbserver.logger.channels.define.MessageLogFile.filenum",
                    "ejbserver.logger.channels.define.CjEnvupdateMessageLogFile.filenum", "4"
            }, {
            "ejbserver.logger.channels.define.MaintenanceLogFile.filenum",
            "ejbserver.logger.channels.define.CjEnvupdateMaintenanceLogFile.filenum", "4"
    }, {
            "ejbserver.logger.channels.define.ExceptionLogFile.filenum",
            "ejbserver.logger.channels.define.CjEnvupdateExceptionLogFile.filenum", "4"
    }, {
            "ejbserver.logger.channels.define.MessageLogFile.filesize",
            "ejbserver.logger.channels.define.CjEnvupdateMessageLogFile.filesize", "4194304"
    }, {
            "ejbserver.logger.channels.define.MaintenanceLogFile.filesize",
            "ejbserver.logger.channels.define.CjEnvupdateMaintenanceLogFile.filesize", "4194304"
    }, {
            "ejbserver.logger.channels.define.ExceptionLogFile.filesize",
            "ejbserver.logger.channels.define.CjEnvupdateExceptionLogFile.filesize", "4194304"
    }
    };

    private static final String MESSAGELOG_NAME = "cjenvupdatemessage";

    private static final String MAINTENANCELOG_NAME = "cjenvupdatemaintenance";

    private static final String EXCEPTIONLOG_NAME = "cjenvupdateexception";

    /**
     * Full path of sysconf.properties, set by getSysconfProps and read by
     * setSystemPropFromSysconfProp, so the former must run first.
     */
    private static String sysConfPropsFilePath = null;

    private static final String COMMANDNAME = "cjenvupdate";

    /**
     * Initialization and converter the environment of program.
     * @param sysConfigProps value of sysconf.properties of CC
     *
     * @throws Exception
     */
    private envupdate(Properties sysConfigProps) throws Exception {
        // Both flags come from system properties that main sets from "-debug" and "-f" before
        // constructing this object.
        isDebug = Boolean.getBoolean(DEBUG);
        isMigrate = Boolean.getBoolean(MIGRATION);

        // Only its existence is checked below; when it is missing, every otherwise eligible server
        // is skipped.
        String upgradeInfoFile = CCPathSet.getUpgradeInfoFile(ejbhome);
        File upgradeInfo = new File(upgradeInfoFile);

        // usrconf.cfg of each server-user-name gives the public directory
        // (key "ejb.public.directory"); the default is <install root>/server/public.
        // The old environment files are in <public>/<public name>_old/ejb/server-user-name.
        String usrconfEjbDir = ejbhome + File.separator + SERVER_DIRNAME + File.separator + "usrconf" + File.separator
                + EJB_DIRNAME;

        // Each subdirectory name is taken as a server-user-name; File.list returns null when the
        // directory is missing or unreadable, and the length read below then throws, which main
        // records as a failed run.
        String[] subDirectories = getSubDirectories(new File(usrconfEjbDir));

        // Execute of each server-user-name
        for (int i = 0; i < subDirectories.length; i++) {
            // A server is queued only when usrconf.cfg, usrconf.properties and cjupdate.properties
            // all exist, cjupdate.properties is registered as completed, its _old environment
            // directory exists and the upgrade information file exists; every other case is
            // skipped here.
            String serverName = subDirectories[i];
            if (isDebug)
                logger.println("server name=[" + serverName + "]");

            String usrconfCfgPath = usrconfEjbDir + File.separator + serverName + File.separator + USRCONF_FILE;

            String cjupdatePropsPath = usrconfEjbDir + File.separator + serverName + File.separator + UPDATEPROP_FILE;
            File cjupdatePropsFile = new File(cjupdatePropsPath);

            // check usrconf.cfg and usrconf.properties
            String usrconfPropsPath = usrconfEjbDir + File.separator + serverName + File.separator + USRCONFPROPS_FILE;
            File usrconfPropsFile = new File(usrconfPropsPath);
            // A missing usrconf.cfg or usrconf.properties is an error that fails the whole run,
            // unlike the later skips, which leave isMigrationSuccess untouched.
            if (!new File(usrconfCfgPath).isFile()) {
                // not exists usrconf.cfg
                if (isDebug)
                    logger.println("    " + usrconfCfgPath + " does not exists.");

                logger.println("KDJE30200-I", new Object[]{serverName}, true);
                logger.println("KDJE10202-E", new Object[]{usrconfCfgPath}, false);
                logger.printException(new ConvertException("KDJE37022-E", new Object[]{"Internal error"}));
                isMigrationSuccess = false;
                continue;
            } else {
                if (isDebug)
                    logger.println("    usrconf.cfg=[" + usrconfCfgPath + "]");

                if (!usrconfPropsFile.isFile()) {
                    // not exists usrconf.properties
                    if (isDebug)
                        logger.println("    " + usrconfPropsPath + " does not exists.");

                    logger.println("KDJE30200-I", new Object[]{serverName}, true);
                    logger.println("KDJE10202-E", new Object[]{usrconfPropsFile.getAbsolutePath()}, false);
                    logger.printException(new ConvertException("KDJE37022-E", new Object[]{"Internal error"}));
                    isMigrationSuccess = false;
                    continue;
                } else {
                    if (isDebug)
                        logger.println("    usrconf.properties=[" + usrconfPropsPath + "]");

                    // check cjupdate.properties
                    if (cjupdatePropsFile.isFile()) {
                        // check completed
                        if (new RegisterString(cjupdatePropsPath).checkRegistered("completed")) {
                            // Reached only when RegisterString reports "completed" as registered;
                            // otherwise this server is passed over silently, with no message and
                            // no PublicCfg.
                            File publicDirectory = getPublicDirectory(usrconfCfgPath);
                            File publicOldDirectory = new File(publicDirectory, publicDirectory.getName() + "_old");

                            // Capacity 4 covers "ejb" plus the one-character separator, giving the
                            // relative path ejb/<server> under the _old directory; for "srv1" that
                            // is 8 characters.
                            StringBuffer buffer = new StringBuffer(serverName.length() + 4); // ejb + / ;
                            buffer.append(EJB_DIRNAME).append(File.separator).append(serverName);
                            // With no old environment to convert, cjupdate.properties is deleted
                            // so a later run does not select this server again, and the server is
                            // reported as done.
                            if (!new File(publicOldDirectory, buffer.toString()).isDirectory()) {
                                // there are no environment files for the old version.
                                // (_old directory does not exist)
                                logger.println("KDJE30200-I", new Object[]{serverName}, true);
                                Utility.deleteFile(cjupdatePropsPath);

                                logger.println("KDJE37021-I", new Object[]{serverName}, true);
                                continue;
                            } else if (!upgradeInfo.isFile()) {
                                // the upgrade information file cannot be found
                                logger.println("KDJE30200-I", new Object[]{serverName}, true);
                                logger.println("KDJE37021-I", new Object[]{serverName}, true);
                                continue;
                            }

                            // execute
                            PublicCfg cfg = new PublicCfg();
                            // The sysconf Properties object is the same instance for every server;
                            // the usrconf one is loaded fresh for each server.
                            cfg.publicDirPath = publicDirectory;
                            cfg.publicOldDirPath = publicOldDirectory;
                            cfg.usrconfUpdatePropertyFilePath = cjupdatePropsFile;
                            cfg.sysConfProps = sysConfigProps;
                            // An IOException here leaves the constructor, and main then converts
                            // no server at all.
                            cfg.usrConfProps = getProperties(usrconfPropsFile);

                            if (isDebug) {
                                logger.println("    public directory=[" + cfg.publicDirPath + "]");
                                logger.println("    public_old directory=[" + cfg.publicOldDirPath + "]");
                                logger.println("    cjupdate.properties=[" + cfg.usrconfUpdatePropertyFilePath + "]");
                                outputConfProps("sysconf", cfg.sysConfProps);
                                outputConfProps("usrconf", cfg.usrConfProps);
                            }

                            // Keys cannot collide, because names in one directory listing are
                            // distinct.
                            publicCfgs.put(serverName, cfg);
                        }
                    } else {
                        // Without cjupdate.properties the server needs no update; it is only
                        // reported as started and done.
                        logger.println("KDJE30200-I", new Object[]{serverName}, true);
                        logger.println("KDJE37021-I", new Object[]{serverName}, true);
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Print each values for path of the property.
     * @param conf identifies the property
     * @param confProps path of the property data
     * */
    private void outputConfProps(String conf, Properties confProps) {
        // An empty set prints nothing, not even the brackets.
        if (confProps.size() == 0)
            return;

        logger.println("    " + conf + " properties=[");
        String key;
        Enumeration keys = confProps.propertyNames();
        while (keys.hasMoreElements()) {
            key = keys.nextElement().toString();
            logger.println("                        " + key + "=" + confProps.getProperty(key));
        }
        logger.println("                       ]");
    }

    /**
     * Return properties obtained from "sysconf.properties"
     * @return properties obtained from "sysconf.properties"..
     * @throws ConvertException when the file can not be found.
     */
    private static Properties getSysconfProps() throws ConvertException {
        // sysconf.properties lives at <install root>/server/sysconf; the path is kept in a static
        // field for setSystemPropFromSysconfProp.
        sysConfPropsFilePath = ejbhome + File.separator + SERVER_DIRNAME + File.separator + "sysconf" + File.separator
                + SYSCONFPROPS_FILE;
        File file = new File(sysConfPropsFilePath);
        // This runs before the logger exists, so the missing-file detail goes straight to
        // System.err and the thrown error carries only the generic internal-error text.
        if (!file.isFile()) {
            ConvertException ex = new ConvertException("KDJE10202-E", new Object[]{file.getAbsolutePath()});
            System.err.println(ex.getMessageId() + " " + ex.getMessage());
            throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
        }

        Properties prop = null;
        try {
            prop = getProperties(file);
        } catch (IOException e) {
            throw new ConvertException("KDJE37022-E", new Object[]{e.toString()});
        }
        return prop;
    }

    /**
     * Return properties obtained from file.
     * Close the file after acquiring it.
     * @param file property file
     * @return properties
     * @exception IOException
     */
    private static Properties getProperties(File file) throws IOException {
        // The stream is closed in finally even when load throws, and the IOException still reaches
        // the caller.
        Properties prop = new Properties();
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            is = new BufferedInputStream(is);
            prop.load(is);
        } finally {
            if (is != null)
                is.close();
        }
        return prop;
    }

    /**
     * Acquire the list of subdirectories in which ejb application files are stored.
     * @param parentDir parent directory
     * @return subdirectories in the parent directory specified
     */
    private String[] getSubDirectories(File parentDir) {
        // Only directory entries pass the filter, so plain files in the parent are ignored; the
        // order is whatever File.list returns.
        return parentDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return new File(dir, name).isDirectory();
            }
        });
    }

    /**
     * Obtain the public directory configured in usrconf.cfg.
     * @param usrconfCfgPath
     * @return public directory, or the default public directory when no key is given
     * @throws Exception
     */
    private File getPublicDirectory(String usrconfCfgPath) throws Exception {
        // Reads usrconf.cfg line by line as plain key=value text rather than through Properties.
        File file = null;
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(usrconfCfgPath));
            String str;
            while ((str = r.readLine()) != null) {
                // Lines are trimmed before the comment test, so "  # x" is also a comment; lines
                // without "=" are ignored.
                str = str.trim();

                if (str.startsWith("#"))
                    continue;

                int i = str.indexOf("=");
                if (i == -1)
                    continue;

                // The key is everything before the first "=", untrimmed, so "ejb.public.directory
                // = /p" does not match because of the space before "="; the value keeps everything
                // after that first "=", including any further "=" signs.
                String key = str.substring(0, i);
                // There is no break, so when the key appears more than once the last occurrence
                // wins.
                if (key.equals(PUBLICDIRECTORY_KEY)) {
                    try {
                        String value = str.substring(i + 1);
                        if (isDebug)
                            logger.println("key=[" + key + "], value=[" + value + "]");

                        file = new File(value);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }

            // Default when the key is absent: <install root>/server/public.
            if (file == null)
                file = new File(ejbhome + File.separator + SERVER_DIRNAME + File.separator + "public");
        } finally {
            try {
                if (r != null)
                    r.close();
            } catch (Exception e) {
            }
        }
        return file;
    }

    /**
     * Perform conversion work.
     * @throws Exception
     */
    private void execute() throws Exception {
        // Nothing to do when the constructor queued no server; cjversion is then not even read.
        int listLength = publicCfgs.size();
        if (listLength == 0)
            return;

        // Versions are compared as strings, which orders them correctly only while both sides
        // share the fixed two-digit "NN-NN" shape of the constants, e.g. "06-00" < "06-50".
        String oldVersionWithHyphen = UpgradeInformation.getOldVersionWithHyphen();
        ccVersion = getCCVersion();

        // 35 is the exact length of DBConnector, the separator and DBConnector_DABJ_XA.rar (11 + 1
        // + 23); it is only an initial capacity.
        StringBuffer buffer = new StringBuffer(DBCONNECTORDABJXAPATHLENGTH);
        buffer.append(DBCONNECTOR).append(File.separator).append(DBCONNECTORDABJXARAR);
        String dbConnectorPath = buffer.toString();

        dbConnectorFile = new File(ejbhome, dbConnectorPath);
        // One stage per release boundary still ahead of the old version. Example: "06-00" is not
        // below 05-05 or 06-00 but is below 06-50, giving 4, which matches stages 0650, 0651, 0700
        // and 0750 run below; below 05-05 all six run, including migrate0505.
        if (oldVersionWithHyphen.compareTo(VERSION_0505) < 0) {
            totalStageNum = TOTALSTAGENUM6;
        } else if (oldVersionWithHyphen.compareTo(VERSION_0600) < 0) {
            totalStageNum = TOTALSTAGENUM5;
        } else if (oldVersionWithHyphen.compareTo(VERSION_0650) < 0) {
            totalStageNum = TOTALSTAGENUM4;
        } else if (oldVersionWithHyphen.compareTo(VERSION_0651) < 0) {
            totalStageNum = TOTALSTAGENUM3;
        } else if (oldVersionWithHyphen.compareTo(VERSION_0700) < 0) {
            totalStageNum = TOTALSTAGENUM2;
        } else if (oldVersionWithHyphen.compareTo(VERSION_0750) < 0) {
            totalStageNum = TOTALSTAGENUM1;
        }

        PublicCfg cfg;
        String serverUserName;
        // The loop counts down from the table size instead of calling hasMoreElements; it relies
        // on publicCfgs not changing while it runs.
        Enumeration keys = publicCfgs.keys();

        for (; listLength > 0; listLength--) {
            serverUserName = (String) keys.nextElement();
            cfg = (PublicCfg) publicCfgs.get(serverUserName);
            // Stage numbering restarts for each server, while totalStageNum stays shared.
            currentStageNum = 1;

            // These system properties are read back after the last stage, so they are cleared for
            // each server to keep one server's warnings from marking the next.
            System.setProperty(CANNOTCONVERT, Boolean.FALSE.toString());
            System.setProperty(WARINGOCCURRED, Boolean.FALSE.toString());

            // Source is <public>/<public name>_old/ejb/<server> and destination is
            // <public>/ejb/<server>, both under this server's own public directory.
            File srcPath = new File(cfg.publicOldDirPath, "ejb" + File.separator + serverUserName);
            File dstPath = new File(cfg.publicDirPath, "ejb" + File.separator + serverUserName);

            if (isDebug) {
                logger.println("srcPath=[" + srcPath.getAbsolutePath() + "]");
                logger.println("dstPath=[" + dstPath.getAbsolutePath() + "]");
            }

            // Make a directory for new version under public directory,
            // and execute conversion process
            if (oldVersionWithHyphen.compareTo(VERSION_0505) < 0) {
                // Releases older than 05-05 are rebuilt by migrate0505 as the first counted stage;
                // a false result skips every later stage for this server.
                if (!migrate0505(serverUserName, srcPath, dstPath)) {
                    continue;
                }
            } else {
                // Newer releases are copied unchanged, and this copy is not counted as a stage;
                // afterwards the nativelibs directory, when present, is marked executable.
                logger.println("KDJE30200-I", new Object[]{serverUserName}, true);
                try {
                    ServerConverterUtil.directoryCopy(srcPath, dstPath);
                    File nativeLibsDir = new File(dstPath, NATIVELIBS_DIRNAME);
                    if (nativeLibsDir.isDirectory()) {
                        ServerConverterUtil.setExecuteEnabled(nativeLibsDir, true);
                    }
                } catch (Exception e) {
                    // A failed copy removes the partial destination tree, so no half-copied
                    // environment is left, and the server keeps its cjupdate.properties.
                    isMigrationSuccess = false;
                    logger.printException(e);
                    if (dstPath.isDirectory()) {
                        try {
                            FileUtil.deleteDirAndSubDirs(dstPath);
                        } catch (Exception e1) {
                        }
                    }
                    continue;
                }
            }

            // Each stage runs only when the old version is below its boundary, and a stage
            // returning false cuts off all later ones. Example: "06-50" skips 0600 and 0650 and
            // runs 0651, 0700 and 0750 as stages 1 to 3 of 3.
            if ((oldVersionWithHyphen.compareTo(VERSION_0600) >= 0) || migrate0600(srcPath, dstPath)) {
                if ((oldVersionWithHyphen.compareTo(VERSION_0650) >= 0)
                        || migrate0650(srcPath, dstPath, cfg.sysConfProps, cfg.usrConfProps)) {
                    if ((oldVersionWithHyphen.compareTo(VERSION_0651) >= 0)
                            || migrate0651(dstPath, cfg.sysConfProps, cfg.usrConfProps)) {
                        if ((oldVersionWithHyphen.compareTo(VERSION_0700) >= 0) || migrate0700(dstPath, cfg.usrConfProps)) {
                            if ((oldVersionWithHyphen.compareTo(VERSION_0750) >= 0) || migrate0750(dstPath, cfg.usrConfProps)) {
                                // cjupdate.properties is removed only after every required stage
                                // has succeeded; a failed server keeps it.
                                Utility.deleteFile(cfg.usrconfUpdatePropertyFilePath.getPath());
                                // Unconvertible items or warnings flagged through the system
                                // properties during the stages still let the server finish, but it
                                // is reported with a warning and the run fails.
                                if (Boolean.getBoolean(CANNOTCONVERT) || Boolean.getBoolean(WARINGOCCURRED)) {
                                    logger.println("KDJE37060-W", new Object[]{serverUserName}, true);
                                    isMigrationSuccess = false;
                                } else {
                                    logger.println("KDJE37021-I", new Object[]{serverUserName}, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Return the version of CC obtained from the "cjversion" file.
     * @return CC version
     * @exception Exception
     */
    private String getCCVersion() throws Exception {
        // The version is the second line of <install root>/server/bin/cjversion; a missing file
        // stops execute before any server is converted.
        BufferedReader r = null;
        String path = ejbhome + File.separator + SERVER_DIRNAME + File.separator + "bin" + File.separator
                + CJVERSION_FILE;
        File file = new File(path);
        if (!file.isFile()) {
            logger.println("KDJE10202-E", new Object[]{file.getAbsolutePath()}, false);
            throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
        }

        try {
            r = new BufferedReader(new FileReader(file));
            r.readLine(); // skip first line
            // Null when the file has fewer than two lines.
            String version = r.readLine();
            return version;
        } finally {
            if (r != null)
                r.close();
        }
    }

    /**
     * convert of the old version.
     * @param serverUserName Unique name for server-user-name
     * @param srcPath Directory where the old environment files are stored (public_old/ejb/server-user-name)
     * @param dstPath Directory where the new environment files are to be stored (public/ejb/server-user-name)
     * @return this method was executed successfull
     */
    private boolean migrate0505(String serverUserName, File srcPath, File dstPath) {
        // Created by the check step and reused for the update, so one ServerConverter serves both
        // when "-f" is absent.
        ServerConverter converter = null;

        // Without "-f" the old files are checked first; a check that throws or flags CANNOTCONVERT
        // stops this server before anything is written.
        if (!isMigrate) {
            logger.println("KDJE30204-I", new Object[]{serverUserName}, true);
            if (isDebug)
                logger.println("checking DD under [" + srcPath.getPath() + "]");

            // Check
            try {
                converter = new ServerConverter(srcPath);
                converter.check();
            } catch (Exception e) {
                isMigrationSuccess = false;
                logger.printException(e);
                return false;
            }

            // An unconvertible item rejects the server: both flags are reset, the error is logged
            // and nothing is created under dstPath.
            if (Boolean.getBoolean(CANNOTCONVERT)) {
                System.setProperty(CANNOTCONVERT, Boolean.FALSE.toString());
                System.setProperty(WARINGOCCURRED, Boolean.FALSE.toString());
                logger.println("KDJE30205-E", new Object[]{serverUserName}, true);
                isMigrationSuccess = false;
                return false;
            }

            // A check warning fails the run but lets the conversion go on; clearing the flag means
            // only warnings raised later reach execute's final test.
            if (Boolean.getBoolean(WARINGOCCURRED)) {
                System.setProperty(WARINGOCCURRED, Boolean.FALSE.toString());
                logger.println("KDJE30208-W", new Object[]{serverUserName}, true);
                isMigrationSuccess = false;
            } else {
                logger.println("KDJE30206-I", new Object[]{serverUserName}, true);
            }
        }

        // Convert
        logger.println("KDJE30200-I", new Object[]{serverUserName}, true);
        logger.println("KDJE30260-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);

        // Conversion
        try {
            // The destination is created only when missing; if it cannot be created, the path is
            // logged and the cleanup below runs.
            if (!dstPath.isDirectory()) {
                if (!dstPath.mkdirs()) {
                    logger.println("KDJE17009-E", new Object[]{dstPath.getAbsolutePath()}, false);
                    throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
                }
            }

            // With "-f" no check ran, so the converter is created here.
            if (converter == null)
                converter = new ServerConverter(srcPath);

            converter.update(dstPath);
        } catch (Exception e) {
            isMigrationSuccess = false;
            logger.printException(e);
            // Any failure deletes the whole destination tree, even one that already existed;
            // deletion errors are ignored.
            if (dstPath.exists()) {
                if (isDebug)
                    logger.println("    delete all files under " + dstPath.getPath());
                try {
                    FileUtil.deleteDirAndSubDirs(dstPath);
                } catch (Exception e1) {
                }
            }
            return false;
        }
        logger.println("KDJE30261-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        // Advanced only on success, so the next stage reports the following number.
        currentStageNum++;
        return true;
    }

    /**
     * Implement conversion work of Version.
     * @param srcPath directory where the old environment files are stored
     * @param dstPath directory where the new environment files are to be stored
     * @return true of false
     */
    private boolean migrate0600(File srcPath, File dstPath) {
        // Each migrate method follows the same pattern: it announces stage currentStageNum of
        // totalStageNum, converts, announces completion and advances. On failure it clears the run
        // flag, deletes the destination tree and returns false, so execute stops this server.
        logger.println("KDJE30260-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);

        try {
            // Reads from the _old tree and writes into dstPath.
            new ServerConverter0600(srcPath, dstPath).convert();
        } catch (Exception e) {
            isMigrationSuccess = false;
            logger.printException(e);
            if (dstPath.isDirectory()) {
                if (isDebug)
                    logger.println("    delete all files under " + dstPath.getPath());
                try {
                    FileUtil.deleteDirAndSubDirs(dstPath);
                } catch (Exception e1) {
                }
            }
            return false;
        }
        logger.println("KDJE30261-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        currentStageNum++;
        return true;
    }

    /**
     * Implement conversion work of Version.
     * @param srcPath directory where the old environment files are stored
     * @param dstPath directory where the new environment files are to be stored
     * @param sysConfProps property of sysconf.properties
     * @param usrConfProps property of usrconf.properties
     * @return true for successful conversion
     */
    private boolean migrate0650(File srcPath, File dstPath, Properties sysConfProps, Properties usrConfProps) {
        logger.println("KDJE30260-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);

        try {
            // Also receives the cjversion line and the DBConnector archive path prepared once in
            // execute.
            new ServerConverter0650(srcPath, dstPath, sysConfProps, usrConfProps, ccVersion, dbConnectorFile).convert();
        } catch (Exception e) {
            isMigrationSuccess = false;
            logger.printException(e);
            if (dstPath.isDirectory()) {
                if (isDebug)
                    logger.println("    delete all files under " + dstPath.getPath());
                try {
                    FileUtil.deleteDirAndSubDirs(dstPath);
                } catch (Exception e1) {
                }
            }
            return false;
        }
        logger.println("KDJE30261-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        currentStageNum++;
        return true;
    }

    /**
     * Implement conversion work of Version.
     * @return true for successful conversion
     */
    private boolean migrate0651(File dstPath, Properties sysConfProps, Properties usrConfProps) {
        logger.println("KDJE30260-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);

        try {
            // Works on the destination tree only, using both configuration property sets.
            new ServerConverter0651(dstPath, sysConfProps, usrConfProps).convert();
        } catch (Exception e) {
            isMigrationSuccess = false;
            logger.printException(e);
            if (dstPath.isDirectory()) {
                if (isDebug)
                    logger.println("    delete all files under " + dstPath.getPath());
                try {
                    FileUtil.deleteDirAndSubDirs(dstPath);
                } catch (Exception e1) {
                }
            }
            return false;
        }
        logger.println("KDJE30261-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        currentStageNum++;
        return true;
    }

    /**
     * implements conversion work of version.
     * @param dstPath directory where the new environment files are stored
     * @param usrConfProps property of usrconf.properties
     * @return true for successful conversion
     */
    private boolean migrate0700(File dstPath, Properties usrConfProps) {
        logger.println("KDJE30260-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        try {
            // Here and in migrate0750, an error while deleting the destination is logged rather
            // than ignored.
            new ServerConverter0700(usrConfProps).convert(dstPath);
        } catch (Exception e) {
            isMigrationSuccess = false;
            logger.printException(e);
            // Delete files if needed
            if (dstPath.isDirectory()) {
                try {
                    FileUtil.deleteDirAndSubDirs(dstPath);
                } catch (IOException e1) {
                    logger.printException(e1);
                }
            }
            return false;
        }
        logger.println("KDJE30261-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        currentStageNum++;
        return true;
    }

    /**
     * Implement conversion work of version.
     * @param dstPath directory where the new environment files are stored
     * @param usrConfProps property of usrconf.properties
     * @return true for successful conversion
     */
    private boolean migrate0750(File dstPath, Properties usrConfProps) {
        logger.println("KDJE30260-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        try {
            // Last stage; once it returns true, execute deletes cjupdate.properties.
            new ServerConverter0750(usrConfProps).convert(dstPath);
        } catch (Exception e) {
            isMigrationSuccess = false;
            logger.printException(e);
            // Delete files if needed
            if (dstPath.isDirectory()) {
                try {
                    FileUtil.deleteDirAndSubDirs(dstPath);
                } catch (IOException e1) {
                    logger.printException(e1);
                }
            }
            return false;
        }
        logger.println("KDJE30261-I", new Object[]{Integer.toString(currentStageNum), Integer.toString(totalStageNum)},
                true);
        currentStageNum++;
        return true;
    }

    /**
     * Display the method of executing the command.
     */
    private static void printUsage() {
        // Always ends the process with status 1, after a failure audit record when audit logging
        // is enabled; an audit error is only logged as a warning.
        logger.println("KDJE30203-I", null, true);
        // audit log
        try {
            if (AuditLogManager.getAuditLogManager().isEnabled()) {
                ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                        "Update", "ConfigurationAccess", ejbhome,
                        "Failure");
            }
        } catch (AuditLogException e) {
            logger.println("KDJE37064-W", new Object[]{e.getMessage()}, true);
        }
        // audit log
        System.exit(1);
    }

    /**
     * main method.
     * @param args argument
     */
    public static void main(String[] args) {
        // fCount and debugFlag let each option be given only once.
        int fCount = 0;
        boolean debugFlag = false;
        Properties sysConfProps = null;

        try {
            // Without the install root no path can be built, so the command stops before logging
            // exists; it writes to System.err and records a failure audit with an empty target.
            ejbhome = System.getProperty("ejbserver.install.root");

            if (ejbhome == null) {
                ConvertException ex = new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
                System.err.println(ex.getMessageId() + " " + ex.getMessage());

                // audit log
                try {
                    if (AuditLogManager.getAuditLogManager().isEnabled()) {
                        ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                                "Update", "ConfigurationAccess", "",
                                "Failure");
                    }
                } catch (AuditLogException ae) {
                    String detail = ContainerAuditText.getMessage("KDJE37064-W", new Object[]{ae.getMessage()});
                    System.err.println("KDJE37064-W " + detail);
                }
                // audit log

                System.exit(1);
            }
            // audit log
            try {
                // Start-of-command audit record with the raw arguments; if it cannot be written,
                // only a warning is printed.
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54106-I", COMMANDNAME, args,
                            "Update", "ConfigurationAccess", ejbhome,
                            "Occurrence");
                }
            } catch (AuditLogException e) {
                String detail = ContainerAuditText.getMessage("KDJE37064-W", new Object[]{e.getMessage()});
                System.err.println("KDJE37064-W " + detail);
            }
            // audit log
            try {
                // Order matters: getSysconfProps sets the path that setSystemPropFromSysconfProp
                // loads, and that load must come before initializeLogger so its overrides can come
                // from sysconf.properties.
                sysConfProps = getSysconfProps();
                setSystemPropFromSysconfProp();
                initializeLogger();
            } catch (ConvertException e) {
                System.err.println(e.getMessageId() + " " + e.getMessage());

                // audit log
                try {
                    if (AuditLogManager.getAuditLogManager().isEnabled()) {
                        ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                                "Update", "ConfigurationAccess", ejbhome,
                                "Failure");
                    }
                } catch (AuditLogException ae) {
                    String detail = ContainerAuditText.getMessage("KDJE37064-W", new Object[]{ae.getMessage()});
                    System.err.println("KDJE37064-W " + detail);
                }
                // audit log

                System.exit(1);
            }

            // check user
            try {
                // Only an administrator of the install root may run the command; a failed check or
                // an IOException while checking ends it with status 1.
                if (!UserChecker.isCCAdministrator(ejbhome)) {
                    ConvertException ex = new ConvertException("KDJE30253-E", null);
                    System.err.println(ex.getMessageId() + " " + ex.getMessage());

                    // audit log
                    try {
                        if (AuditLogManager.getAuditLogManager().isEnabled()) {
                            ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                                    "Update", "ConfigurationAccess", ejbhome,
                                    "Failure");
                        }
                    } catch (AuditLogException ae) {
                        String detail = ContainerAuditText.getMessage("KDJE37064-W", new Object[]{ae.getMessage()});
                        System.err.println("KDJE37064-W " + detail);
                    }
                    // audit log
                    System.exit(1);
                }
            } catch (IOException e) {
                ConvertException ex = new ConvertException("KDJE37022-E", new Object[]{e.toString()});
                System.err.println(ex.getMessageId() + " " + ex.getMessage());

                // audit log
                try {
                    if (AuditLogManager.getAuditLogManager().isEnabled()) {
                        ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                                "Update", "ConfigurationAccess", ejbhome,
                                "Failure");
                    }
                } catch (AuditLogException ae) {
                    String detail = ContainerAuditText.getMessage("KDJE37064-W", new Object[]{ae.getMessage()});
                    System.err.println("KDJE37064-W " + detail);
                }
                // audit log

                System.exit(1);
            }

            // check argumnets
            boolean usageErr = false;
            // At most two arguments, each "-f" or "-debug" and each only once: "-f -debug" is
            // accepted, but "-f -f" or any third argument is a usage error.
            if (args.length <= 2) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i].equals("-f") && (fCount == 0)) {
                        fCount++;
                        System.setProperty(MIGRATION, "true");
                    } else if (args[i].equals("-debug") && (!debugFlag)) {
                        debugFlag = true;
                        System.setProperty(DEBUG, "true");
                    } else {
                        usageErr = true;
                        break;
                    }
                }
            } else {
                usageErr = true;
            }

            // The logger is created after the arguments are read, so printUsage can already use
            // it.
            logger = Logger.getInstance();
            if (usageErr) {
                printUsage();
            }

            if (debugFlag) {
                logger.println("CSCCFJ_SERVER_HOME=[" + ejbhome + "]");
            }

            try {
                // Definition files are converted before any environment, and the result seeds
                // isMigrationSuccess; a thrown error ends the command with status 1 before any
                // environment is touched.
                isMigrationSuccess = DefFilesConverter.convertDefFiles();
            } catch (ConvertException e) {
                // audit log
                try {
                    if (AuditLogManager.getAuditLogManager().isEnabled()) {
                        ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                                "Update", "ConfigurationAccess", ejbhome,
                                "Failure");
                    }
                } catch (AuditLogException ae) {
                    logger.println("KDJE37064-W", new Object[]{ae.getMessage()}, true);
                }

                // audit log

                System.exit(1);
            } catch (Exception e) {
                logger.printException(e);

                // audit log
                try {
                    if (AuditLogManager.getAuditLogManager().isEnabled()) {
                        ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                                "Update", "ConfigurationAccess", ejbhome,
                                "Failure");
                    }
                } catch (AuditLogException ae) {
                    logger.println("KDJE37064-W", new Object[]{ae.getMessage()}, true);
                }
                // audit log

                System.exit(1);
            }

            try {
                final boolean debug = debugFlag;
                // createTempFile reserves a unique name; the file is then deleted and a directory
                // of the same name made in its place.
                final File tmpDir = File.createTempFile("envuptmp", "", new File(System.getProperty("java.io.tmpdir")));
                tmpDir.delete();
                if (!tmpDir.mkdir()) {
                    logger.println("KDJE17009-E", new Object[]{tmpDir.getCanonicalPath()}, false);
                    throw new ConvertException("KDJE37022-E", new Object[]{"Internal error"});
                }

                // remove the temporary directory when the command exits
                Thread t = new Thread(new Runnable() {
                    // Runs as a shutdown hook, so it also fires on the System.exit calls that end
                    // the command; deletion errors are ignored.
                    public void run() {
                        try {
                            if (debug)
                                logger.println("delete temp directory [" + tmpDir.getPath() + "]");
                            FileUtil.deleteDirAndSubDirs(tmpDir);
                        } catch (Exception ignore) {
                        }
                    }
                });
                Runtime.getRuntime().addShutdownHook(t);

                if (debugFlag)
                    logger.println("tmp directory [" + tmpDir.getCanonicalPath() + "]");
                // Later temporary files of this process go into the private directory, which the
                // hook removes.
                System.setProperty("java.io.tmpdir", tmpDir.getCanonicalPath());

                // Construction selects the servers and execute converts them; an exception from
                // either fails the run but still reaches the final audit and exit.
                envupdate envupdate = new envupdate(sysConfProps);
                envupdate.execute();
            } catch (Exception e) {
                isMigrationSuccess = false;
                logger.printException(e);
            }
        } catch (Throwable t) {
            // Written to System.err because the logger may not exist yet when this is reached.
            isMigrationSuccess = false;

            ConvertException ex = new ConvertException("KDJE37022-E", new Object[]{t.toString()});
            System.err.println(ex.getMessageId() + " " + ex.getMessage());
        }

        // audit log
        if (isMigrationSuccess) {
            // The final audit record follows isMigrationSuccess, and so does the exit status: 0 on
            // success, 1 otherwise.
            try {
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54107-I", COMMANDNAME, null, "Update",
                            "ConfigurationAccess", ejbhome, "Success");
                }
            } catch (AuditLogException e) {
                logger.println("KDJE37064-W", new Object[]{e.getMessage()}, true);
            }
        } else {
            try {
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54108-E", COMMANDNAME, null,
                            "Update", "ConfigurationAccess", ejbhome,
                            "Failure");
                }
            } catch (AuditLogException e) {
                logger.println("KDJE37064-W", new Object[]{e.getMessage()}, true);
            }
        }
        // audit log

        System.exit(isMigrationSuccess ? 0 : 1);
    }

    /**
     * Per-server settings gathered by the constructor and read by execute.
     */
    private class PublicCfg {
        /**
         * Public directory from usrconf.cfg, or the default one.
         */
        File publicDirPath;

        /**
         * <public>/<public name>_old, which holds the old environment files under ejb/<server>.
         */
        File publicOldDirPath;

        /**
         * This server's cjupdate.properties, deleted once its conversion finishes.
         */
        File usrconfUpdatePropertyFilePath;

        private Properties sysConfProps;

        private Properties usrConfProps;

    }

    /**
     * Set various log properties to the channel.
     */
    private static void initializeLogger() {
        // Example: with no CjEnvupdateMessageLogFile.filenum set, MessageLogFile.filenum becomes
        // "4".
        for (int i = 0; i < LOG_FILE_NUM_SIZE_PROPS.length; ++i) {
            String logFileNumSize = System.getProperty(LOG_FILE_NUM_SIZE_PROPS[i][1]);
            if (logFileNumSize == null || logFileNumSize.equals(""))
                logFileNumSize = LOG_FILE_NUM_SIZE_PROPS[i][2];
            System.setProperty(LOG_FILE_NUM_SIZE_PROPS[i][0], logFileNumSize);
        }
        // These assignments overwrite any channel routing already in the system properties.
        for (int i = 0; i < LOGGER_PARAMETERS.length; ++i) {
            System.setProperty(LOGGER_PARAMETERS[i][0], LOGGER_PARAMETERS[i][1]);
        }
        // All three log files go to <install root>/logs with fixed names.
        String logfileprop = ejbhome + File.separator + LOGS_DIR + File.separator;
        System.setProperty(MESSAGELOG_NAME_PROP, logfileprop + MESSAGELOG_NAME);
        System.setProperty(MAINTENANCELOG_NAME_PROP, logfileprop + MAINTENANCELOG_NAME);
        System.setProperty(EXCEPTIONLOG_NAME_PROP, logfileprop + EXCEPTIONLOG_NAME);
    }

    /**
     * set property obtained from sysconf.properties to Java System Props.
     * @throws ConvertException internal error
     */
    private static void setSystemPropFromSysconfProp() throws ConvertException {
        InputStream is = null;
        EJBProperties props = null;
        try {
            // Built from the current system properties, then loaded with sysconf.properties, and
            // installed as the system property set at the end.
            props = new EJBProperties(System.getProperties());
            is = new FileInputStream(sysConfPropsFilePath);
            is = new BufferedInputStream(is);
            // An IOException while opening or reading becomes an internal-error ConvertException,
            // which main turns into a failure audit and exit status 1.
            props.load(is);
        } catch (IOException e) {
            throw new ConvertException("KDJE37022-E", new Object[]{e.toString()});
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                throw new ConvertException("KDJE37022-E", new Object[]{e.toString()});
            }
        }
        // From here on, System.getProperty returns what props holds, including the entries loaded
        // from sysconf.properties.
        System.setProperties(props);
    }
}
