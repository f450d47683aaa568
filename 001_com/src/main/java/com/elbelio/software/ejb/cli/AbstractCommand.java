package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.tools.AlreadyLockedException;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.SecurityServiceAdapter;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.omg.CORBA.TIMEOUT;

/**
 * Base class of the cj commands.
 *
 * A command takes its arguments in its constructor (an optional server name first, then the
 * options of its table and -nameserver), is prepared once by prepare(), which connects to the
 * server and returns how many times execute(int, int) runs (a MultiTargetUpdateCommand then
 * applies what they gathered in updateApplication()), and writes its messages and audit
 * records on the way. main runs one command by its name, as "cjlistjb" or "listjb", and exits
 * with 0 on success, 1 on an error and 3 on a timeout.
 */
public abstract class AbstractCommand {

    /** Option that names the naming service (provider URL). */
    static final String OPT_NAMESERVER = "-nameserver";

    /** Package of the command classes. */
    private static final String CMD_PACKAGE = "com.elbelio.software.ejb.cli.";

    /** Prefix of the command names as the user types them. */
    private static final String CMD_PREFIX = "cj";

    /**
     * Named in KDJE37324-E ("An error occurred in the {0}.") when an IOException ends the command,
     * so the message reads "An error occurred in the I/O."
     */
    static final String TYPE_IO = "I/O";

    /**
     * Named in KDJE37324-E when a ServerException whose cause is an EJBServerException ends the
     * command.
     */
    static final String TYPE_J2EE_SERVER = "J2EE Server";

    /** Message logger of the commands. */
    protected static Logger messagelogger = EJBLog.getInstance("Message");

    /** Maintenance logger of the commands. */
    protected static Logger maintenancelogger = EJBLog.getInstance("Error");

    /** RMI server call logger (request and reply of the callbacks the server makes). */
    protected static java.util.logging.Logger rmiServerLogger =
            java.util.logging.Logger.getLogger("sun.rmi.server.call");

    /** The command line arguments as one string, for the audit records. */
    protected static String cmdArgs = "";

    /**
     * Process-wide audit logger. It is read only while no CommandContext is valid; otherwise the
     * context's logger is used.
     */
    private static CUIAuditLogger cuiAuditLogger = null;

    /**
     * Process-wide audit record, read only while no CommandContext is valid. The same object is
     * filled in and logged for each record of the command.
     */
    private static CUIAuditLogRecord cuiAuditLogRecord = null;

    /**
     * Fallback of getLocalFlg and setLocalFlg while no CommandContext is valid.
     */
    private static boolean localFlg = false;

    /**
     * Written by setFilterFlg while no CommandContext is valid.
     */
    private static boolean filterFlg = false;

    /** Option table of the command: option name to ArgumentOptionRule. */
    private HashMap optionList;

    /** Whether a first argument that is no option names the server. */
    private boolean acceptServerName;

    /** Whether -nameserver names the naming service (its host and port). */
    private boolean acceptNameServer;

    /**
     * Whether the start record was written; while it is false, finally1 writes an occurrence
     * record.
     */
    private boolean isOutStartLog = false;

    /**
     * Whether an end record (success, failure or timeout) was written. timeout1 and finally1 check
     * it, so neither adds a second end record.
     */
    private boolean isOutEndLog = false;

    /**
     * The first argument when it is no option, otherwise the local host name; null until parse has
     * run.
     */
    private String serverName = null;

    /**
     * Taken from ProviderUrlManager in parse, from -nameserver or the default. It is null until
     * parse has run, and is written as the receiver host of the audit records.
     */
    private String namingServiceHost = null;

    /**
     * Taken from ProviderUrlManager in parse; null until then, and written as the receiver port of
     * the audit records.
     */
    private String namingServicePort = null;

    /** The connection made by connectEJBServer, holding the command's lock. */
    private EJBServiceAdapter connection = null;

    /**
     * @param serverNameArg whether the command takes a server name (its host) as first argument
     * @param nameServerArg whether the command takes -nameserver (the naming host and port)
     * @param optmap the options of the command (name to ArgumentOptionRule)
     * @throws IOException never from here; kept for the subclasses
     */
    protected AbstractCommand(final boolean serverNameArg,
                              final boolean nameServerArg,
                              final HashMap optmap) throws IOException {
        this.acceptServerName = serverNameArg;
        this.acceptNameServer = nameServerArg;
        this.optionList = optmap;
    }

    /**
     * Connects to the server, and returns how many times execute is called.
     */
    public abstract int prepare() throws Exception;

    /**
     * Runs the index-th of total parts of the command.
     */
    public abstract void execute(int index, int total) throws Exception;

    /**
     * The exit status of a command that ran through: 0, unless the command tells otherwise.
     */
    public int getNomalExitCode() {
        // Any value other than 0 makes run write a failure stop record, although no exception was
        // thrown.
        return 0;
    }

    /**
     * Access mode of the command's lock: 0 updating, 1 reference, 2 privilege.
     */
    public int getExclusionMode() {
        // connectEJBServer takes an updating lock for any value other than 1 and 2.
        return 0;
    }

    //////////////////////////////////////////////
    // arguments
    //////////////////////////////////////////////

    /**
     * Parses the arguments: a first argument that is no option names the server, -nameserver
     * names the naming service, and the rest is checked against the command's option table.
     *
     * @return option name to the List of its values (empty when not given)
     */
    protected HashMap parse(String[] args) throws Exception {
        // Collects, in order, every argument that is neither the server name nor -nameserver with
        // its value; only these are checked against the option table.
        List rest = new ArrayList();
        String providerURL = null;
        boolean nameServerGiven = false;
        for (int i = 0; i < args.length; i++) {
            // Only the very first argument can be the server name, and only when it is non-empty
            // and does not start with '-'. "host1 -name app" sets host1, while "-name app" leaves
            // the server name to the default.
            if (acceptServerName && i == 0 && args[i].length() != 0 && args[i].charAt(0) != '-') {
                serverName = args[i];
            } else if (acceptNameServer && OPT_NAMESERVER.equals(args[i])) {
                // A second -nameserver is rejected with KDJE37203-E rather than replacing the
                // first.
                if (nameServerGiven) {
                    throw new ArgumentException("KDJE37203-E", new Object[] {args[i]});
                }
                nameServerGiven = true;
                // The value must exist and must not start with '-', so "-nameserver -name x" fails
                // with KDJE37201-E. An empty string still passes as a value.
                if (i + 1 >= args.length || (args[i + 1].length() != 0
                        && args[i + 1].charAt(0) == '-')) {
                    throw new ArgumentException("KDJE37201-E", new Object[] {args[i]});
                }
                // Consumes the value so the loop does not take it for an option.
                providerURL = args[++i];
            } else {
                rest.add(args[i]);
            }
        }

        // The options themselves follow the same rules as those of the web commands.
        WebCommandchk options = new WebCommandchk(optionList) {
            // Only parse is used on this instance, so execute does nothing.
            public void execute(String version) {
            }
        };
        // The options are checked before the naming service settings and the host name are read.
        HashMap result = options.parse((String[]) rest.toArray(new String[rest.size()]));

        ProviderUrlManager nameMgr = ProviderUrlManager.getInstance();
        // A given provider URL is checked; without one the default is loaded. In both cases host
        // and port are read from the manager afterwards.
        if (providerURL != null) {
            nameMgr.check(providerURL);
        } else {
            nameMgr.loadDefault();
        }
        namingServiceHost = nameMgr.getNamingServiceHost();
        namingServicePort = nameMgr.getNamingServicePort();

        // Defaults to the local host name. getLocalHost can throw UnknownHostException, which is
        // an IOException.
        if (serverName == null) {
            serverName = InetAddress.getLocalHost().getHostName();
        }
        return result;
    }

    /**
     * Joins the arguments with blanks.
     */
    public static String convertToString(String[] args) {
        return convertToString(args, " ");
    }

    /**
     * Joins the arguments with the separator.
     */
    public static String convertToString(String[] args, String separator) {
        StringBuffer buf = new StringBuffer();
        // A null array gives "". Arguments are joined unquoted, so {"a b", "c"} joined with " "
        // reads "a b c".
        for (int i = 0; args != null && i < args.length; i++) {
            if (i != 0) {
                buf.append(separator);
            }
            buf.append(args[i]);
        }
        return buf.toString();
    }

    public String getServerName() {
        return serverName;
    }

    public String getNamingServiceHost() {
        return namingServiceHost;
    }

    public String getNamingServicePort() {
        return namingServicePort;
    }

    //////////////////////////////////////////////
    // server
    //////////////////////////////////////////////

    /**
     * Finds the server through the naming service and takes the command's lock on it.
     */
    protected EJBServiceAdapter connectEJBServer() throws Exception {
        // The subclass chooses the lock kind: 1 reference, 2 privilege, anything else updating.
        int mode = getExclusionMode();
        EJBService service = EJBSupport.findEJBService(getServerName(), mode);
        EJBServiceAdapter es = new EJBServiceAdapter(service);
        // Rebuilds the typed command name from the class name: class
        // com.elbelio.software.ejb.cli.listjb gives "cjlistjb". This holds only for classes
        // directly in CMD_PACKAGE.
        String command = CMD_PREFIX + getClass().getName().substring(CMD_PACKAGE.length());
        // The lock records the JVM's local login name as its holder.
        String user = System.getProperty("user.name");
        if (mode == 1) {
            es.createReferenceLock(command, user);
        } else if (mode == 2) {
            es.createPrivilegeLock(command, user);
        } else {
            es.createUpdatingLock(command, user);
        }
        // Stored only after the lock was created, so a failed lock request leaves nothing for
        // finally2 to release.
        connection = es;
        return es;
    }

    /**
     * The security service of the connected server.
     */
    protected SecurityServiceAdapter connectSecurityServer(EJBServiceAdapter es) throws Exception {
        return es.getSecurityServiceAdapter();
    }

    //////////////////////////////////////////////
    // flags
    //////////////////////////////////////////////

    public static boolean getLocalFlg() {
        // While a CommandContext is valid, its value is used and the static field is not read.
        if (CommandContext.isValid()) {
            return CommandContext.get().isLocalFlg();
        }
        return localFlg;
    }

    public static void setLocalFlg(boolean flg) {
        // Follows the same choice as getLocalFlg, so a value set inside a context is not seen
        // outside it.
        if (CommandContext.isValid()) {
            CommandContext.get().setLocalFlg(flg);
        } else {
            localFlg = flg;
        }
    }

    public static void setFilterFlg(boolean flg) {
        if (CommandContext.isValid()) {
            CommandContext.get().setFilterFlg(flg);
        } else {
            filterFlg = flg;
        }
    }

    //////////////////////////////////////////////
    // audit log
    //////////////////////////////////////////////

    public static CUIAuditLogger getCUIAuditLogger() {
        if (CommandContext.isValid()) {
            return CommandContext.get().getCuiAuditLogger();
        }
        return cuiAuditLogger;
    }

    public static void setCUIAuditLogger(CUIAuditLogger logger) {
        // Writes only the static field; while a CommandContext is valid, getCUIAuditLogger returns
        // the context's logger instead.
        cuiAuditLogger = logger;
    }

    public static CUIAuditLogRecord getCUIAuditLogRecord() {
        if (CommandContext.isValid()) {
            return CommandContext.get().getCuiAuditLogRecord();
        }
        return cuiAuditLogRecord;
    }

    public static void setCUIAuditLogRecord(CUIAuditLogRecord record) {
        // Writes only the static field; while a CommandContext is valid, getCUIAuditLogRecord
        // returns the context's record instead.
        cuiAuditLogRecord = record;
    }

    /**
     * Writes an audit record; a failure is only reported, it does not change the command's result.
     */
    public void auditLog(CUIAuditLogRecord record) {
        // Any exception, including the NullPointerException of a null logger, is only written to
        // the message log.
        try {
            getCUIAuditLogger().log(record);
        } catch (Exception e) {
            messagelogger.log(1L, e.toString());
        }
    }

    public void setIsOutStartLog(boolean isOut) {
        isOutStartLog = isOut;
    }

    public boolean getIsOutStartLog() {
        return isOutStartLog;
    }

    public void setIsOutEndLog(boolean isOut) {
        isOutEndLog = isOut;
    }

    public boolean getIsOutEndLog() {
        return isOutEndLog;
    }

    /** Writes the record of the start of the command. */
    public static void commandStart(String objectInfo) {
        commandLog(CUIAuditLogRecord.AUDIT_COMMAND_START, objectInfo);
    }

    /** Writes the record of the successful end of the command. */
    public static void commandStopSuccess(String objectInfo) {
        commandLog(CUIAuditLogRecord.AUDIT_COMMAND_SUCCESS, objectInfo);
    }

    /** Writes the record of the failed end of the command. */
    public static void commandStopFailure(String objectInfo) {
        commandLog(CUIAuditLogRecord.AUDIT_COMMAND_FAILURE, objectInfo);
    }

    private static void commandLog(int type, String objectInfo) {
        try {
            CUIAuditLogRecord record = getCUIAuditLogRecord();
            // Any type other than START and SUCCESS writes a failure record.
            if (type == CUIAuditLogRecord.AUDIT_COMMAND_START) {
                record.setCommandStartLogRecord();
            } else if (type == CUIAuditLogRecord.AUDIT_COMMAND_SUCCESS) {
                record.setCommandStopSuccessLogRecord();
            } else {
                record.setCommandStopFailureLogRecord();
            }
            record.setObjectInfo(objectInfo);
            getCUIAuditLogger().log(record);
        } catch (Exception e) {
            // the command's result does not depend on its audit records
        }
    }

    /**
     * On a timeout, writes the timeout record unless an end record was written.
     */
    public void timeout1() {
        // Skipped when an end record is already out, so a command that logged its own end gets no
        // timeout record.
        if (!getIsOutEndLog()) {
            try {
                CUIAuditLogRecord record = getCUIAuditLogRecord();
                record.setTimeoutLogRecord();
                getCUIAuditLogger().log(record);
                // Set only after the record was logged. If logging fails, the flag stays false and
                // finally1 writes a failure record instead.
                setIsOutEndLog(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * On a timeout, forgets the lock: the server cannot be asked to release it in time.
     */
    public void timeout2() {
        // With the connection dropped, finally2 skips releaseLock, and this command does not
        // release the lock taken on the server.
        connection = null;
    }

    /**
     * Writes the records the command did not write: the start, and a failure as its end.
     */
    public void finally1() {
        // Written only when the command did not write its own start record.
        if (!getIsOutStartLog()) {
            try {
                CUIAuditLogRecord record = getCUIAuditLogRecord();
                record.setOccurrenceLogRecord();
                // A missing object info is logged as "".
                if (record.getObjectInfo() == null) {
                    record.setObjectInfo("");
                }
                // Host and port come from parse and are null when it never ran.
                record.setReceiverHost(getNamingServiceHost());
                record.setReceiverPort(getNamingServicePort());
                getCUIAuditLogger().log(record);
                setIsOutStartLog(true);
            } catch (Exception e) {
            }
        }
        // Written whenever no end record was logged. A command that ends normally therefore has to
        // set isOutEndLog itself, or it gets a failure record here as well.
        if (!getIsOutEndLog()) {
            try {
                CUIAuditLogRecord record = getCUIAuditLogRecord();
                record.setFailureLogRecord();
                getCUIAuditLogger().log(record);
                setIsOutEndLog(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Releases the lock the command took on the server.
     */
    public void finally2() {
        // The check and the reset make a second call do nothing, as does a call after timeout2 or
        // without connectEJBServer.
        if (connection != null) {
            connection.releaseLock();
            connection = null;
        }
    }

    //////////////////////////////////////////////
    // start
    //////////////////////////////////////////////

    /**
     * Runs the command named by the first argument with the others, and exits with its status.
     */
    public static void main(String[] args) {
        // Without a command name, only the usage line is printed and the process exits with 1; no
        // audit record is written.
        if (args.length == 0) {
            System.err.println("usage: " + AbstractCommand.class.getName()
                    + " <command> [<server name>] [-nameserver <provider URL>] [options]");
            System.exit(1);
        }
        // Drops the command name: {"listjb", "host1"} runs listjb with {"host1"}.
        String[] cmdArgsArray = new String[args.length - 1];
        System.arraycopy(args, 1, cmdArgsArray, 0, cmdArgsArray.length);
        int status = run(args[0], cmdArgsArray);
        System.exit(status);
    }

    /**
     * Runs one command.
     *
     * @param name the command name, with or without "cj"
     * @param args its arguments
     * @return 0 on success, 1 on an error, 3 on a timeout
     */
    public static int run(String name, String[] args) {
        // "cjlistjb" and "listjb" both give the class name listjb and the command name cjlistjb.
        String simpleName = name.startsWith(CMD_PREFIX) ? name.substring(CMD_PREFIX.length()) : name;
        String commandName = CMD_PREFIX + simpleName;
        Class cmdClass;
        try {
            // Command classes are named as the command without "cj", directly in CMD_PACKAGE.
            cmdClass = Class.forName(CMD_PACKAGE + simpleName);
        } catch (ClassNotFoundException e) {
            cmdClass = null;
        }
        // An unknown name, or a class that is no command, returns 1 before any audit setup, so no
        // audit record is written for it.
        if (cmdClass == null || !AbstractCommand.class.isAssignableFrom(cmdClass)) {
            System.err.println("Unknown command: " + name);
            return 1;
        }

        // The audit logger and record are initialized before any command code runs. The record
        // takes the command name and the joined arguments.
        EJBSupport.readProperties();
        System.setProperty("ejbserver.current.commandname", commandName);
        CUIAuditLogger.initialize(messagelogger);
        // cmdArgs is static and is replaced by every run.
        cmdArgs = convertToString(args);
        CUIAuditLogRecord.initialize(commandName, cmdArgs);

        AbstractCommand command = null;
        int status = 0;
        try {
            try {
                // Each command class needs a public constructor taking String[]. Without one, the
                // failure is handled as an error with status 1, and command stays null.
                command = (AbstractCommand) cmdClass.getConstructor(new Class[] {String[].class})
                        .newInstance(new Object[] {args});
            } catch (InvocationTargetException e) {
                // Unwraps the constructor's own exception, so an ArgumentException thrown while
                // building the command reaches its catch below and prints the usage.
                throw e.getCause();
            } finally {
                // The start record is written whether or not the command was built; without a
                // command it carries "" and no receiver.
                if (command == null) {
                    commandStart("");
                } else {
                    // Receiver host and port can be read from the command only once it is built.
                    CUIAuditLogRecord audit = getCUIAuditLogRecord();
                    audit.setReceiverHost(command.getNamingServiceHost());
                    audit.setReceiverPort(command.getNamingServicePort());
                    commandStart(command.getServerName());
                }
            }
            // A count of 0 or less runs no part. A count of 3 calls execute(0, 3), execute(1, 3)
            // and execute(2, 3).
            int count = command.prepare();
            for (int i = 0; i < count; i++) {
                command.execute(i, count);
            }
            // Runs once, after all parts, so it applies what every execute gathered.
            if (command instanceof MultiTargetUpdateCommand) {
                ((MultiTargetUpdateCommand) command).updateApplication();
            }
            status = command.getNomalExitCode();
        } catch (ArgumentException e) {
            messagelogger.log(1L, e.getMessageID(), e.getMessage());
            // Only argument errors print the usage.
            usage(cmdClass);
            status = 1;
        } catch (ExecuteException e) {
            messagelogger.log(1L, e.getMessageID(), e.getMessage());
            status = 1;
        } catch (AlreadyLockedException e) {
            messagelogger.log(1L, e.getID(), e.getMessage());
            status = 1;
        } catch (Throwable e) {
            // Every other failure has its stack trace logged before it is classified.
            ExceptionLog.putStackTraceLog(e);
            // Checked first, so a TIMEOUT anywhere in the cause chain, even inside a
            // ServerException or an IOException, exits with 3.
            if (isTimeout(e)) {
                messagelogger.log(1L, "KDJE37356-E", Message.findFormat("KDJE37356-E"));
                // With no command built, there is nothing to record or release.
                if (command != null) {
                    // timeout1 comes first so that finally1 finds the end record written, and
                    // timeout2 makes finally2 skip the lock release.
                    command.timeout1();
                    command.timeout2();
                }
                status = 3;
            } else if (e instanceof ServerException
                    && e.getCause() instanceof EJBServerException) {
                messagelogger.log(1L, "KDJE37324-E", Message.findFormat("KDJE37324-E"),
                        new Object[] {TYPE_J2EE_SERVER});
                EJBServerException ejbse = (EJBServerException) e.getCause();
                String detail = Util.createDetailMessage(ejbse.getID(), ejbse.getFormat(),
                        ejbse.getArguments(), ejbse.getKeyedMessages());
                // A null or empty detail prints nothing more.
                if (detail != null && detail.length() != 0) {
                    messagelogger.log(1L, detail);
                }
                status = 1;
            } else if (e instanceof IOException) {
                // The exception's own text comes first, then KDJE37324-E naming I/O.
                messagelogger.log(1L, e.toString());
                messagelogger.log(1L, "KDJE37324-E", Message.findFormat("KDJE37324-E"),
                        new Object[] {TYPE_IO});
                status = 1;
            } else {
                messagelogger.log(1L, e.toString());
                status = 1;
            }
        } finally {
            // Runs for every outcome once a command exists: first the missing start and end
            // records, then the lock release.
            if (command != null) {
                command.finally1();
                command.finally2();
            }
        }

        // The stop record follows the request records. Any status but 0, including the timeout
        // status 3, writes a failure.
        String objectInfo = command == null ? "" : command.getServerName();
        if (status == 0) {
            commandStopSuccess(objectInfo);
        } else {
            commandStopFailure(objectInfo);
        }
        return status;
    }

    /**
     * Prints the usage message of the command class.
     */
    private static void usage(Class cmdClass) {
        try {
            // The command class needs a public static usage() with no arguments. If it is missing
            // or fails, only the stack trace is logged and the status stays 1.
            Method usage = cmdClass.getMethod("usage", new Class[0]);
            usage.invoke(null, new Object[0]);
        } catch (Exception e) {
            ExceptionLog.putStackTraceLog(e);
        }
    }

    /**
     * Whether the failure is a request timeout of the ORB.
     */
    private static boolean isTimeout(Throwable e) {
        // Walks the whole cause chain, so a TIMEOUT wrapped in other exceptions still counts.
        for (Throwable t = e; t != null; t = t.getCause()) {
            // TIMEOUT is the CORBA system exception for a request that exceeded its time limit.
            if (t instanceof TIMEOUT) {
                return true;
            }
            // Stops on an exception that names itself as its cause.
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
