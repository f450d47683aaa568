/*
 * Validates the environment and the options, then updates resource adapters or the DB connector on
 * the configured servers, or recovers from a backup directory. main reads the install root, checks
 * for the container administrator, loads sysconf.properties into the system properties, points the
 * log files at installRoot/logs, parses the arguments, collects servers from server/usrconf/ejb
 * and hands them to RarUpDateImpl. Each failure path reports a message, writes a failure audit
 * record when auditing is enabled, and exits with code 1. installRoot and backupDir are static so
 * the public getters can expose them once main has set them.
 */
package com.elbelio.software.ejb.rarupdate;

import com.elbelio.software.auditlog.AuditLogException;
import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.ContainerAuditLogger;
import com.elbelio.software.ejb.server.ContainerAuditText;
import com.elbelio.software.ejb.server.J2EEServerEnvFactory;
import com.elbelio.software.ejb.tools.EJBProperties;
import com.elbelio.software.ejb.util.ServerStartedChecker;
import com.elbelio.software.ejb.util.UserChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public final class RarUpDateStarter {

    private static final String INSTALLROOT_PROPERTYKEY = "ejbserver.install.root";
    private static final String PUBLICDIRECTORY_KEY = "ejb.public.directory";
    /**
     * Fixed texts printed straight to System.err by the checks that run before readProperties has
     * set the log file names.
     */
    static final String KDJE30253_MESSAGE = "KDJE30253-E Only the Prirelia Component Container "
            + "administrator can execute this command.";
    static final String KDJE30256_MESSAGE = "KDJE30256-E An attempt to read the " + "property file has failed. File = ";
    static final String KDJE30257_MESSAGE = "KDJE30257-E The installation directory"
            + " of Prirelia Component Container could not be acquired.";
    static final String KDJE30258_MESSAGE = "KDJE30258-E An unexpected exception " + "occurred. Detail = ";
    /**
     * Message ids logged through EJBLog: printUsage logs KDJE30254, and KDJE30255 is logged when
     * usrconf.cfg cannot be read.
     */
    static final String KDJE30254 = "KDJE30254-I";
    static final String KDJE30255 = "KDJE30255-E";

    /**
     * Path parts are joined with the platform separator, so on Unix the sysconf file resolves to
     * installRoot/server/sysconf/sysconf.properties and server entries are found under
     * installRoot/server/usrconf/ejb.
     */
    static final String FILE_SP = File.separator;
    static final String SYSCONF_PROPERTIES = "sysconf.properties";
    static final String SERVER_DIR = "server";
    static final String SYSCONF_DIR = "sysconf";
    static final String EJB_DIR = "ejb";
    static final String USRCONF_DIR = "usrconf";
    static final String USRCONF_CFG = "usrconf.cfg";
    static final String LOGS_DIR = "logs";
    static final String DBCONNECTOR_DIR = "DBConnector";
    static final String PUBLIC_DIR = "public";
    /**
     * Base names of the three log files that setLogger places in installRoot/logs.
     */
    static final String MESSAGELOG_NAME = "cjrarupdatemessage";
    static final String MAINTENANCELOG_NAME = "cjrarupdatemaintenance";
    static final String EXCEPTIONLOG_NAME = "cjrarupdateexception";
    private static final String MESSAGELOG_NAME_PROP = "ejbserver.logger.channels.define.MessageLogFile.filename";
    private static final String MAINTENANCELOG_NAME_PROP = "ejbserver.logger.channels.define."
            + "MaintenanceLogFile.filename";
    private static final String EXCEPTIONLOG_NAME_PROP = "ejbserver.logger.channels.define.ExceptionLogFile.filename";
    static final String RARUPDATEDEBUG = "cjrarupdateDebug";
    private static final String RARUPDATEDEBUG_PROPERTY = "ejbserver.logger.channels.assign."
            + RARUPDATEDEBUG
            + ".*";
    private static final String RARUPDATEDEBUG_VALUE = "MaintenanceLogFile,SimpleStdoutLogFile";
    /**
     * Option words that checkOptions accepts: -type must be followed by rar or dbconnector, and
     * -recoverfrom by one directory name.
     */
    static final String OPTION_TYPE = "-type";
    static final String OPTION_FORCE = "-force";
    static final String OPTION_FILE = "-f";
    static final String OPTION_BACKUPTO = "-backupto";
    static final String RAR_VALUE = "rar";
    static final String DBCONNECTOR_VALUE = "dbconnector";
    static final String OPTION_RECOVERFROM = "-recoverfrom";
    /**
     * Set by main before any instance exists; printUsage calls getAbsolutePath on it when auditing
     * is enabled, so it must be set before printUsage can run.
     */
    private static File installRoot;
    /**
     * Holds rar or dbconnector from -type and stays null after -recoverfrom, which is how execute
     * chooses recovery.
     */
    private String type;
    /**
     * Set by -force; a second -force is rejected.
     */
    private boolean isForce;
    /**
     * Filled with one J2EEServerInfo for each server directory that has a usrconf.cfg.
     */
    private ArrayList servers = new ArrayList(10);
    /**
     * Distinct File objects listed after -f, in command-line order.
     */
    private ArrayList files = new ArrayList(10);
    /**
     * Set by -backupto. Because it is static, getBackupDir can return it to other classes, and a
     * non-null value makes a repeated -backupto fail.
     */
    private static File backupDir;
    /**
     * Directory name given with -recoverfrom; null otherwise.
     */
    private String backupRarDirName = null;
    private String[] args;
    private static final String COMMANDNAME = "cjrarupdate";

    private RarUpDateStarter(String[] args) {
        this.args = args;
    }

    /**
     * Runs the checks in a fixed order, and each one exits on failure: install root,
     * administrator, properties and loggers, start audit record, options, servers, and finally the
     * update. The update's result picks the closing audit record and the exit code.
     */
    public static void main(String[] args) {
        boolean success = false;
        String strInstallRoot = null;
        AuditLogManager manager = null;
        // Read directly from the system properties, since sysconf.properties itself lives under
        // this root.
        strInstallRoot = System.getProperty("ejbserver.install.root");

        // A missing property and a directory that does not exist get the same message and the same
        // failure audit.
        if (strInstallRoot == null) {
            System.err.println(KDJE30257_MESSAGE);

            try {
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                        "ConfigurationAccess", "", "Failure");
                }
            } catch (AuditLogException ale) {
                String message = ContainerAuditText.getMessage("KDJE37064-W", new Object[] { ale.getMessage() });
                System.err.println("KDJE37064-W " + message);
            }
            System.exit(1);
        }

        installRoot = new File(strInstallRoot);
        if (!installRoot.exists()) {
            System.err.println(KDJE30257_MESSAGE);

            try {
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                        "ConfigurationAccess", "", "Failure");
                }
            } catch (AuditLogException ale) {
                String message = ContainerAuditText.getMessage("KDJE37064-W", new Object[] { ale.getMessage() });
                System.err.println("KDJE37064-W " + message);
            }
            System.exit(1);
        }

        // Runs before readProperties, so a non-administrator exits before the system properties
        // are replaced.
        checkUser(strInstallRoot);
        // Must come before the first EJBLog call below, so the sysconf values and log file names
        // are already in the system properties.
        readProperties();
        try {
            manager = AuditLogManager.getAuditLogManager();
            // The start record carries the raw arguments; the closing success and failure records
            // do not.
            if (manager.isEnabled()) {
                ContainerAuditLogger.log("KDJE54109-I", COMMANDNAME, args, "Update",
                        "ConfigurationAccess", strInstallRoot, "Occurrence");
            }
        } catch (AuditLogException ale) {
            EJBLog.getInstance("Message").logrb(1L, "KDJE37064-W", new Object[] { ale.getMessage() });
        }

        // checkOptions and getPublicDirAllServers either return true or end the process, so
        // success ends up holding execute's result.
        try {
            RarUpDateStarter runner = new RarUpDateStarter(args);
            success = runner.checkOptions();
            success = runner.getPublicDirAllServers();
            success = runner.execute();

        } catch (Throwable e) {
            ExceptionLog.putStackTraceLog(e);
            EJBLog.getInstance("Message").logrb(1L, "KDJE30258-E", new Object[] { e.toString() });
            success = false;
        }
        if (success) {
            try {
                manager = AuditLogManager.getAuditLogManager();
                if (manager.isEnabled()) {
                    ContainerAuditLogger.log("KDJE54110-I", COMMANDNAME, null, "Update",
                            "ConfigurationAccess", strInstallRoot, "Success");
                }
            } catch (AuditLogException ale) {
                EJBLog.getInstance("Message").logrb(1L, "KDJE37064-W", new Object[] { ale.getMessage() });
            }
        } else {
            try {
                manager = AuditLogManager.getAuditLogManager();
                if (manager.isEnabled()) {
                    ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                            "ConfigurationAccess", strInstallRoot, "Failure");
                }
            } catch (AuditLogException ale) {
                EJBLog.getInstance("Message").logrb(1L, "KDJE37064-W", new Object[] { ale.getMessage() });
            }
        }
        System.exit(success ? 0 : 1);
    }

    /**
     * Chooses the operation from the parsed options. Type rar updates resource adapters with the
     * -f files, and dbconnector updates the DB connector. A null type with a -recoverfrom name
     * restores from that directory; for example, -recoverfrom bk leaves type null and calls
     * recoverResourceAdaptor(new File("bk"), servers).
     */
    private boolean execute() {
        boolean ret = false;
        RarUpDateImpl exe = new RarUpDateImpl();
        if (RAR_VALUE.equals(type)) {
            ret = exe.updateResourceAdaptor(servers, files, isForce);
        } else if (DBCONNECTOR_VALUE.equals(type)) {
            ret = exe.updateDBConnector(servers, isForce);
        } else if (backupRarDirName != null) {
            ret = exe.recoverResourceAdaptor(new File(backupRarDirName), servers);

        } else {
            printUsage();
        }
        return ret;
    }

    /**
     * Loads installRoot/server/sysconf/sysconf.properties on top of an EJBProperties built from
     * the current system properties, installs the result as the system properties and then sets
     * the log file names. A missing or unreadable file prints its path, writes a failure audit
     * record and exits.
     */
    private static void readProperties() {
        File file = null;
        String relativePath = SERVER_DIR + FILE_SP + SYSCONF_DIR + FILE_SP + SYSCONF_PROPERTIES;
        file = new File(installRoot, relativePath);
        InputStream is = null;
        Properties properties = new EJBProperties(System.getProperties());
        try {
            is = new FileInputStream(file);
            properties.load(is);
            System.setProperties(properties);
            // Called after setProperties, so the log file names it sets win over any given in
            // sysconf.properties.
            setLogger(installRoot.getPath());
        } catch (IOException e) {
            System.err.println(KDJE30256_MESSAGE + file.toString());
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }

            try {
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                        "ConfigurationAccess", installRoot.getAbsolutePath(), "Failure");
                }
            } catch (AuditLogException ale) {
                String message = ContainerAuditText.getMessage("KDJE37064-W", new Object[] { ale.getMessage() });
                System.err.println("KDJE37064-W " + message);
            }
            System.exit(1);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Puts all three log files under root/logs; for example, root /inst on Unix gives
     * /inst/logs/cjrarupdatemessage. It also sets the assignment key for cjrarupdateDebug.* to the
     * MaintenanceLogFile and SimpleStdoutLogFile channels.
     */
    private static void setLogger(String root) {
        String defulatLogPath = root + FILE_SP + LOGS_DIR + FILE_SP;
        System.setProperty(EXCEPTIONLOG_NAME_PROP, defulatLogPath + EXCEPTIONLOG_NAME);
        System.setProperty(MAINTENANCELOG_NAME_PROP, defulatLogPath + MAINTENANCELOG_NAME);
        System.setProperty(MESSAGELOG_NAME_PROP, defulatLogPath + MESSAGELOG_NAME);
        System.setProperty(RARUPDATEDEBUG_PROPERTY, RARUPDATEDEBUG_VALUE);
    }

    /**
     * Accepts two forms. One is -type rar|dbconnector followed by any of -force, -f file..., and
     * -backupto dir, each at most once. The other is -recoverfrom dir with nothing after it. Every
     * violation goes through printUsage, which exits, so the method only ever returns true.
     */
    private boolean checkOptions() {
        // printUsage does not return, so the reads of args[0] and args[1] below always have two
        // arguments.
        if (args == null || args.length < 2) {
            printUsage();
        }


        if (OPTION_TYPE.equals(args[0])) {
            if (!RAR_VALUE.equals(args[1]) && !DBCONNECTOR_VALUE.equals(args[1])) {
                printUsage();
            } else {
                this.type = args[1];
            }

            if (args.length > 2) {
                for (int i = 2; i < args.length; i++) {
                    if (OPTION_FORCE.equals(args[i])) {
                        if (isForce) {
                            printUsage();
                        }

                        isForce = true;
                    } else if (OPTION_FILE.equals(args[i])) {
                        if (files.size() > 0) {
                            printUsage();
                        }

                        if (i == args.length - 1) {
                            printUsage();
                        }

                        // Moves past -f to the first file name; the check above guarantees that
                        // one exists.
                        i++;

                        // collect file names until the next option
                        for (; i < args.length; i++) {
                            // An option ends the list, and stepping i back one lets the outer
                            // loop's i++ land on that option. For -type rar -f a b -force, names a
                            // and b are taken at indexes 3 and 4, -force stops the scan at 5, i
                            // drops to 4, and the outer loop then reads -force at 5.
                            if (args[i].startsWith("-")) {
                                // -f followed directly by another option has no files and is
                                // rejected.
                                if (files.size() == 0) {
                                    printUsage();
                                }

                                i--;
                                break;
                            }

                            // Duplicates are detected with File.equals, which compares path
                            // strings, so a.rar and ./a.rar are both kept.
                            if (!files.contains(new File(args[i]))) {
                                files.add(new File(args[i]));
                            }
                        }
                    } else if (OPTION_BACKUPTO.equals(args[i])) {
                        if (backupDir != null) {
                            printUsage();
                        }

                        if (i == args.length - 1) {
                            printUsage();
                        } else if (args[++i].startsWith("-")) {
                            printUsage();
                        } else {
                            backupDir = new File(args[i]);
                        }
                    } else {
                        printUsage();
                    }
                }
            }
        } else if (OPTION_RECOVERFROM.equals(args[0])) {
            // Exactly two arguments are allowed: fewer have already exited above, and more are
            // rejected here.
            if (args.length > 2) {
                printUsage();
            }

            backupRarDirName = args[1];

        } else {
            printUsage();
        }
        return true;

    }

    /**
     * Builds the server list from each subdirectory of installRoot/server/usrconf/ejb that
     * contains usrconf.cfg. Each server is named after its directory and given its configured
     * public directory, or installRoot/server/public. The process exits as soon as one server is
     * found running or its state cannot be determined, so a true return means every listed server
     * was checked and not running.
     */
    private boolean getPublicDirAllServers() {

        File serverPublic = new File(installRoot, SERVER_DIR + FILE_SP + PUBLIC_DIR);


        // A missing or unreadable directory yields an empty array, which leaves servers empty
        // without an error.
        File[] serverDirs = getSubDirectories(new File(installRoot, SERVER_DIR + FILE_SP + USRCONF_DIR + FILE_SP
                + EJB_DIR));
        for (int i = 0; i < serverDirs.length; i++) {
            File usrconfFile = new File(serverDirs[i], USRCONF_CFG);
            if (usrconfFile.exists()) {
                File serverPublicDir = getPublicDirectory(usrconfFile);
                // fall back to the default public directory when none is configured
                if (serverPublicDir == null || serverPublicDir.getPath().length() == 0) {
                    serverPublicDir = serverPublic;
                }
                J2EEServerInfo server = new J2EEServerInfo(serverDirs[i].getName(), serverPublicDir);
                servers.add(server);
                try {
                    // Updating while a server runs is refused, and so is failing to find out
                    // whether it runs: it runs when its naming host and port (its sysconf and
                    // usrconf properties) accept connections.
                    Properties serverProp = J2EEServerEnvFactory.createJ2EEServerEnv(installRoot.getPath(),
                        server.getServerName()).getJ2EEServerProperties();
                    // Falls back to localhost and port 900 when the server's properties set no
                    // naming host or port.
                    if (ServerStartedChecker.isServerStarted(serverProp.getProperty("ejbserver.naming.host", "localhost"),
                        serverProp.getProperty("ejbserver.naming.port", "900"))) {
                        Logger message = EJBLog.getInstance("Message");
                        message.logrb(1L, "KDJE30264-E", new String[] { server.getServerName() });
                        try {
                            if (AuditLogManager.getAuditLogManager().isEnabled()) {
                                ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                                    "ConfigurationAccess", installRoot.getAbsolutePath(), "Failure");
                            }
                        } catch (AuditLogException ale) {
                            message.logrb(1L, "KDJE37064-W", new Object[] { ale.getMessage() });
                        }
                        System.exit(1);
                    }
                } catch (Exception e) {
                    ExceptionLog.putStackTraceLog(e);
                    Logger message = EJBLog.getInstance("Message");
                    message.logrb(1L, "KDJE30258-E", new Object[] { e.toString() });

                    try {
                        if (AuditLogManager.getAuditLogManager().isEnabled()) {
                            ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                                "ConfigurationAccess", installRoot.getAbsolutePath(), "Failure");
                        }
                    } catch (AuditLogException ale) {
                        message.logrb(1L, "KDJE37064-W", new Object[] { ale.getMessage() });
                    }
                    System.exit(1);
                }
            }
        }
        return true;
    }

    /**
     * Scans usrconf.cfg line by line for ejb.public.directory and returns its value as a File, or
     * null when the key is absent. Lines are trimmed, and those starting with # or lacking = are
     * skipped; a later match replaces an earlier one. For the line "  ejb.public.directory=/pub
     * ", the trimmed line has = at index 20, the key matches, and the result is File("/pub"). Any
     * read error logs KDJE30255, writes a failure audit and exits.
     */
    private File getPublicDirectory(File usrconfFile) {
        File retFile = null;
        BufferedReader in = null;
        String buf = null;
        try {
            in = new BufferedReader(new FileReader(usrconfFile));
            String msg = null;
            while (((msg = in.readLine()) != null)) {
                buf = msg.trim();
                if (buf.startsWith("#")) {
                    continue;
                }
                int i = buf.indexOf("=");
                if (i == -1) {
                    continue;
                }

                // The key is compared without trimming, so ejb.public.directory = /pub, with a
                // space before =, does not match.
                if (("ejb.public.directory").equals(buf.substring(0, i))) {
                    try {
                        String str = buf.substring(i + 1).trim();
                        // An empty value gives a File with an empty path, which the caller
                        // replaces with the default public directory.
                        retFile = new File(str);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            Logger message = EJBLog.getInstance("Message");
            message.logrb(1L, KDJE30255, new Object[] { e.toString() });
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception exc) {
            }
            try {
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                        "ConfigurationAccess", installRoot.getAbsolutePath(), "Failure");
                }
            } catch (AuditLogException ale) {
                message.logrb(1L, "KDJE37064-W", new Object[] { ale.getMessage() });
            }

            System.exit(1);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return retFile;
    }

    /**
     * Logs the usage message, writes a failure audit record when auditing is enabled, and always
     * exits with code 1, so callers never continue past it.
     */
    private static void printUsage() {
        Logger message = EJBLog.getInstance("Message");
        message.logrb(1L, KDJE30254);

        try {
            if (AuditLogManager.getAuditLogManager().isEnabled()) {
                ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                    "ConfigurationAccess", installRoot.getAbsolutePath(), "Failure");
            }
        } catch (AuditLogException ale) {
            message.logrb(1L, "KDJE37064-W", new Object[] { ale.getMessage() });
        }
        System.exit(1);
    }

    /**
     * Exits with code 1 when UserChecker reports that the caller is not the container
     * administrator for this install root, or when the check itself throws. Messages go to
     * System.err, as readProperties has not yet set the log file names.
     */
    private static void checkUser(String strInstallRoot) {
        try {
            boolean isCCAdministrator = UserChecker.isCCAdministrator(strInstallRoot);
            if (!isCCAdministrator) {
                System.err.println(KDJE30253_MESSAGE);

                try {
                    if (AuditLogManager.getAuditLogManager().isEnabled()) {
                        ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                            "ConfigurationAccess", strInstallRoot, "Failure");
                    }
                } catch (AuditLogException ale) {
                    String message = ContainerAuditText.getMessage("KDJE37064-W", new Object[] { ale.getMessage() });
                    System.err.println("KDJE37064-W " + message);
                }
                System.exit(1);
            }
        } catch (Exception e) {
            System.err.println(KDJE30258_MESSAGE + e.toString());

            try {
                if (AuditLogManager.getAuditLogManager().isEnabled()) {
                    ContainerAuditLogger.log("KDJE54111-E", COMMANDNAME, null, "Update",
                        "ConfigurationAccess", strInstallRoot, "Failure");
                }
            } catch (AuditLogException ale) {
                String message = ContainerAuditText.getMessage("KDJE37064-W", new Object[] { ale.getMessage() });
                System.err.println("KDJE37064-W " + message);
            }
            System.exit(1);
        }
    }

    /**
     * Returns installRoot/DBConnector; the result is meaningful only after main has set
     * installRoot.
     */
    public static File getDBConnectorDirectory() {
        return new File(installRoot, DBCONNECTOR_DIR);
    }

    /**
     * Returns the directory from -backupto, or null when that option was not given.
     */
    public static File getBackupDir() {
        return backupDir;
    }

    /**
     * Lists only the direct subdirectories of startDir. listFiles returns null when startDir is
     * not a directory or cannot be read, and that becomes an empty array so callers can loop
     * without a null check.
     */
    public static File[] getSubDirectories(File startDir) {
        File[] files = startDir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        if (files == null) {
            return new File[0];
        }
        return files;
    }
}
