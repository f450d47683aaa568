package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is the abstract class to execute command processing.<br>
 */
abstract class WebCommandchk {

    // option name
    // configuration file path designation
    protected static final String OPT_CONFIGPATH = "-c";

    // database name
    protected static final String OPT_DATABASE_ID = "-dbid";

    // File path designation
    protected static final String OPT_FILEPATH = "-f";

    // Connection ID
    protected static final String OPT_CONNECTION_ID = "-cid";

    // List-Type
    protected static final String OPT_LISTTYPE = "-listtype";

    // mode designation
    protected static final String OPT_RESMODE = "-mode";

    // database name(new)
    protected static final String OPT_NEWDATABASE_ID = "-newdbid";

    // database name(old)
    protected static final String OPT_OLDDATABASE_ID = "-olddbid";

    // Timeout monitoring time
    protected static final String OPT_TIMEOUT = "-time";

    // closing type
    protected static final String OPT_CLOSETYPE = "-type";

    // User ID
    protected static final String OPT_USER_ID = "-userid";

    // port number
    protected static final String OPT_PORT = "-port";

    // host name
    protected static final String OPT_HOSTNAME = "-host";

    // tracing utilities for messages
    protected static Logger messagelogger          = EJBLog
            .getInstance("Message");

    // tracing utilities for maintenance
    protected static Logger maintenancelogger      = EJBLog
            .getInstance("Error");

    /**
     * map of retaining command argument
     */
    private HashMap optionList;
    // system property enabling output of the class path
    protected static final String USERCONF_DEBUG_PRINTCLASSPATH_ENABLED
    = "ejbserver.cui.debug.printclasspath.enabled";

    /**
     * execute command.<br>
     * This method executes command.
     * @param optionList   option list
     * @exception Exception  error
     */
    public abstract void execute(String optionList) throws Exception;

    /**
     * indicate the use of command<br>
     * This method indicating the use of command.
     */
    public static void usage() {
    }

    /**
     * constructor.<br>
     * This method sets role to the command
     *
     * @param optionList
     *            map where command can be refer and tell being its role
     */
    protected WebCommandchk(final HashMap optionList) {
        // Map from option name to ArgumentOptionRule; parse relies on every value being of that
        // type.
        this.optionList = optionList;
    }

    /**
     * analyze command argument.<br>
     * This method analyzes command argument.
     *
     * @param   args
     *              the command arguments to be analyzed
     *
     * @return analyzed result
     *
     * @exception ArgumentException
     *                throw if find error in argument analysis
     */
    protected HashMap parse(String[] args) throws Exception {
        // StringBuffer for message
        StringBuffer strbuff = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            strbuff.append("[" + args[i] + "]");
        }
        String messageID = "KDJE17011-I";
        maintenancelogger.log(
                1L,
                messageID,
                Message.findFormat(messageID),
                new Object[] { strbuff.toString() });
        strbuff.setLength(0);
        if (System.getProperty(
                USERCONF_DEBUG_PRINTCLASSPATH_ENABLED, "false")
                .equals("true")) {
            // The cast fails with ClassCastException if the class loader is not a URLClassLoader.
            URL[] urls =
                    ((URLClassLoader) getClass().getClassLoader()).getURLs();
            for (int i = 0; i < urls.length; i++) {
                maintenancelogger.log(
                        128L,
                        "LoadClass=[" + urls[i] + "]");
            }
        }

        // Every known option gets an empty list first, so later lookups never return null and size
        // 0 means the option was absent.
        HashMap result = new HashMap(optionList.size() + 1);
        // register option value indicated to analyzed result
        //(not register option argument needlessly)
        Set keySet = optionList.keySet();
        if (keySet != null) {
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                result.put(it.next(), new ArrayList());
            }
        }

        String latestOption = null;
        // analyzed each argument
        for (int i = 0; i < args.length; i++) {
            // if argument starting with '-'
            if ((args[i].length() != 0) && (args[i].charAt(0) == '-')) {
                // if previous argument is option
                // in case that assumed option as value
                if (latestOption != null) {
                    throw new ArgumentException(
                            "KDJE37201-E",
                            new Object[] { latestOption });
                }


                String argument = args[i];
                // if unknown option is indicated
                if (!optionList.containsKey(argument)) {
                    throw new ArgumentException(
                            "KDJE37204-E",
                            new Object[] { args[i] });
                }
                List list = (List) result.get(argument);

                ArgumentOptionRule option = (ArgumentOptionRule)
                        optionList.get(argument);
                // In case by which multiple argument can not register
                // and
                // the same argument is indicate
                if ((!option.getEnableMulti()) && (list.size() != 0)) {
                    throw new ArgumentException(
                            "KDJE37203-E",
                            new Object[] { args[i] });
                }

                // store latest option
                // when argument value is needed
                if (option.getNeedsValue()) {
                    latestOption = args[i];
                }
                // add argument to list if not indicating as parameter reference
                else {
                    // A flag option without a value is recorded as an empty string so its list
                    // size shows it was given.
                    list.add("");
                }
            } else {
                // if pair option can not be found
                if (latestOption == null) {
                    throw new ArgumentException(
                            "KDJE37204-E",
                            new Object[] { args[i] });
                }

                String[] values =
                        ((ArgumentOptionRule)optionList.get(
                                latestOption)).getValues();
                // A null values array allows any value; otherwise the value must match one of them
                // exactly.
                if (values != null) {
                    boolean found = false;
                    for (int j = 0; j < values.length; j++) {
                        if (args[i].equals(values[j])) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        throw new ArgumentException(
                                "KDJE37206-E",
                                new Object[] { latestOption, args[i] });
                    }
                }

                // if argument value is needed
                List list = (List) result.get(latestOption);
                list.add(args[i]);
                // Cleared so the next non-option argument has no option to pair with and fails.
                latestOption = null;
            }
        }

        // when no argument indicated after option
        // argument value is needed
        if (latestOption != null &&
                ((ArgumentOptionRule) optionList.get(
                        latestOption)).getNeedsValue()) {
            throw new ArgumentException(
                    "KDJE37201-E",
                    new Object[] { latestOption });
        }

        // check if unindicated option is compulsory option
        if (keySet != null) {
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                String option        = (String) it.next();
                ArgumentOptionRule rule   =
                        (ArgumentOptionRule) optionList.get(option);
                List val          = (List) result.get(option);
                // Run after all arguments so a required option may appear anywhere in the command
                // line.
                if (rule.getRequired() && (val.size() == 0)) {
                    throw new ArgumentException(
                            "KDJE37200-E",
                            new Object[] { option });
                }
            }
        }
        // message of command argument
        if (keySet != null) {
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                String option = (String) it.next();
                List val = (List) result.get(option);
                strbuff.append(option + ":size=" + val.size());
                for (int i = 0; i < val.size(); i++) {
                    strbuff.append("[" + val.get(i) + "]");
                }
                maintenancelogger.log(
                        128L,
                        strbuff.toString());
                strbuff.setLength(0);
            }
        }
        return result;
    }

}
