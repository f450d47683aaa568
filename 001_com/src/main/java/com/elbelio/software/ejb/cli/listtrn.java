/*
 * Runs a transaction-listing request against a J2EE server through the EJB service adapter and
 * prints the text it returns. The constructor splits the command line in two. The leading server
 * argument and the -nameserver option with its value go to the inherited parse. Every other token
 * is kept in params and passed unchanged to listTrn. prepare writes the start audit record once
 * and opens the connection that execute uses, so prepare must run first.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.tools.EJBServiceAdapter;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists transactions of the J2EE server.
 */
public class listtrn extends AbstractCommand {
    /**
     * Holds only -nameserver, so the constructor routes any other dash token to params instead of
     * to parse.
     */
    private static HashMap optionList = new HashMap();

    static {
        optionList.put("-nameserver",  new ArgumentOptionRule(false, false, true, null));
    }
    private EJBServiceAdapter ejbServiceAdapter    = null;
    private boolean needsNamingService;
    private String[] params = null;
    /**
     * The value that followed -gid on the command line, or null; it is used only to extend the
     * audit record's object info.
     */
    private String gid = null;

    public static void usage() {
        String key = "KDJE37152-E";
        messagelogger.log(1L, key, Message.findFormat(key), null);
    }
    /**
     * @param args java.lang.String[]
     * @exception java.lang.Exception
     */
    public listtrn(String[] args) throws Exception {
        super(true, true, optionList);

        ArrayList paramList = new ArrayList();
        ArrayList optionsList = new ArrayList();
        String optionKey = null;

        // options known to this command are parsed here, everything else is passed on to listTrn
        for (int i= 0; i < args.length; i++) {
            // An empty string counts as a value, not an option; the first token, when it is not an
            // option, goes to parse as the positional argument.
            if ( (args[i].length() == 0) || (args[i].charAt(0) != '-') ) {
                // case : argument (not option)
                if (i == 0) {
                     // case : first argument
                    optionsList.add(args[i]);
                } else {
                    // With no pending option the value stands alone: for "a -nameserver host b", b
                    // goes to params because optionKey was reset after host.
                    if (optionKey == null) {
                        paramList.add(args[i]);
                    } else if (optionKey.equals("-nameserver")) {
                        optionsList.add(args[i]);
                    } else {
                        // Values of unknown options stay in params after their option, and a -gid
                        // value is also copied aside: "-gid 12" gives gid "12" and params [-gid,
                        // 12].
                        if (optionKey.equals("-gid")) {
                            gid = args[i];
                        }
                        paramList.add(args[i]);
                    }
                }
                // The reset means only the token right after an option is taken as that option's
                // value.
                optionKey = null;
            } else if (optionList.containsKey(args[i])) {
                // case : option
                    optionsList.add(args[i]);
                optionKey = args[i];
            } else {
                // case : not option
                paramList.add(args[i]);
                // Remembering the unknown option lets the next value follow it into params and,
                // for -gid, be captured.
                optionKey = args[i];
            }
        }
        String[] optionArray = new String[optionsList.size()];
        for (int i = 0; i < optionsList.size(); i++) {
            optionArray[i] = (String)optionsList.get(i);
        }
        // Only the positional argument and the -nameserver pair are checked against option rules;
        // pass-through tokens bypass them.
        parse(optionArray);
        params = new String[paramList.size()];
        for (int i = 0; i < paramList.size(); i++) {
            params[i] = (String)paramList.get(i);
        }
    }

    public int prepare() throws Exception {
        // The flag stops the start record from being written twice if prepare is called again.
        if (this.getIsOutStartLog() == false) {
            CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjlisttrn", cmdArgs);
            auditLogRecord.setOccurrenceLogRecord();
            // The object info is "server, gid" when a gid was given, otherwise just the server
            // name.
            if (gid != null) {
                auditLogRecord.setObjectInfo(getServerName() + ", " + gid);
            } else {
                auditLogRecord.setObjectInfo(getServerName());
            }
            auditLogRecord.setReceiverHost(getNamingServiceHost());
            auditLogRecord.setReceiverPort(getNamingServicePort());

            auditLog(auditLogRecord);
            this.setIsOutStartLog(true);
        }
        // execute depends on this adapter, which stays null until prepare has run.
        ejbServiceAdapter = connectEJBServer();
        // Requests a single execution; execute ignores its index and count.
        return 1;
    }

    public void execute(int index, int totalCount) throws Exception {
        BufferedReader reader = null;
        // The whole listing comes back as one string, and reading it line by line reprints it with
        // the platform line separator used by println.
        String result = ejbServiceAdapter.listTrn(params);

        reader = new BufferedReader(new StringReader(result));
        String line = null;
        while ((line = reader.readLine()) != null) {
            System.out.println(line);
        }
        if (reader != null) {
            reader.close();
        }


        String key = "KDJE37539-I";
        messagelogger.log(1L, key, Message.findFormat(key), 
        				 new Object[] { Message.getObjectTypeString(49,true) });
        // The success record reuses the one created in prepare, and the end-log flag marks it as
        // written.
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        this.setIsOutEndLog(true);
    }

    public int getExclusionMode() { return 2; }
}
